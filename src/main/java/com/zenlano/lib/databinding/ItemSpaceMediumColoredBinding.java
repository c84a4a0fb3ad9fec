/*
 * Wraps the inflated item_space_medium_colored layout, whose root is a ConstraintLayout, in a
 * typed holder. Both inflate overloads load the layout without attaching it, add it to the parent
 * only when asked, and then hand the root to bind, which builds the holder. bind can also wrap a
 * view that was inflated elsewhere.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenlano.lib.R;

public final class ItemSpaceMediumColoredBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView. The root itself is exposed under this name, so bind does
   * no child lookup for it.
   */
  @NonNull
  public final ConstraintLayout clSpace;

  private ItemSpaceMediumColoredBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSpace) {
    this.rootView = rootView;
    this.clSpace = clSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpaceMediumColoredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpaceMediumColoredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_space_medium_colored, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpaceMediumColoredBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ConstraintLayout clSpace = (ConstraintLayout) rootView;

    return new ItemSpaceMediumColoredBinding((ConstraintLayout) rootView, clSpace);
  }
}
