/*
 * Binds the opinion article item layout and, through nested bindings, the layouts included inside
 * it. bind walks the views under the root in a fixed order. The two bottom-button includes are
 * optional and become null when absent. The images, texts and live cartouche are required, and the
 * first missing one ends the walk with a NullPointerException. Found includes are wrapped by
 * BlockBottomButtonsOnIvBinding.bind or EnDirectCartoucheBinding.bind, so callers reach their
 * inner views through these nested bindings. The root ConstraintLayout also serves as
 * containerArticle.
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

public final class ItemBlockOpinionArticleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Null when the inflated layout has no article_bottom_buttons view, so callers must check it
   * before use.
   */
  @Nullable
  public final BlockBottomButtonsOnIvBinding articleBottomButtons;

  /**
   * The same object as the root view, not a separate child.
   */
  @NonNull
  public final ConstraintLayout containerArticle;

  /**
   * Like articleBottomButtons, this is null when no view with id include exists under the root.
   */
  @Nullable
  public final BlockBottomButtonsOnIvBinding include;

  @NonNull
  public final ImageView ivPremium;

  @NonNull
  public final ImageView ivStandardImage;

  /**
   * Never null. bind throws before construction if the ly_en_direct view is absent.
   */
  @NonNull
  public final EnDirectCartoucheBinding lyEnDirect;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvReadingTimeStandardImage;

  @NonNull
  public final TextView tvSubtypeStandardImage;

  @NonNull
  public final TextView tvTitle;

  private ItemBlockOpinionArticleBinding(@NonNull ConstraintLayout rootView,
      @Nullable BlockBottomButtonsOnIvBinding articleBottomButtons,
      @NonNull ConstraintLayout containerArticle, @Nullable BlockBottomButtonsOnIvBinding include,
      @NonNull ImageView ivPremium, @NonNull ImageView ivStandardImage,
      @NonNull EnDirectCartoucheBinding lyEnDirect, @NonNull TextView tvAuthor,
      @NonNull TextView tvReadingTimeStandardImage, @NonNull TextView tvSubtypeStandardImage,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.articleBottomButtons = articleBottomButtons;
    this.containerArticle = containerArticle;
    this.include = include;
    this.ivPremium = ivPremium;
    this.ivStandardImage = ivStandardImage;
    this.lyEnDirect = lyEnDirect;
    this.tvAuthor = tvAuthor;
    this.tvReadingTimeStandardImage = tvReadingTimeStandardImage;
    this.tvSubtypeStandardImage = tvSubtypeStandardImage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockOpinionArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockOpinionArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the parent only supplies layout params here. Attaching happens
    // next, and only if asked, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_block_opinion_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockOpinionArticleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      View articleBottomButtons;
      id = R.id.article_bottom_buttons;
      // A missing view is allowed here. There is no break, and the nested binding just stays null.
      articleBottomButtons = ViewBindings.findChildViewById(rootView, id);
      BlockBottomButtonsOnIvBinding articleBottomButtons1;
      if (articleBottomButtons == null) {
        articleBottomButtons1 = null;
      } else {
        articleBottomButtons1 = BlockBottomButtonsOnIvBinding.bind(articleBottomButtons);
      }

      // Taken from the root itself, because findChildViewById searches the root's children and so
      // would not match the root's own id.
      ConstraintLayout containerArticle = (ConstraintLayout) rootView;

      View include1;
      // id is overwritten before its next use, so an absent include never appears in the error
      // message.
      id = R.id.include;
      include1 = ViewBindings.findChildViewById(rootView, id);
      BlockBottomButtonsOnIvBinding include;
      if (include1 == null) {
        include = null;
      } else {
        include = BlockBottomButtonsOnIvBinding.bind(include1);
      }

      // From here on every lookup is required. A null result breaks out with id still set to the
      // view just searched.
      id = R.id.iv_premium;
      ImageView ivPremium = ViewBindings.findChildViewById(rootView, id);
      if (ivPremium == null) {
        break missingId;
      }

      id = R.id.iv_standard_image;
      ImageView ivStandardImage = ViewBindings.findChildViewById(rootView, id);
      if (ivStandardImage == null) {
        break missingId;
      }

      id = R.id.ly_en_direct;
      View lyEnDirect = ViewBindings.findChildViewById(rootView, id);
      if (lyEnDirect == null) {
        break missingId;
      }
      // Wraps the found view in its own binding, so the cartouche's inner views are reached
      // through lyEnDirect.
      EnDirectCartoucheBinding binding_lyEnDirect = EnDirectCartoucheBinding.bind(lyEnDirect);

      id = R.id.tv_author;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tv_reading_time_standard_image;
      TextView tvReadingTimeStandardImage = ViewBindings.findChildViewById(rootView, id);
      if (tvReadingTimeStandardImage == null) {
        break missingId;
      }

      id = R.id.tv_subtype_standard_image;
      TextView tvSubtypeStandardImage = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtypeStandardImage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is passed twice: once as the root and once as containerArticle.
      return new ItemBlockOpinionArticleBinding((ConstraintLayout) rootView,
          articleBottomButtons1, containerArticle, include, ivPremium, ivStandardImage,
          binding_lyEnDirect, tvAuthor, tvReadingTimeStandardImage, tvSubtypeStandardImage,
          tvTitle);
    }
    // Only the first missing required view is reported. If both tv_author and tv_title are absent,
    // the walk breaks at tv_author and the message names only that one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
