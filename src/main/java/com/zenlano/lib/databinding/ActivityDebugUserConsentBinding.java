/*
 * Gives typed, non-null access to the views of the activity_debug_user_consent layout: a toolbar
 * inside an app bar, and a column of TextViews set out as label and value pairs. Callers either
 * call inflate, which builds the view tree from the layout and then hands its root to bind, or
 * call bind directly on a tree they already hold. bind looks up each required id below the root in
 * a fixed order, then either returns a fully populated instance or throws. As a result, no field
 * of an existing instance is null. An instance holds only references to views and keeps no other
 * state.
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
import com.zenlano.lib.R;

/**
 * Immutable holder of view references. The constructor is private, so instances come only from
 * bind, and every field points into the tree whose root getRoot returns.
 */
public final class ActivityDebugUserConsentBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed through getRoot with its ConstraintLayout
   * type rather than as a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each TextView name without a Value suffix has a counterpart that has one, such as
   * debugUserConsentAdjust and debugUserConsentAdjustValue. The two exceptions are
   * debugUserConsentBatchLabel and debugUserConsentDidomiLabel, whose counterparts are
   * debugUserConsentBatchValue and debugUserConsentDidomiValue.
   */
  @NonNull
  public final TextView debugUserConsentAdjust;

  @NonNull
  public final TextView debugUserConsentAdjustIsenable;

  @NonNull
  public final TextView debugUserConsentAdjustIsenableValue;

  @NonNull
  public final TextView debugUserConsentAdjustIsonline;

  @NonNull
  public final TextView debugUserConsentAdjustIsonlineValue;

  @NonNull
  public final TextView debugUserConsentAdjustValue;

  @NonNull
  public final TextView debugUserConsentAtinternet;

  @NonNull
  public final TextView debugUserConsentAtinternetValue;

  @NonNull
  public final TextView debugUserConsentBatchDonotdisturb;

  @NonNull
  public final TextView debugUserConsentBatchDonotdisturbValue;

  @NonNull
  public final TextView debugUserConsentBatchLabel;

  @NonNull
  public final TextView debugUserConsentBatchOptin;

  @NonNull
  public final TextView debugUserConsentBatchOptinValue;

  @NonNull
  public final TextView debugUserConsentBatchValue;

  @NonNull
  public final TextView debugUserConsentDidomiLabel;

  @NonNull
  public final TextView debugUserConsentDidomiValue;

  @NonNull
  public final TextView debugUserConsentFirebase;

  @NonNull
  public final TextView debugUserConsentFirebaseValue;

  @NonNull
  public final TextView debugUserConsentGoogle;

  @NonNull
  public final TextView debugUserConsentGoogleValue;

  @NonNull
  public final TextView debugUserConsentOutbrain;

  @NonNull
  public final TextView debugUserConsentOutbrainValue;

  @NonNull
  public final TextView debugUserConsentSelligent;

  @NonNull
  public final TextView debugUserConsentSelligentValue;

  @NonNull
  public final TextView debugUserConsentTeads;

  @NonNull
  public final TextView debugUserConsentTeadsValue;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Typed as AppBarLayout, so a view of another class under toolbar_layout makes bind fail with
   * ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final AppBarLayout toolbarLayout;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Only bind calls this, after it has checked every argument for null. The argument order at the
   * return in bind must match these parameters exactly: every view except the root, toolbar and
   * toolbarLayout is a TextView, so two swapped arguments would still compile.
   */
  private ActivityDebugUserConsentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView debugUserConsentAdjust, @NonNull TextView debugUserConsentAdjustIsenable,
      @NonNull TextView debugUserConsentAdjustIsenableValue,
      @NonNull TextView debugUserConsentAdjustIsonline,
      @NonNull TextView debugUserConsentAdjustIsonlineValue,
      @NonNull TextView debugUserConsentAdjustValue, @NonNull TextView debugUserConsentAtinternet,
      @NonNull TextView debugUserConsentAtinternetValue,
      @NonNull TextView debugUserConsentBatchDonotdisturb,
      @NonNull TextView debugUserConsentBatchDonotdisturbValue,
      @NonNull TextView debugUserConsentBatchLabel, @NonNull TextView debugUserConsentBatchOptin,
      @NonNull TextView debugUserConsentBatchOptinValue, @NonNull TextView debugUserConsentBatchValue,
      @NonNull TextView debugUserConsentDidomiLabel, @NonNull TextView debugUserConsentDidomiValue,
      @NonNull TextView debugUserConsentFirebase, @NonNull TextView debugUserConsentFirebaseValue,
      @NonNull TextView debugUserConsentGoogle, @NonNull TextView debugUserConsentGoogleValue,
      @NonNull TextView debugUserConsentOutbrain,
      @NonNull TextView debugUserConsentOutbrainValue,
      @NonNull TextView debugUserConsentSelligent,
      @NonNull TextView debugUserConsentSelligentValue, @NonNull TextView debugUserConsentTeads,
      @NonNull TextView debugUserConsentTeadsValue, @NonNull Toolbar toolbar,
      @NonNull AppBarLayout toolbarLayout, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.debugUserConsentAdjust = debugUserConsentAdjust;
    this.debugUserConsentAdjustIsenable = debugUserConsentAdjustIsenable;
    this.debugUserConsentAdjustIsenableValue = debugUserConsentAdjustIsenableValue;
    this.debugUserConsentAdjustIsonline = debugUserConsentAdjustIsonline;
    this.debugUserConsentAdjustIsonlineValue = debugUserConsentAdjustIsonlineValue;
    this.debugUserConsentAdjustValue = debugUserConsentAdjustValue;
    this.debugUserConsentAtinternet = debugUserConsentAtinternet;
    this.debugUserConsentAtinternetValue = debugUserConsentAtinternetValue;
    this.debugUserConsentBatchDonotdisturb = debugUserConsentBatchDonotdisturb;
    this.debugUserConsentBatchDonotdisturbValue = debugUserConsentBatchDonotdisturbValue;
    this.debugUserConsentBatchLabel = debugUserConsentBatchLabel;
    this.debugUserConsentBatchOptin = debugUserConsentBatchOptin;
    this.debugUserConsentBatchOptinValue = debugUserConsentBatchOptinValue;
    this.debugUserConsentBatchValue = debugUserConsentBatchValue;
    this.debugUserConsentDidomiLabel = debugUserConsentDidomiLabel;
    this.debugUserConsentDidomiValue = debugUserConsentDidomiValue;
    this.debugUserConsentFirebase = debugUserConsentFirebase;
    this.debugUserConsentFirebaseValue = debugUserConsentFirebaseValue;
    this.debugUserConsentGoogle = debugUserConsentGoogle;
    this.debugUserConsentGoogleValue = debugUserConsentGoogleValue;
    this.debugUserConsentOutbrain = debugUserConsentOutbrain;
    this.debugUserConsentOutbrainValue = debugUserConsentOutbrainValue;
    this.debugUserConsentSelligent = debugUserConsentSelligent;
    this.debugUserConsentSelligentValue = debugUserConsentSelligentValue;
    this.debugUserConsentTeads = debugUserConsentTeads;
    this.debugUserConsentTeadsValue = debugUserConsentTeadsValue;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.toolbarTitle = toolbarTitle;
  }

  /**
   * Returns the same object bind received, narrowed to ConstraintLayout by the cast there; every
   * public field refers to a descendant of it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout parameters of the layout's root are not resolved against any
   * container, and the tree is returned detached.
   */
  @NonNull
  public static ActivityDebugUserConsentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, otherwise parent.addView
   * throws NullPointerException after inflation has already happened.
   */
  @NonNull
  public static ActivityDebugUserConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters for the root that suit the parent's
    // type. The false flag stops the inflater from attaching, so the root is attached at most
    // once, by the addView below.
    View root = inflater.inflate(R.layout.activity_debug_user_consent, parent, false);
    if (attachToParent) {
      // The root is attached before bind runs, so if bind then throws, the tree is already in
      // parent.
      parent.addView(root);
    }
    // The result passes exactly the same checks as a direct bind call, so a layout that lacks a
    // required id fails here.
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a ConstraintLayout and whose descendants carry all the required
   * ids; lookups search below the root and do not match the root itself.
   */
  @NonNull
  public static ActivityDebugUserConsentBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Control leaves this labeled block either by the return at its end, when every view is found,
    // or by a break, so only the failure path reaches the code after the block.
    missingId: {
      // id is set before each lookup so that it still holds the failing id after a break. For
      // example, if debug_user_consent_adjust_isonline is absent, id equals
      // R.id.debug_user_consent_adjust_isonline when control reaches the throw.
      id = R.id.debug_user_consent_adjust;
      // findChildViewById returns a type inferred from this assignment, so a view of a different
      // class under this id raises ClassCastException here instead of taking the null path.
      TextView debugUserConsentAdjust = ViewBindings.findChildViewById(rootView, id);
      if (debugUserConsentAdjust == null) {
        break missingId;
      }

      id = R.id.debug_user_consent_adjust_isenable;
      TextView debugUserConsentAdjustIsenable = ViewBindings.findChildViewById(rootView, id);
      if (debugUserConsentAdjustIsenable == null) {
        break missingId;
      }

      id = R.id.debug_user_consent_adjust_isenable_value;
      TextView debugUserConsentAdjustIsenableValue = ViewBindings.findChildViewById(rootView, id);
      if (debugUserConsentAdjustIsenableValue == null) {
        break missingId;
      }

      id = R.id.debug_user_consent_adjust_isonline;
      TextView debugUserConsentAdjustIsonline = ViewBindings.findChildViewById(rootView, id);
      if (debugUserConsentAdjustIsonline == null) {
        break missingId;
      }

      id = R.id.debug_user_consent_adjust_isonline_value;
      TextView debugUserConsentAdjustIsonlineValue = ViewBindings.findChildViewById(rootView, id);
      if (debugUserConsentAdjustIsonlineValue == null) {
        break missingId;
      }

      id = R.id.debug_user_consent_adjust_value;
      TextView debugUserConsentAdjustValue = ViewBindings.findChildViewById(rootView, id);
      if (debugUserConsentAdjustValue == null) {
        break missingId;
      }

      id = R.id.debug_user_consent_atinternet;
      TextView debugUserConsentAtinternet = ViewBindings.findChildViewById(rootView, id);
      if (debugUserConsentAtinternet == null) {
        break missingId;
      }

      id = R.id.debug_user_consent_atinternet_value;
      TextView debugUserConsentAtinternetValue = ViewBindings.findChildViewById(rootView, id);
      if (debugUserConsentAtinternetValue == null) {
        break missingId;
      }

      id = R.id.debug_user_consent_batch_donotdisturb;
      TextView debugUserConsentBatchDonotdisturb = ViewBindings.findChildViewById(rootView, id);
      if (debugUserConsentBatchDonotdisturb == null) {
        break missingId;
      }

      id = R.id.debug_user_consent_batch_donotdisturb_value;
      TextView debugUserConsentBatchDonotdisturbValue = ViewBindings.findChildViewById(rootView, id);
      if (debugUserConsentBatchDonotdisturbValue == null) {
        break missingId;
      }

      // Lookups follow field order, not on-screen order. When several views are missing, the
      // exception names whichever comes first in this sequence.
      id = R.id.debug_user_consent_batch_label;
      TextView debugUserConsentBatchLabel = ViewBindings.findChildViewById(rootView, id);
      if (debugUserConsentBatchLabel == null) {
        break missingId;
      }

      id = R.id.debug_user_consent_batch_optin;
      TextView debugUserConsentBatchOptin = ViewBindings.findChildViewById(rootView, id);
      if (debugUserConsentBatchOptin == null) {
        break missingId;
      }

      id = R.id.debug_user_consent_batch_optin_value;
      TextView debugUserConsentBatchOptinValue = ViewBindings.findChildViewById(rootView, id);
      if (debugUserConsentBatchOptinValue == null) {
        break missingId;
      }

      id = R.id.debug_user_consent_batch_value;
      TextView debugUserConsentBatchValue = ViewBindings.findChildViewById(rootView, id);
      if (debugUserConsentBatchValue == null) {
        break missingId;
      }

      id = R.id.debug_user_consent_didomi_label;
      TextView debugUserConsentDidomiLabel = ViewBindings.findChildViewById(rootView, id);
      if (debugUserConsentDidomiLabel == null) {
        break missingId;
      }

      id = R.id.debug_user_consent_didomi_value;
      TextView debugUserConsentDidomiValue = ViewBindings.findChildViewById(rootView, id);
      if (debugUserConsentDidomiValue == null) {
        break missingId;
      }

      id = R.id.debug_user_consent_firebase;
      TextView debugUserConsentFirebase = ViewBindings.findChildViewById(rootView, id);
      if (debugUserConsentFirebase == null) {
        break missingId;
      }

      id = R.id.debug_user_consent_firebase_value;
      TextView debugUserConsentFirebaseValue = ViewBindings.findChildViewById(rootView, id);
      if (debugUserConsentFirebaseValue == null) {
        break missingId;
      }

      id = R.id.debug_user_consent_google;
      TextView debugUserConsentGoogle = ViewBindings.findChildViewById(rootView, id);
      if (debugUserConsentGoogle == null) {
        break missingId;
      }

      id = R.id.debug_user_consent_google_value;
      TextView debugUserConsentGoogleValue = ViewBindings.findChildViewById(rootView, id);
      if (debugUserConsentGoogleValue == null) {
        break missingId;
      }

      id = R.id.debug_user_consent_outbrain;
      TextView debugUserConsentOutbrain = ViewBindings.findChildViewById(rootView, id);
      if (debugUserConsentOutbrain == null) {
        break missingId;
      }

      id = R.id.debug_user_consent_outbrain_value;
      TextView debugUserConsentOutbrainValue = ViewBindings.findChildViewById(rootView, id);
      if (debugUserConsentOutbrainValue == null) {
        break missingId;
      }

      id = R.id.debug_user_consent_selligent;
      TextView debugUserConsentSelligent = ViewBindings.findChildViewById(rootView, id);
      if (debugUserConsentSelligent == null) {
        break missingId;
      }

      id = R.id.debug_user_consent_selligent_value;
      TextView debugUserConsentSelligentValue = ViewBindings.findChildViewById(rootView, id);
      if (debugUserConsentSelligentValue == null) {
        break missingId;
      }

      id = R.id.debug_user_consent_teads;
      TextView debugUserConsentTeads = ViewBindings.findChildViewById(rootView, id);
      if (debugUserConsentTeads == null) {
        break missingId;
      }

      id = R.id.debug_user_consent_teads_value;
      TextView debugUserConsentTeadsValue = ViewBindings.findChildViewById(rootView, id);
      if (debugUserConsentTeadsValue == null) {
        break missingId;
      }

      // The toolbar views are checked after all the consent rows. A layout that lacks only the
      // toolbar fails here, after twenty-six successful TextView lookups.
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

      // Every local has passed its null check by this point, which is what keeps the non-null
      // fields valid. The root cast runs only after all lookups succeed, so a root of another type
      // surfaces here as ClassCastException.
      return new ActivityDebugUserConsentBinding((ConstraintLayout) rootView,
          debugUserConsentAdjust, debugUserConsentAdjustIsenable,
          debugUserConsentAdjustIsenableValue, debugUserConsentAdjustIsonline,
          debugUserConsentAdjustIsonlineValue, debugUserConsentAdjustValue,
          debugUserConsentAtinternet, debugUserConsentAtinternetValue,
          debugUserConsentBatchDonotdisturb, debugUserConsentBatchDonotdisturbValue,
          debugUserConsentBatchLabel, debugUserConsentBatchOptin,
          debugUserConsentBatchOptinValue, debugUserConsentBatchValue,
          debugUserConsentDidomiLabel, debugUserConsentDidomiValue, debugUserConsentFirebase,
          debugUserConsentFirebaseValue, debugUserConsentGoogle, debugUserConsentGoogleValue,
          debugUserConsentOutbrain, debugUserConsentOutbrainValue, debugUserConsentSelligent,
          debugUserConsentSelligentValue, debugUserConsentTeads, debugUserConsentTeadsValue,
          toolbar, toolbarLayout, toolbarTitle);
    }
    // Turns the numeric id into its full resource name, in package:type/entry form, so the message
    // names the view; the id must exist in the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked NullPointerException, so callers need no try block; the message is the fixed
    // prefix followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
