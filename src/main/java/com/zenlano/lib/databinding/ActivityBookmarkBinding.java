/*
 * Binds the activity_bookmark layout, whose root is itself the FrameLayout flContainerBookmark, so
 * no child lookup is needed and bind never fails for a missing view.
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

public final class ActivityBookmarkBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flContainerBookmark;

  private ActivityBookmarkBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flContainerBookmark) {
    this.rootView = rootView;
    this.flContainerBookmark = flContainerBookmark;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookmarkBinding bind(@NonNull View rootView) {
    // An explicit check is needed because casting null succeeds, so without it a binding holding
    // null would be returned.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container and the root are one object, so both fields point to the same FrameLayout; a
    // root of any other type throws ClassCastException here.
    FrameLayout flContainerBookmark = (FrameLayout) rootView;

    return new ActivityBookmarkBinding((FrameLayout) rootView, flContainerBookmark);
  }
}
