/*
 * Holds typed references to the activity_mention layout: a CoordinatorLayout root, an AppBarLayout
 * with a Toolbar and a title, and fourteen mentions_ TextViews. inflate inflates the layout and
 * calls bind, which looks up all seventeen children in turn. bind either returns a binding holding
 * all of them or throws on the first one absent. The constructor is private and the fields are
 * final, so every binding is complete and keeps the same views for its lifetime.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zenlano.lib.R;

/**
 * Every field except rootView is public, so callers set texts directly on the TextViews; no method
 * here writes any text.
 */
public final class ActivityMentionBinding implements ViewBinding {
  /**
   * Declared as CoordinatorLayout, so the cast in bind requires the root of the layout to be one;
   * any other root type fails with ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView mentionsCapital;

  @NonNull
  public final TextView mentionsCeo;

  @NonNull
  public final TextView mentionsCeoName;

  @NonNull
  public final TextView mentionsHeadquarter;

  @NonNull
  public final TextView mentionsMainShareholder;

  @NonNull
  public final TextView mentionsMainShareholderName;

  @NonNull
  public final TextView mentionsPhone;

  @NonNull
  public final TextView mentionsPublicationDirector;

  @NonNull
  public final TextView mentionsPublicationDirectorName;

  @NonNull
  public final TextView mentionsRcs;

  @NonNull
  public final TextView mentionsServer;

  @NonNull
  public final TextView mentionsServerAddress;

  @NonNull
  public final TextView mentionsTel;

  @NonNull
  public final TextView mentionsTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppBarLayout toolbarLayout;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Receives only non-null views from bind and stores the same references; no view state is read
   * or changed.
   */
  private ActivityMentionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView mentionsCapital, @NonNull TextView mentionsCeo,
      @NonNull TextView mentionsCeoName, @NonNull TextView mentionsHeadquarter,
      @NonNull TextView mentionsMainShareholder, @NonNull TextView mentionsMainShareholderName,
      @NonNull TextView mentionsPhone, @NonNull TextView mentionsPublicationDirector,
      @NonNull TextView mentionsPublicationDirectorName, @NonNull TextView mentionsRcs,
      @NonNull TextView mentionsServer, @NonNull TextView mentionsServerAddress,
      @NonNull TextView mentionsTel, @NonNull TextView mentionsTitle, @NonNull Toolbar toolbar,
      @NonNull AppBarLayout toolbarLayout, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.mentionsCapital = mentionsCapital;
    this.mentionsCeo = mentionsCeo;
    this.mentionsCeoName = mentionsCeoName;
    this.mentionsHeadquarter = mentionsHeadquarter;
    this.mentionsMainShareholder = mentionsMainShareholder;
    this.mentionsMainShareholderName = mentionsMainShareholderName;
    this.mentionsPhone = mentionsPhone;
    this.mentionsPublicationDirector = mentionsPublicationDirector;
    this.mentionsPublicationDirectorName = mentionsPublicationDirectorName;
    this.mentionsRcs = mentionsRcs;
    this.mentionsServer = mentionsServer;
    this.mentionsServerAddress = mentionsServerAddress;
    this.mentionsTel = mentionsTel;
    this.mentionsTitle = mentionsTitle;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attachment, so the caller places getRoot() in a container or sets it as
   * content itself.
   */
  @NonNull
  public static ActivityMentionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it after
   * inflation.
   */
  @NonNull
  public static ActivityMentionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching: with true the inflater would return the parent
    // instead of the layout root, and bind needs the root.
    View root = inflater.inflate(R.layout.activity_mention, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs the seventeen lookups in declared order from mentions_capital to toolbar_title. Example:
   * with mentions_tel and toolbar both absent, the message names mentions_tel, checked thirteenth,
   * because toolbar comes fifteenth.
   */
  @NonNull
  public static ActivityMentionBinding bind(@NonNull View rootView) {
    // Each missing required child breaks out of the block with its ID still set in id.
    int id;
    missingId: {
      id = R.id.mentions_capital;
      // Each result is checked before the next ID is assigned, which keeps id pointing at the view
      // that failed.
      TextView mentionsCapital = ViewBindings.findChildViewById(rootView, id);
      if (mentionsCapital == null) {
        break missingId;
      }

      id = R.id.mentions_ceo;
      TextView mentionsCeo = ViewBindings.findChildViewById(rootView, id);
      if (mentionsCeo == null) {
        break missingId;
      }

      id = R.id.mentions_ceo_name;
      TextView mentionsCeoName = ViewBindings.findChildViewById(rootView, id);
      if (mentionsCeoName == null) {
        break missingId;
      }

      id = R.id.mentions_headquarter;
      TextView mentionsHeadquarter = ViewBindings.findChildViewById(rootView, id);
      if (mentionsHeadquarter == null) {
        break missingId;
      }

      id = R.id.mentions_main_shareholder;
      TextView mentionsMainShareholder = ViewBindings.findChildViewById(rootView, id);
      if (mentionsMainShareholder == null) {
        break missingId;
      }

      id = R.id.mentions_main_shareholder_name;
      TextView mentionsMainShareholderName = ViewBindings.findChildViewById(rootView, id);
      if (mentionsMainShareholderName == null) {
        break missingId;
      }

      id = R.id.mentions_phone;
      TextView mentionsPhone = ViewBindings.findChildViewById(rootView, id);
      if (mentionsPhone == null) {
        break missingId;
      }

      id = R.id.mentions_publication_director;
      TextView mentionsPublicationDirector = ViewBindings.findChildViewById(rootView, id);
      if (mentionsPublicationDirector == null) {
        break missingId;
      }

      id = R.id.mentions_publication_director_name;
      TextView mentionsPublicationDirectorName = ViewBindings.findChildViewById(rootView, id);
      if (mentionsPublicationDirectorName == null) {
        break missingId;
      }

      id = R.id.mentions_rcs;
      TextView mentionsRcs = ViewBindings.findChildViewById(rootView, id);
      if (mentionsRcs == null) {
        break missingId;
      }

      id = R.id.mentions_server;
      TextView mentionsServer = ViewBindings.findChildViewById(rootView, id);
      if (mentionsServer == null) {
        break missingId;
      }

      id = R.id.mentions_server_address;
      TextView mentionsServerAddress = ViewBindings.findChildViewById(rootView, id);
      if (mentionsServerAddress == null) {
        break missingId;
      }

      id = R.id.mentions_tel;
      TextView mentionsTel = ViewBindings.findChildViewById(rootView, id);
      if (mentionsTel == null) {
        break missingId;
      }

      id = R.id.mentions_title;
      TextView mentionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (mentionsTitle == null) {
        break missingId;
      }

      // R.id.toolbar is also looked up by ActivityMagazineBinding, but the search covers only this
      // root's tree, so the two layouts do not clash.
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

      // Reached only after all lookups passed; the root is cast to CoordinatorLayout here, after
      // its children were found.
      return new ActivityMentionBinding((CoordinatorLayout) rootView, mentionsCapital, mentionsCeo,
          mentionsCeoName, mentionsHeadquarter, mentionsMainShareholder,
          mentionsMainShareholderName, mentionsPhone, mentionsPublicationDirector,
          mentionsPublicationDirectorName, mentionsRcs, mentionsServer, mentionsServerAddress,
          mentionsTel, mentionsTitle, toolbar, toolbarLayout, toolbarTitle);
    }
    // getResourceName gives the ID's package:type/entry name, so the message reads as the ID in
    // the layout instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
