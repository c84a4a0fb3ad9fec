/*
 * Base class pairing bind(view, info) with a clear step that subclasses implement.
 */
package evdarix.milibrisreader;

import android.view.View;

public abstract class ItemBinder {
    public ItemBinder() {
    }

    public abstract void bind(View view, BindingInfo info);

    public abstract void clear();
}
