/*
 * Binds the partner article item layout: inflate creates the views from
 * item_block_partner_article, and bind collects them from under the root. The two
 * BlockBottomButtonsBinding includes are optional and end up null when their views are absent. The
 * image and four text views are required, and the first one missing stops bind with a
 * NullPointerException naming its id. The root ConstraintLayout is exposed both through getRoot
 * and as containerArticle.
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

public final class ItemBlockPartnerArticleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Null whenever the layout has no article_bottom_buttons view, so each use needs a null check.
   */
  @Nullable
  public final BlockBottomButtonsBinding articleBottomButtons;

  /**
   * Refers to the root view itself, so it is the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout containerArticle;

  /**
   * Optional in the same way as articleBottomButtons: null when no view with id include is found.
   */
  @Nullable
  public final BlockBottomButtonsBinding include;

  @NonNull
  public final ImageView ivPartnerArticle;

  @NonNull
  public final TextView tvLeadPartnerArticle;

  @NonNull
  public final TextView tvReadingTime;

  @NonNull
  public final TextView tvSubtypePartnerArticle;

  @NonNull
  public final TextView tvTitlePartnerArticle;

  private ItemBlockPartnerArticleBinding(@NonNull ConstraintLayout rootView,
      @Nullable BlockBottomButtonsBinding articleBottomButtons,
      @NonNull ConstraintLayout containerArticle, @Nullable BlockBottomButtonsBinding include,
      @NonNull ImageView ivPartnerArticle, @NonNull TextView tvLeadPartnerArticle,
      @NonNull TextView tvReadingTime, @NonNull TextView tvSubtypePartnerArticle,
      @NonNull TextView tvTitlePartnerArticle) {
    this.rootView = rootView;
    this.articleBottomButtons = articleBottomButtons;
    this.containerArticle = containerArticle;
    this.include = include;
    this.ivPartnerArticle = ivPartnerArticle;
    this.tvLeadPartnerArticle = tvLeadPartnerArticle;
    this.tvReadingTime = tvReadingTime;
    this.tvSubtypePartnerArticle = tvSubtypePartnerArticle;
    this.tvTitlePartnerArticle = tvTitlePartnerArticle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockPartnerArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockPartnerArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, because attach is false. A true attachToParent
    // with a null parent makes the addView call below throw.
    View root = inflater.inflate(R.layout.item_block_partner_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockPartnerArticleBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any required lookup jump straight to the error path with id naming
    // what was missing.
    missingId: {
      View articleBottomButtons;
      id = R.id.article_bottom_buttons;
      articleBottomButtons = ViewBindings.findChildViewById(rootView, id);
      BlockBottomButtonsBinding articleBottomButtons1;
      // An absent include gives a null binding instead of breaking out, unlike the required views
      // below.
      if (articleBottomButtons == null) {
        articleBottomButtons1 = null;
      } else {
        articleBottomButtons1 = BlockBottomButtonsBinding.bind(articleBottomButtons);
      }

      // Cast from the root rather than looked up, because findChildViewById only searches beneath
      // the root.
      ConstraintLayout containerArticle = (ConstraintLayout) rootView;

      View include1;
      // id is reassigned before any break can happen, so a missing include never reaches the error
      // message.
      id = R.id.include;
      include1 = ViewBindings.findChildViewById(rootView, id);
      BlockBottomButtonsBinding include;
      if (include1 == null) {
        include = null;
      } else {
        include = BlockBottomButtonsBinding.bind(include1);
      }

      // Every lookup from here is required, and a null result jumps to the error path.
      id = R.id.iv_partner_article;
      ImageView ivPartnerArticle = ViewBindings.findChildViewById(rootView, id);
      if (ivPartnerArticle == null) {
        break missingId;
      }

      id = R.id.tv_lead_partner_article;
      TextView tvLeadPartnerArticle = ViewBindings.findChildViewById(rootView, id);
      if (tvLeadPartnerArticle == null) {
        break missingId;
      }

      id = R.id.tv_reading_time;
      TextView tvReadingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvReadingTime == null) {
        break missingId;
      }

      id = R.id.tv_subtype_partner_article;
      TextView tvSubtypePartnerArticle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtypePartnerArticle == null) {
        break missingId;
      }

      id = R.id.tv_title_partner_article;
      TextView tvTitlePartnerArticle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePartnerArticle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when every
      // child was found.
      return new ItemBlockPartnerArticleBinding((ConstraintLayout) rootView, articleBottomButtons1,
          containerArticle, include, ivPartnerArticle, tvLeadPartnerArticle, tvReadingTime,
          tvSubtypePartnerArticle, tvTitlePartnerArticle);
    }
    // Say only tv_reading_time is absent. The image and lead lookups succeed, the next check
    // breaks with id at R.id.tv_reading_time, and the message ends with that entry's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
