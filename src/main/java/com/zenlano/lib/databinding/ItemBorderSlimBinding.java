/*
 * Wraps the item_border_slim layout, whose FrameLayout root is the only view it exposes. bind does
 * no child lookups; it only checks the root before casting it.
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

public final class ItemBorderSlimBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemBorderSlimBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBorderSlimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBorderSlimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflate; attaching to parent, when requested, needs a non-null parent.
    View root = inflater.inflate(R.layout.item_border_slim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBorderSlimBinding bind(@NonNull View rootView) {
    // This is the only validation: a null root throws NullPointerException with the message
    // rootView, and a non-FrameLayout root fails the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemBorderSlimBinding((FrameLayout) rootView);
  }
}
