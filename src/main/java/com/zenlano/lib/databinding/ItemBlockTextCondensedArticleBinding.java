/*
 * Holds typed references to the views of the item_block_text_condensed_article layout, which has a
 * ConstraintLayout root. The children are a Group, four TextViews, three ImageViews, a plain View
 * and two nested sub-layouts. The inflate overloads create the tree and call bind. bind looks up
 * these eleven children in a fixed order, binds the two nested sub-layouts through their own
 * binding classes, and passes everything to the private constructor. All eleven are required: the
 * first absent one ends the search and is named in the thrown NullPointerException.
 * textCondensedArticle is the root itself, not a child.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class ItemBlockTextCondensedArticleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group helper: its visibility is applied to every view it references, so
   * callers can show or hide those views together.
   */
  @NonNull
  public final Group groupFormatTextCondensed;

  /**
   * Always non-null here, because bind treats this include as required, unlike the same-named
   * field in the standard article binding.
   */
  @NonNull
  public final BlockBottomButtonsBinding includeFooterArticle;

  @NonNull
  public final ImageView ivCartridgeTextCondensed;

  @NonNull
  public final ImageView ivFormatTextCondensed;

  @NonNull
  public final ImageView ivPremiumTextCondensed;

  @NonNull
  public final EnDirectCartoucheBinding lyEnDirect;

  /**
   * The root view itself; bind casts rootView instead of searching, because the child search never
   * returns the root.
   */
  @NonNull
  public final ConstraintLayout textCondensedArticle;

  @NonNull
  public final TextView tvFormatTextCondensedArticle;

  @NonNull
  public final TextView tvReadingTimeTextCondensedArticle;

  @NonNull
  public final TextView tvSubtypeTextCondensedArticle;

  @NonNull
  public final TextView tvTitleTextCondensed;

  /**
   * Plain View; bind accepts any view class under this id.
   */
  @NonNull
  public final View viewSeparatorTypeTextCondensed;

  /**
   * Private; only bind constructs instances, after every required view is found.
   */
  private ItemBlockTextCondensedArticleBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupFormatTextCondensed,
      @NonNull BlockBottomButtonsBinding includeFooterArticle,
      @NonNull ImageView ivCartridgeTextCondensed, @NonNull ImageView ivFormatTextCondensed,
      @NonNull ImageView ivPremiumTextCondensed, @NonNull EnDirectCartoucheBinding lyEnDirect,
      @NonNull ConstraintLayout textCondensedArticle,
      @NonNull TextView tvFormatTextCondensedArticle,
      @NonNull TextView tvReadingTimeTextCondensedArticle,
      @NonNull TextView tvSubtypeTextCondensedArticle, @NonNull TextView tvTitleTextCondensed,
      @NonNull View viewSeparatorTypeTextCondensed) {
    this.rootView = rootView;
    this.groupFormatTextCondensed = groupFormatTextCondensed;
    this.includeFooterArticle = includeFooterArticle;
    this.ivCartridgeTextCondensed = ivCartridgeTextCondensed;
    this.ivFormatTextCondensed = ivFormatTextCondensed;
    this.ivPremiumTextCondensed = ivPremiumTextCondensed;
    this.lyEnDirect = lyEnDirect;
    this.textCondensedArticle = textCondensedArticle;
    this.tvFormatTextCondensedArticle = tvFormatTextCondensedArticle;
    this.tvReadingTimeTextCondensedArticle = tvReadingTimeTextCondensedArticle;
    this.tvSubtypeTextCondensedArticle = tvSubtypeTextCondensedArticle;
    this.tvTitleTextCondensed = tvTitleTextCondensed;
    this.viewSeparatorTypeTextCondensed = viewSeparatorTypeTextCondensed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching.
   */
  @NonNull
  public static ItemBlockTextCondensedArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockTextCondensedArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent supplies layout params during inflation; attaching is deferred to addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_block_text_condensed_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockTextCondensedArticleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // id is reassigned before every lookup, so on break it names the view that was missing.
    missingId: {
      id = R.id.group_format_text_condensed;
      Group groupFormatTextCondensed = ViewBindings.findChildViewById(rootView, id);
      if (groupFormatTextCondensed == null) {
        break missingId;
      }

      id = R.id.include_footer_article;
      View includeFooterArticle = ViewBindings.findChildViewById(rootView, id);
      if (includeFooterArticle == null) {
        break missingId;
      }
      // Bound before the remaining lookups, so an exception from this nested bind is raised ahead
      // of any later missing-view error.
      BlockBottomButtonsBinding includeFooterArticle1 = BlockBottomButtonsBinding.bind(includeFooterArticle);

      id = R.id.iv_cartridge_text_condensed;
      ImageView ivCartridgeTextCondensed = ViewBindings.findChildViewById(rootView, id);
      if (ivCartridgeTextCondensed == null) {
        break missingId;
      }

      id = R.id.iv_format_text_condensed;
      ImageView ivFormatTextCondensed = ViewBindings.findChildViewById(rootView, id);
      if (ivFormatTextCondensed == null) {
        break missingId;
      }

      id = R.id.iv_premium_text_condensed;
      ImageView ivPremiumTextCondensed = ViewBindings.findChildViewById(rootView, id);
      if (ivPremiumTextCondensed == null) {
        break missingId;
      }

      id = R.id.ly_en_direct;
      View lyEnDirect = ViewBindings.findChildViewById(rootView, id);
      if (lyEnDirect == null) {
        break missingId;
      }
      EnDirectCartoucheBinding lyEnDirect1 = EnDirectCartoucheBinding.bind(lyEnDirect);

      // This cast comes mid-sequence but still before the TextView checks, so a
      // non-ConstraintLayout root throws ClassCastException even if later views are missing.
      ConstraintLayout textCondensedArticle = (ConstraintLayout) rootView;

      id = R.id.tv_format_text_condensed_article;
      TextView tvFormatTextCondensedArticle = ViewBindings.findChildViewById(rootView, id);
      if (tvFormatTextCondensedArticle == null) {
        break missingId;
      }

      id = R.id.tv_reading_time_text_condensed_article;
      TextView tvReadingTimeTextCondensedArticle = ViewBindings.findChildViewById(rootView, id);
      if (tvReadingTimeTextCondensedArticle == null) {
        break missingId;
      }

      id = R.id.tv_subtype_text_condensed_article;
      TextView tvSubtypeTextCondensedArticle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtypeTextCondensedArticle == null) {
        break missingId;
      }

      id = R.id.tv_title_text_condensed;
      TextView tvTitleTextCondensed = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTextCondensed == null) {
        break missingId;
      }

      id = R.id.view_separator_type_text_condensed;
      View viewSeparatorTypeTextCondensed = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparatorTypeTextCondensed == null) {
        break missingId;
      }

      return new ItemBlockTextCondensedArticleBinding((ConstraintLayout) rootView,
          groupFormatTextCondensed, includeFooterArticle1, ivCartridgeTextCondensed,
          ivFormatTextCondensed, ivPremiumTextCondensed, lyEnDirect1, textCondensedArticle,
          tvFormatTextCondensedArticle, tvReadingTimeTextCondensedArticle,
          tvSubtypeTextCondensedArticle, tvTitleTextCondensed, viewSeparatorTypeTextCondensed);
    }
    // Example: if view_separator_type_text_condensed is missing but the ten earlier lookups
    // succeed, id holds that last id and the message names it. The two nested bindings already
    // built are discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
