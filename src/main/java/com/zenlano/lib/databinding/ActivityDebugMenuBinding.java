/*
 * Binds the activity_debug_menu layout: a ConstraintLayout root with six buttons, one
 * SwitchMaterial, and a toolbar group of app bar layout, toolbar and title. inflate creates the
 * tree from the layout resource and hands it to bind, which resolves all ten views by ID in a
 * fixed order and returns a binding only when every one is present. The fields are public and
 * final, so callers use them directly for as long as they hold the binding, and the object never
 * looks views up again.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;
import com.zenlano.lib.R;

public final class ActivityDebugMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btDebugAppleSignOut;

  @NonNull
  public final Button btDebugBilling;

  @NonNull
  public final Button btDebugGoogleSignOut;

  @NonNull
  public final Button btDebugLeSept;

  @NonNull
  public final Button btDebugMultiplePodcast;

  @NonNull
  public final Button btDebugUserConsent;

  @NonNull
  public final SwitchMaterial swDebugConnected;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppBarLayout toolbarLayout;

  @NonNull
  public final MaterialTextView toolbarTitle;

  private ActivityDebugMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btDebugAppleSignOut, @NonNull Button btDebugBilling,
      @NonNull Button btDebugGoogleSignOut, @NonNull Button btDebugLeSept,
      @NonNull Button btDebugMultiplePodcast, @NonNull Button btDebugUserConsent,
      @NonNull SwitchMaterial swDebugConnected, @NonNull Toolbar toolbar,
      @NonNull AppBarLayout toolbarLayout, @NonNull MaterialTextView toolbarTitle) {
    this.rootView = rootView;
    this.btDebugAppleSignOut = btDebugAppleSignOut;
    this.btDebugBilling = btDebugBilling;
    this.btDebugGoogleSignOut = btDebugGoogleSignOut;
    this.btDebugLeSept = btDebugLeSept;
    this.btDebugMultiplePodcast = btDebugMultiplePodcast;
    this.btDebugUserConsent = btDebugUserConsent;
    this.swDebugConnected = swDebugConnected;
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
  public static ActivityDebugMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only to build layout params here; attaching is done by hand below when
    // attachToParent is true, which then requires a non-null parent or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_debug_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Ten lookups share one exit: each sets id first, so the break reports the earliest missing
    // view. For a layout missing both bt_debug_billing and sw_debug_connected, only
    // bt_debug_billing is named, since the search stops at the second lookup and never reaches the
    // switch.
    missingId: {
      id = R.id.bt_debug_apple_sign_out;
      Button btDebugAppleSignOut = ViewBindings.findChildViewById(rootView, id);
      if (btDebugAppleSignOut == null) {
        break missingId;
      }

      id = R.id.bt_debug_billing;
      Button btDebugBilling = ViewBindings.findChildViewById(rootView, id);
      if (btDebugBilling == null) {
        break missingId;
      }

      id = R.id.bt_debug_google_sign_out;
      Button btDebugGoogleSignOut = ViewBindings.findChildViewById(rootView, id);
      if (btDebugGoogleSignOut == null) {
        break missingId;
      }

      id = R.id.bt_debug_le_sept;
      Button btDebugLeSept = ViewBindings.findChildViewById(rootView, id);
      if (btDebugLeSept == null) {
        break missingId;
      }

      id = R.id.bt_debug_multiple_podcast;
      Button btDebugMultiplePodcast = ViewBindings.findChildViewById(rootView, id);
      if (btDebugMultiplePodcast == null) {
        break missingId;
      }

      id = R.id.bt_debug_user_consent;
      Button btDebugUserConsent = ViewBindings.findChildViewById(rootView, id);
      if (btDebugUserConsent == null) {
        break missingId;
      }

      id = R.id.sw_debug_connected;
      // The assignment to SwitchMaterial means a view with this ID of another class throws
      // ClassCastException rather than being reported as missing.
      SwitchMaterial swDebugConnected = ViewBindings.findChildViewById(rootView, id);
      if (swDebugConnected == null) {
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
      // Typed as MaterialTextView here, unlike the plain TextView in the billing binding, so the
      // view with this ID in this layout must be a MaterialTextView or the assignment throws
      // ClassCastException.
      MaterialTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // All ten references are passed in the constructor's parameter order; the cast requires the
      // root to be a ConstraintLayout.
      return new ActivityDebugMenuBinding((ConstraintLayout) rootView, btDebugAppleSignOut,
          btDebugBilling, btDebugGoogleSignOut, btDebugLeSept, btDebugMultiplePodcast,
          btDebugUserConsent, swDebugConnected, toolbar, toolbarLayout, toolbarTitle);
    }
    // Reached only after a break; the message ends with the resource name of the ID that failed,
    // for example one ending in id/toolbar_layout when that is the first view absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
