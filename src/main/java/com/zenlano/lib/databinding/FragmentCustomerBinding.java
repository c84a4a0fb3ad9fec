/*
 * Wraps the fragment_customer layout, whose root is a ConstraintLayout holding a FrameLayout
 * container and a view at the top, and exposes both as typed fields. Either inflate overload
 * inflates the layout and passes it to bind, which also accepts a root the caller already has.
 * bind checks both IDs in order and throws if either is absent, so an instance always holds both
 * views.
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

public final class FragmentCustomerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentCustomerContainer;

  /**
   * Typed as plain View, so whatever widget class carries fragment_customer_top in the layout
   * satisfies the binding without a type check.
   */
  @NonNull
  public final View fragmentCustomerTop;

  private FragmentCustomerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentCustomerContainer, @NonNull View fragmentCustomerTop) {
    this.rootView = rootView;
    this.fragmentCustomerContainer = fragmentCustomerContainer;
    this.fragmentCustomerTop = fragmentCustomerTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that only the attachToParent branch adds the view; that branch
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If fragment_customer_container is missing, the top view is never searched and the message
    // names the container. If the container is found but the top view is not, id has moved on, so
    // the message names fragment_customer_top.
    missingId: {
      id = R.id.fragment_customer_container;
      FrameLayout fragmentCustomerContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCustomerContainer == null) {
        break missingId;
      }

      id = R.id.fragment_customer_top;
      View fragmentCustomerTop = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCustomerTop == null) {
        break missingId;
      }

      // The cast demands a ConstraintLayout root; a layout with another root class throws
      // ClassCastException here.
      return new FragmentCustomerBinding((ConstraintLayout) rootView, fragmentCustomerContainer,
          fragmentCustomerTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
