package evdarix.milibrisreader;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * Finds a child view by id among rootView's descendants, or null (see ViewFinder).
 */
public final class ViewLookup {

    private ViewLookup() {
    }

    public static View findChild(int id, View rootView) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    public static View findChildView(int id, View rootView) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
