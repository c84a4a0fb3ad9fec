/*
 * Gives typed access to the FrameLayout and Toolbar of the activity_magazine layout. Either
 * inflate overload inflates the layout and calls bind, which looks up both children under the
 * root, throws naming the first missing ID, and otherwise builds the binding around the root cast
 * to ConstraintLayout.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class ActivityMagazineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flMagazine;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMagazineBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flMagazine, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.flMagazine = flMagazine;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMagazineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMagazineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below with addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_magazine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMagazineBinding bind(@NonNull View rootView) {
    // Each missing required child breaks out of the block with its ID still set in id.
    int id;
    // fl_magazine is checked before toolbar, so if both are absent the message names fl_magazine
    // and the toolbar lookup never runs.
    missingId: {
      id = R.id.fl_magazine;
      FrameLayout flMagazine = ViewBindings.findChildViewById(rootView, id);
      if (flMagazine == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityMagazineBinding((ConstraintLayout) rootView, flMagazine, toolbar);
    }
    // Runs only after a break, when id still holds the ID of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
