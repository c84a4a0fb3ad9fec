/*
 * Binds the item_dynamic_space layout, whose root is a ConstraintLayout with no child fields.
 * inflate creates the view and passes it to bind, which checks for null and wraps the root.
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

/**
 * A view binding representing an item.
 */
public final class ItemDynamicSpaceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemDynamicSpaceBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static ItemDynamicSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDynamicSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this item's root; the parent, if given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.item_dynamic_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDynamicSpaceBinding bind(@NonNull View rootView) {
    // The explicit check makes a null argument fail with the message "rootView" instead of passing
    // null into the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the inflated or supplied root is not a
    // ConstraintLayout.
    return new ItemDynamicSpaceBinding((ConstraintLayout) rootView);
  }
}
