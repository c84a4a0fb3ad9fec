/*
 * Binds the activity_debug_billing layout, giving typed access to a buy button, a
 * MaterialTextView, and a toolbar group made of the app bar layout, toolbar and title text. bind
 * looks each one up under the ConstraintLayout root in a fixed order and builds the object only
 * when all five are found; otherwise it throws a NullPointerException naming the first missing ID.
 * inflate is a thin front end that creates the tree and passes it to bind.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.zenlano.lib.R;

public final class ActivityDebugBillingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton debugBillingBuyButton;

  @NonNull
  public final MaterialTextView debugBillingLogView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppBarLayout toolbarLayout;

  /**
   * Typed as a plain TextView, so any TextView subclass with ID toolbar_title is accepted; a view
   * of another class with that ID fails with ClassCastException at the assignment in bind.
   */
  @NonNull
  public final TextView toolbarTitle;

  private ActivityDebugBillingBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton debugBillingBuyButton,
      @NonNull MaterialTextView debugBillingLogView, @NonNull Toolbar toolbar,
      @NonNull AppBarLayout toolbarLayout, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.debugBillingBuyButton = debugBillingBuyButton;
    this.debugBillingLogView = debugBillingLogView;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugBillingBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload that passes no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugBillingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_debug_billing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugBillingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order matters only for the error: with the buy button present but the log view missing, id
    // is left at R.id.debug_billing_log_view and that name appears in the message; toolbar,
    // toolbar_layout and toolbar_title are then never searched.
    missingId: {
      id = R.id.debug_billing_buy_button;
      // The result is assigned to the declared type, so a view with this ID but of a different
      // class throws ClassCastException here instead of reaching the missing-ID path.
      MaterialButton debugBillingBuyButton = ViewBindings.findChildViewById(rootView, id);
      if (debugBillingBuyButton == null) {
        break missingId;
      }

      id = R.id.debug_billing_log_view;
      MaterialTextView debugBillingLogView = ViewBindings.findChildViewById(rootView, id);
      if (debugBillingLogView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      AppBarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; the remaining arguments follow the
      // constructor's parameter order.
      return new ActivityDebugBillingBinding((ConstraintLayout) rootView, debugBillingBuyButton,
          debugBillingLogView, toolbar, toolbarLayout, toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
