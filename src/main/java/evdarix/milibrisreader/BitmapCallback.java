/*
 * Callback pair reporting a loaded bitmap with its source, or failure.
 */
package evdarix.milibrisreader;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onLoaded(Bitmap bitmap, BitmapSource source);

    void onFailure();
}
