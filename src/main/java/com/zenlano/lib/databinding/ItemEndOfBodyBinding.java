/*
 * Binds the item_end_of_body layout, whose FrameLayout root is also exposed as the public field
 * endOfBody. inflate creates the view and hands it to bind. bind checks for null, casts the root
 * once per field and performs no child lookups, so it cannot fail on a missing id.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlano.lib.R;

/**
 * A view binding representing an item.
 */
public final class ItemEndOfBodyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as the root, so changes made through either reference affect one view.
   */
  @NonNull
  public final FrameLayout endOfBody;

  private ItemEndOfBodyBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout endOfBody) {
    this.rootView = rootView;
    this.endOfBody = endOfBody;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static ItemEndOfBodyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEndOfBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens separately so the root, not the
    // parent, is bound.
    View root = inflater.inflate(R.layout.item_end_of_body, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEndOfBodyBinding bind(@NonNull View rootView) {
    // The explicit check gives a null argument the message "rootView" rather than failing later
    // inside the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is used directly instead of searched for by id.
    FrameLayout endOfBody = (FrameLayout) rootView;

    return new ItemEndOfBodyBinding((FrameLayout) rootView, endOfBody);
  }
}
