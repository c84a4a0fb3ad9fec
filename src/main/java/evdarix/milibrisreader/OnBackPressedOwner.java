/*
 * A lifecycle owner that also exposes the dispatcher handling back-press callbacks.
 */
package evdarix.milibrisreader;

public interface OnBackPressedOwner extends androidx.lifecycle.LifecycleOwner {
    androidx.activity.OnBackPressedDispatcher getOnBackPressedDispatcher();
}
