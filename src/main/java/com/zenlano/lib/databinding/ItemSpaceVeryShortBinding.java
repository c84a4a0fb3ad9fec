/*
 * Holds the root ConstraintLayout of the item_space_very_short layout and no child views. Both
 * inflate overloads end in bind, which null-checks the view and casts it.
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

public final class ItemSpaceVeryShortBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemSpaceVeryShortBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpaceVeryShortBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root, so the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpaceVeryShortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_space_very_short, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpaceVeryShortBinding bind(@NonNull View rootView) {
    // This check makes a null view fail with a message naming the argument before the cast is
    // reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemSpaceVeryShortBinding((ConstraintLayout) rootView);
  }
}
