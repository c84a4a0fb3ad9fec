/*
 * Binds the activity_customer layout: a ConstraintLayout root holding a FrameLayout container and
 * a CHTopBar, both looked up by ID in bind and kept as final fields. inflate builds the tree from
 * the layout resource and delegates to bind, so both entry points enforce the same rule that every
 * listed view must exist before a binding is returned.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;
import com.zenlano.lib.views.CHTopBar;

public final class ActivityCustomerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout activityCustomerContainer;

  @NonNull
  public final CHTopBar activityCustomerTopBar;

  private ActivityCustomerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout activityCustomerContainer,
      @NonNull CHTopBar activityCustomerTopBar) {
    this.rootView = rootView;
    this.activityCustomerContainer = activityCustomerContainer;
    this.activityCustomerTopBar = activityCustomerTopBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root comes back detached and without layout params taken
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The container is checked before the top bar; if both are missing, only
    // activity_customer_container is reported because the first break stops any further lookup.
    missingId: {
      id = R.id.activity_customer_container;
      FrameLayout activityCustomerContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityCustomerContainer == null) {
        break missingId;
      }

      id = R.id.activity_customer_top_bar;
      CHTopBar activityCustomerTopBar = ViewBindings.findChildViewById(rootView, id);
      if (activityCustomerTopBar == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout, otherwise ClassCastException
      // is thrown.
      return new ActivityCustomerBinding((ConstraintLayout) rootView, activityCustomerContainer,
          activityCustomerTopBar);
    }
    // Runs only on the failure path; getResourceName turns the numeric ID into its
    // package-qualified name so the exception text names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
