/*
 * Wraps the fragment_diapo layout, whose root is a ConstraintLayout holding one zoomable
 * GestureImageView, and exposes that view as a field. The inflate overloads end in bind, which
 * callers can also use on an existing root. With only one view to check, bind skips the labelled
 * block and fails directly, so an instance exists only when the image view was found.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.zenlano.lib.R;

public final class FragmentDiapoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GestureImageView diapoImageview;

  private FragmentDiapoBinding(@NonNull ConstraintLayout rootView,
      @NonNull GestureImageView diapoImageview) {
    this.rootView = rootView;
    this.diapoImageview = diapoImageview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiapoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiapoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent but is not attached by the inflater. The
    // attachToParent branch adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_diapo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiapoBinding bind(@NonNull View rootView) {
    // A single lookup means the failing ID is always R.id.diapo_imageview, so it is used directly
    // rather than tracked in a variable.
    GestureImageView diapoImageview = ViewBindings.findChildViewById(rootView, R.id.diapo_imageview);
    if (diapoImageview == null) {
      String missingId = rootView.getResources().getResourceName(R.id.diapo_imageview);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a ConstraintLayout or this cast throws ClassCastException.
    return new FragmentDiapoBinding((ConstraintLayout) rootView, diapoImageview);
  }
}
