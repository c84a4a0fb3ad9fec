/*
 * Wraps the activity_landing_pager_offers layout in an object holding typed references to its
 * views, so callers need no repeated lookups. Both inflate overloads inflate the layout and pass
 * its root to bind. bind finds eighteen required children under that root, wraps the six advantage
 * sub-views in OfferAdvantageItemBinding objects, and hands everything to the private constructor.
 * All fields are final and set only there, so a binding either holds every view or is never
 * created, because a missing child makes bind throw.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.zenlano.lib.R;
import com.zenlano.lib.views.ButtonWithLoader;

/**
 * Instances come only from bind, since the constructor is private; each one refers to views from a
 * single inflated tree and never swaps them, as every field is final.
 */
public final class ActivityLandingPagerOffersBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot; bind casts the given view to ConstraintLayout,
   * so a layout with another root type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonWithLoader buttonSubscriptionLandingPage;

  /**
   * The six advantage fields hold OfferAdvantageItemBinding objects, not views; each wraps the
   * child found under the matching advantage ID.
   */
  @NonNull
  public final OfferAdvantageItemBinding fifthAdvantage;

  @NonNull
  public final OfferAdvantageItemBinding firstAdvantage;

  @NonNull
  public final OfferAdvantageItemBinding fourthAdvantage;

  @NonNull
  public final ImageView ivLogoValredexLandingPage;

  @NonNull
  public final ImageView landingPageToolbarIconClose;

  @NonNull
  public final TextView landingPageToolbarTextAccount;

  @NonNull
  public final RecyclerView rvLpOffersList;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final OfferAdvantageItemBinding secondAdvantage;

  @NonNull
  public final OfferAdvantageItemBinding sixthAdvantage;

  @NonNull
  public final OfferAdvantageItemBinding thirdAdvantage;

  @NonNull
  public final Toolbar toolbarLandingPage;

  @NonNull
  public final MaterialTextView tvLpOfferIncluding;

  @NonNull
  public final MaterialTextView tvLpOfferSubtitle;

  @NonNull
  public final MaterialTextView tvLpOfferTitle;

  /**
   * viewStickyLandingPage and viewStickyLandingPageShadow are typed as plain View, so only View
   * methods are available on them without a cast.
   */
  @NonNull
  public final View viewStickyLandingPage;

  @NonNull
  public final View viewStickyLandingPageShadow;

  /**
   * Called only from bind once every lookup has succeeded; it stores the given references as they
   * are and reads or changes nothing on the views.
   */
  private ActivityLandingPagerOffersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonWithLoader buttonSubscriptionLandingPage,
      @NonNull OfferAdvantageItemBinding fifthAdvantage,
      @NonNull OfferAdvantageItemBinding firstAdvantage,
      @NonNull OfferAdvantageItemBinding fourthAdvantage,
      @NonNull ImageView ivLogoValredexLandingPage,
      @NonNull ImageView landingPageToolbarIconClose,
      @NonNull TextView landingPageToolbarTextAccount, @NonNull RecyclerView rvLpOffersList,
      @NonNull ScrollView scrollView2, @NonNull OfferAdvantageItemBinding secondAdvantage,
      @NonNull OfferAdvantageItemBinding sixthAdvantage,
      @NonNull OfferAdvantageItemBinding thirdAdvantage, @NonNull Toolbar toolbarLandingPage,
      @NonNull MaterialTextView tvLpOfferIncluding, @NonNull MaterialTextView tvLpOfferSubtitle,
      @NonNull MaterialTextView tvLpOfferTitle, @NonNull View viewStickyLandingPage,
      @NonNull View viewStickyLandingPageShadow) {
    this.rootView = rootView;
    this.buttonSubscriptionLandingPage = buttonSubscriptionLandingPage;
    this.fifthAdvantage = fifthAdvantage;
    this.firstAdvantage = firstAdvantage;
    this.fourthAdvantage = fourthAdvantage;
    this.ivLogoValredexLandingPage = ivLogoValredexLandingPage;
    this.landingPageToolbarIconClose = landingPageToolbarIconClose;
    this.landingPageToolbarTextAccount = landingPageToolbarTextAccount;
    this.rvLpOffersList = rvLpOffersList;
    this.scrollView2 = scrollView2;
    this.secondAdvantage = secondAdvantage;
    this.sixthAdvantage = sixthAdvantage;
    this.thirdAdvantage = thirdAdvantage;
    this.toolbarLandingPage = toolbarLandingPage;
    this.tvLpOfferIncluding = tvLpOfferIncluding;
    this.tvLpOfferSubtitle = tvLpOfferSubtitle;
    this.tvLpOfferTitle = tvLpOfferTitle;
    this.viewStickyLandingPage = viewStickyLandingPage;
    this.viewStickyLandingPageShadow = viewStickyLandingPageShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container
   * and the caller adds getRoot() somewhere itself.
   */
  @NonNull
  public static ActivityLandingPagerOffersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it; a null
   * parent then throws NullPointerException after inflation.
   */
  @NonNull
  public static ActivityLandingPagerOffersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with true the inflater would return the parent rather
    // than the layout root, and bind needs the root; the parent still supplies matching layout
    // params.
    View root = inflater.inflate(R.layout.activity_landing_pager_offers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks children up in alphabetical order of field name and reports only the first one missing.
   * Example: with fifth_advantage and toolbar_landing_page both absent, the message names
   * fifth_advantage, checked second right after the button, and toolbar_landing_page is never
   * reached.
   */
  @NonNull
  public static ActivityLandingPagerOffersBinding bind(@NonNull View rootView) {
    // Each missing required child breaks out of the block with its ID still set in id.
    int id;
    missingId: {
      id = R.id.button_subscription_landing_page;
      // findChildViewById returns null when no view carries the ID under rootView; its generic
      // result is cast to the variable's type, so a view of another class fails here with
      // ClassCastException.
      ButtonWithLoader buttonSubscriptionLandingPage = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubscriptionLandingPage == null) {
        break missingId;
      }

      id = R.id.fifth_advantage;
      // Included advantage layouts are first found as plain Views and checked for null before
      // being wrapped.
      View fifthAdvantage = ViewBindings.findChildViewById(rootView, id);
      if (fifthAdvantage == null) {
        break missingId;
      }
      // The nested bind runs before the later lookups, so anything it throws leaves this method
      // before any later missing ID is reported.
      OfferAdvantageItemBinding binding_fifthAdvantage = OfferAdvantageItemBinding.bind(fifthAdvantage);

      id = R.id.first_advantage;
      View firstAdvantage = ViewBindings.findChildViewById(rootView, id);
      if (firstAdvantage == null) {
        break missingId;
      }
      OfferAdvantageItemBinding binding_firstAdvantage = OfferAdvantageItemBinding.bind(firstAdvantage);

      id = R.id.fourth_advantage;
      View fourthAdvantage = ViewBindings.findChildViewById(rootView, id);
      if (fourthAdvantage == null) {
        break missingId;
      }
      OfferAdvantageItemBinding binding_fourthAdvantage = OfferAdvantageItemBinding.bind(fourthAdvantage);

      id = R.id.iv_logo_valredex_landing_page;
      ImageView ivLogoValredexLandingPage = ViewBindings.findChildViewById(rootView, id);
      if (ivLogoValredexLandingPage == null) {
        break missingId;
      }

      id = R.id.landing_page_toolbar_icon_close;
      ImageView landingPageToolbarIconClose = ViewBindings.findChildViewById(rootView, id);
      if (landingPageToolbarIconClose == null) {
        break missingId;
      }

      id = R.id.landing_page_toolbar_text_account;
      TextView landingPageToolbarTextAccount = ViewBindings.findChildViewById(rootView, id);
      if (landingPageToolbarTextAccount == null) {
        break missingId;
      }

      id = R.id.rv_lp_offers_list;
      RecyclerView rvLpOffersList = ViewBindings.findChildViewById(rootView, id);
      if (rvLpOffersList == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.second_advantage;
      View secondAdvantage = ViewBindings.findChildViewById(rootView, id);
      if (secondAdvantage == null) {
        break missingId;
      }
      OfferAdvantageItemBinding binding_secondAdvantage = OfferAdvantageItemBinding.bind(secondAdvantage);

      id = R.id.sixth_advantage;
      View sixthAdvantage = ViewBindings.findChildViewById(rootView, id);
      if (sixthAdvantage == null) {
        break missingId;
      }
      OfferAdvantageItemBinding binding_sixthAdvantage = OfferAdvantageItemBinding.bind(sixthAdvantage);

      id = R.id.third_advantage;
      View thirdAdvantage = ViewBindings.findChildViewById(rootView, id);
      if (thirdAdvantage == null) {
        break missingId;
      }
      OfferAdvantageItemBinding binding_thirdAdvantage = OfferAdvantageItemBinding.bind(thirdAdvantage);

      id = R.id.toolbar_landing_page;
      Toolbar toolbarLandingPage = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLandingPage == null) {
        break missingId;
      }

      id = R.id.tv_lp_offer_including;
      MaterialTextView tvLpOfferIncluding = ViewBindings.findChildViewById(rootView, id);
      if (tvLpOfferIncluding == null) {
        break missingId;
      }

      id = R.id.tv_lp_offer_subtitle;
      MaterialTextView tvLpOfferSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLpOfferSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_lp_offer_title;
      MaterialTextView tvLpOfferTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLpOfferTitle == null) {
        break missingId;
      }

      id = R.id.view_sticky_landing_page;
      View viewStickyLandingPage = ViewBindings.findChildViewById(rootView, id);
      if (viewStickyLandingPage == null) {
        break missingId;
      }

      id = R.id.view_sticky_landing_page_shadow;
      View viewStickyLandingPageShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewStickyLandingPageShadow == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups passed; the root is cast here, after its children
      // were found.
      return new ActivityLandingPagerOffersBinding((ConstraintLayout) rootView,
          buttonSubscriptionLandingPage, binding_fifthAdvantage, binding_firstAdvantage,
          binding_fourthAdvantage, ivLogoValredexLandingPage, landingPageToolbarIconClose,
          landingPageToolbarTextAccount, rvLpOffersList, scrollView2, binding_secondAdvantage,
          binding_sixthAdvantage, binding_thirdAdvantage, toolbarLandingPage, tvLpOfferIncluding,
          tvLpOfferSubtitle, tvLpOfferTitle, viewStickyLandingPage, viewStickyLandingPageShadow);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message shows
    // the ID as written in the layout rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though nothing was dereferenced, so code
    // that handles lookup failures must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
