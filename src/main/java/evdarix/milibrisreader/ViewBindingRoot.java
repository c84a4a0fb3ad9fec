package evdarix.milibrisreader;

import androidx.viewbinding.ViewBinding;

/**
 * A hand-written view binding of the reader: a ViewBinding whose root type each binding narrows.
 */
public interface ViewBindingRoot extends ViewBinding {
}
