/*
 * Binds the activity_groupement layout, which holds a FrameLayout and a Toolbar below a
 * ConstraintLayout root. inflate builds the tree and passes its root to bind. bind checks the two
 * ids in order and returns an instance only when both are present; otherwise it throws
 * NullPointerException naming the first missing one.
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

public final class ActivityGroupementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout containerGroupment;

  @NonNull
  public final Toolbar myToolbar;

  private ActivityGroupementBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout containerGroupment, @NonNull Toolbar myToolbar) {
    this.rootView = rootView;
    this.containerGroupment = containerGroupment;
    this.myToolbar = myToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout parameters. The root is attached by the explicit
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_groupement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupementBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // If container_groupment is missing, my_toolbar is never looked up, so the message names
    // container_groupment even when both views are absent.
    missingId: {
      id = R.id.container_groupment;
      FrameLayout containerGroupment = ViewBindings.findChildViewById(rootView, id);
      if (containerGroupment == null) {
        break missingId;
      }

      id = R.id.my_toolbar;
      Toolbar myToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myToolbar == null) {
        break missingId;
      }

      // Reached only after both checks pass; the cast throws ClassCastException when the root is
      // not a ConstraintLayout.
      return new ActivityGroupementBinding((ConstraintLayout) rootView, containerGroupment,
          myToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
