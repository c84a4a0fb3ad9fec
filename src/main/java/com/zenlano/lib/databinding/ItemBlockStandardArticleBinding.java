/*
 * Holds typed references to the views of the item_block_standard_article layout, so callers avoid
 * repeated id lookups. Either inflate overload creates the view tree and passes it to bind. bind
 * finds each child by id, wraps both bottom-button includes in their own
 * BlockBottomButtonsBinding, and builds the instance through the private constructor. Four views
 * are required, and bind throws a NullPointerException naming the first one missing. The two
 * includes and the border view may be absent and are then left null. The root ConstraintLayout is
 * exposed both by getRoot and as containerArticle.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class ItemBlockStandardArticleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Null when the layout has no article_bottom_buttons child; otherwise a nested binding over that
   * subtree.
   */
  @Nullable
  public final BlockBottomButtonsBinding articleBottomButtons;

  /**
   * Same object as the root: bind casts rootView instead of searching for it, because the child
   * lookup never returns the root itself.
   */
  @NonNull
  public final ConstraintLayout containerArticle;

  @Nullable
  public final BlockBottomButtonsBinding includeFooterArticle;

  @NonNull
  public final ImageView ivStandardArticle;

  /**
   * Left null when iv_standard_article_border is absent, because bind never checks it.
   */
  @Nullable
  public final View ivStandardArticleBorder;

  @NonNull
  public final TextView tvReadingTime;

  @NonNull
  public final TextView tvSubtypeStandardArticle;

  @NonNull
  public final TextView tvTitleStandardArticle;

  private ItemBlockStandardArticleBinding(@NonNull ConstraintLayout rootView,
      @Nullable BlockBottomButtonsBinding articleBottomButtons,
      @NonNull ConstraintLayout containerArticle,
      @Nullable BlockBottomButtonsBinding includeFooterArticle, @NonNull ImageView ivStandardArticle,
      @Nullable View ivStandardArticleBorder, @NonNull TextView tvReadingTime,
      @NonNull TextView tvSubtypeStandardArticle, @NonNull TextView tvTitleStandardArticle) {
    this.rootView = rootView;
    this.articleBottomButtons = articleBottomButtons;
    this.containerArticle = containerArticle;
    this.includeFooterArticle = includeFooterArticle;
    this.ivStandardArticle = ivStandardArticle;
    this.ivStandardArticleBorder = ivStandardArticleBorder;
    this.tvReadingTime = tvReadingTime;
    this.tvSubtypeStandardArticle = tvSubtypeStandardArticle;
    this.tvTitleStandardArticle = tvTitleStandardArticle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static ItemBlockStandardArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockStandardArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets parent supply layout params. The view is added
    // afterwards only on request, and a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_block_standard_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockStandardArticleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // Each required lookup stores its id first, so a break leaves the id of the first missing view
    // for the message below. The optional lookups also write id but never break, so a later lookup
    // always overwrites their value before any break.
    missingId: {
      View articleBottomButtons;
      id = R.id.article_bottom_buttons;
      articleBottomButtons = ViewBindings.findChildViewById(rootView, id);
      BlockBottomButtonsBinding articleBottomButtons1;
      if (articleBottomButtons != null) {
        // Any exception thrown by the nested bind propagates out of this bind unchanged.
        articleBottomButtons1 = BlockBottomButtonsBinding.bind(articleBottomButtons);
      }
      else {
        articleBottomButtons1 = null;
      }
      // This cast runs before any required check, so a root that is not a ConstraintLayout fails
      // with ClassCastException ahead of any missing-view error.
      ConstraintLayout containerArticle = (ConstraintLayout) rootView;
      id = R.id.include_footer_article;
      View includeFooterArticle2 = ViewBindings.findChildViewById(rootView, id);
      BlockBottomButtonsBinding includeFooterArticle3;
      if (includeFooterArticle2 != null) {
        includeFooterArticle3 = BlockBottomButtonsBinding.bind(includeFooterArticle2);
      }
      else {
        includeFooterArticle3 = null;
      }
      id = R.id.iv_standard_article;
      ImageView ivStandardArticle = ViewBindings.findChildViewById(rootView, id);
      if (ivStandardArticle == null) {
        break missingId;
      }
      id = R.id.iv_standard_article_border;
      View ivStandardArticleBorder = ViewBindings.findChildViewById(rootView, id);
      id = R.id.tv_reading_time;
      TextView tvReadingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvReadingTime == null) {
        break missingId;
      }
      id = R.id.tv_subtype_standard_article;
      TextView tvSubtypeStandardArticle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtypeStandardArticle == null) {
        break missingId;
      }
      id = R.id.tv_title_standard_article;
      TextView tvTitleStandardArticle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleStandardArticle == null) {
        break missingId;
      }

      return new ItemBlockStandardArticleBinding((ConstraintLayout) rootView, articleBottomButtons1,
          containerArticle, includeFooterArticle3, ivStandardArticle, ivStandardArticleBorder,
          tvReadingTime, tvSubtypeStandardArticle, tvTitleStandardArticle);
    }
    // Example: if tv_reading_time is missing, id still holds R.id.tv_reading_time here, so the
    // message names that resource; the subtype and title lookups are never reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
