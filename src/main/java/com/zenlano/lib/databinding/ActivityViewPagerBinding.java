/*
 * Holds typed references to the views of the activity_view_pager layout, including nested bindings
 * for the bottom bar and the toaster. Callers either use an inflate overload, which creates the
 * layout and passes its root to bind, or call bind on a root inflated elsewhere. bind looks up
 * each required child in a fixed order and stops at the first one missing, so a binding it returns
 * has every field non-null. All fields are final and refer to views under the single root that
 * getRoot returns.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;
import com.zenlano.lib.R;

/**
 * Instances come only from bind, because the constructor is private.
 */
public final class ActivityViewPagerBinding implements ViewBinding {
  /**
   * The layout's outermost view, exposed through getRoot; bind also stores this same object in
   * activityViewPagerBackground.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 activityViewPageVp;

  /**
   * Not looked up by id: bind casts the root view to ConstraintLayout and stores it here, so this
   * field aliases rootView.
   */
  @NonNull
  public final ConstraintLayout activityViewPagerBackground;

  @NonNull
  public final TabLayout activityViewPagerTabLayout;

  @NonNull
  public final Toolbar activityViewPagerToolbar;

  @NonNull
  public final LinearLayout activityViewPagerTop;

  /**
   * Nested binding built from the view found under article_bottom_bar; its own bind can fail on
   * its own and report one of its child ids instead.
   */
  @NonNull
  public final ArticleBottomBarBinding articleBottomBar;

  /**
   * Nested binding wrapped around the toaster view that bind finds by id.
   */
  @NonNull
  public final FragmentArticleToasterBinding articleToaster;

  @NonNull
  public final CoordinatorLayout cdlArticleBottomBarsContainer;

  @NonNull
  public final ImageView imgArrowLeft;

  @NonNull
  public final ImageView imgArrowRight;

  @NonNull
  public final ConstraintLayout leSeptError;

  @NonNull
  public final MaterialTextView leSeptErrorText;

  /**
   * Private, so every argument has already passed bind's null checks before it reaches a field.
   */
  private ActivityViewPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 activityViewPageVp, @NonNull ConstraintLayout activityViewPagerBackground,
      @NonNull TabLayout activityViewPagerTabLayout, @NonNull Toolbar activityViewPagerToolbar,
      @NonNull LinearLayout activityViewPagerTop, @NonNull ArticleBottomBarBinding articleBottomBar,
      @NonNull FragmentArticleToasterBinding articleToaster,
      @NonNull CoordinatorLayout cdlArticleBottomBarsContainer, @NonNull ImageView imgArrowLeft,
      @NonNull ImageView imgArrowRight, @NonNull ConstraintLayout leSeptError,
      @NonNull MaterialTextView leSeptErrorText) {
    this.rootView = rootView;
    this.activityViewPageVp = activityViewPageVp;
    this.activityViewPagerBackground = activityViewPagerBackground;
    this.activityViewPagerTabLayout = activityViewPagerTabLayout;
    this.activityViewPagerToolbar = activityViewPagerToolbar;
    this.activityViewPagerTop = activityViewPagerTop;
    this.articleBottomBar = articleBottomBar;
    this.articleToaster = articleToaster;
    this.cdlArticleBottomBarsContainer = cdlArticleBottomBarsContainer;
    this.imgArrowLeft = imgArrowLeft;
    this.imgArrowRight = imgArrowRight;
    this.leSeptError = leSeptError;
    this.leSeptErrorText = leSeptErrorText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so no container supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own top view rather than the
    // parent, while the parent can still supply layout params; a true attachToParent needs a
    // non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_view_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing-view failure leaves the root already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityViewPagerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A labeled block: a failed lookup breaks out with id still set to that lookup, and the code
    // after the block turns it into a message, while reaching the return means every lookup
    // succeeded.
    missingId: {
      // This id comes from com.zenlano.valredex.R, as do several below, rather than from
      // com.zenlano.lib.R.
      id = com.zenlano.valredex.R.id.activity_view_page_vp;
      // findChildViewById returns null when nothing under the root has this id, which sends
      // control to the error path.
      ViewPager2 activityViewPageVp = ViewBindings.findChildViewById(rootView, id);
      if (activityViewPageVp == null) {
        break missingId;
      }

      // The background is the root itself, so it needs no lookup; the cast throws
      // ClassCastException for a root that is not a ConstraintLayout, before any later lookup
      // runs.
      ConstraintLayout activityViewPagerBackground = (ConstraintLayout) rootView;

      id = com.zenlano.valredex.R.id.activity_view_pager_tab_layout;
      TabLayout activityViewPagerTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityViewPagerTabLayout == null) {
        break missingId;
      }

      id = R.id.activity_view_pager_toolbar;
      Toolbar activityViewPagerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (activityViewPagerToolbar == null) {
        break missingId;
      }

      id = com.zenlano.valredex.R.id.activity_view_pager_top;
      LinearLayout activityViewPagerTop = ViewBindings.findChildViewById(rootView, id);
      if (activityViewPagerTop == null) {
        break missingId;
      }

      id = R.id.article_bottom_bar;
      // Looked up as a plain View and bound afterwards; ArticleBottomBarBinding.bind throws its
      // own NullPointerException if any of its seven children is missing.
      View articleBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (articleBottomBar == null) {
        break missingId;
      }
      ArticleBottomBarBinding binding_articleBottomBar = ArticleBottomBarBinding.bind(articleBottomBar);

      id = R.id.article_toaster;
      // Same pattern for the toaster: a plain View that FragmentArticleToasterBinding.bind then
      // wraps.
      View articleToaster = ViewBindings.findChildViewById(rootView, id);
      if (articleToaster == null) {
        break missingId;
      }
      FragmentArticleToasterBinding binding_articleToaster = FragmentArticleToasterBinding.bind(articleToaster);

      id = R.id.cdl_article_bottom_bars_container;
      CoordinatorLayout cdlArticleBottomBarsContainer = ViewBindings.findChildViewById(rootView, id);
      if (cdlArticleBottomBarsContainer == null) {
        break missingId;
      }

      id = R.id.img_arrow_left;
      ImageView imgArrowLeft = ViewBindings.findChildViewById(rootView, id);
      if (imgArrowLeft == null) {
        break missingId;
      }

      id = R.id.img_arrow_right;
      ImageView imgArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (imgArrowRight == null) {
        break missingId;
      }

      id = com.zenlano.valredex.R.id.le_sept_error;
      ConstraintLayout leSeptError = ViewBindings.findChildViewById(rootView, id);
      if (leSeptError == null) {
        break missingId;
      }

      id = R.id.le_sept_error_text;
      MaterialTextView leSeptErrorText = ViewBindings.findChildViewById(rootView, id);
      if (leSeptErrorText == null) {
        break missingId;
      }

      // Reached only when all twelve public fields have non-null values; the root goes in both as
      // rootView and, through the earlier cast, as the background.
      return new ActivityViewPagerBinding((ConstraintLayout) rootView, activityViewPageVp,
          activityViewPagerBackground, activityViewPagerTabLayout, activityViewPagerToolbar,
          activityViewPagerTop, binding_articleBottomBar, binding_articleToaster,
          cdlArticleBottomBarsContainer, imgArrowLeft, imgArrowRight, leSeptError, leSeptErrorText);
    }
    // getResourceName gives the full package:type/entry name of the id that failed; for example, a
    // missing tab layout yields the name of activity_view_pager_tab_layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported, because the lookups stop at the first break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
