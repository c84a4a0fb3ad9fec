package evdarix.milibrisreader;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * Finds a binding's child views: the view with the id among rootView's descendants (rootView
 * itself excluded), or null.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    public static View findChildViewById(int id, View rootView) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    public static View findChildView(int id, View rootView) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
