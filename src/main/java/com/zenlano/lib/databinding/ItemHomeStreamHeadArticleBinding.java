/*
 * Wraps the item_home_stream_head_article layout, a ConstraintLayout root with an article image, a
 * gradient image, lead and title texts and an included footer, in typed fields. Inflation goes
 * through bind, which checks each required child in turn and throws naming the first missing id;
 * the footer view is wrapped in its own ItemHomeArticleFooterBinding.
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

import com.google.android.material.textview.MaterialTextView;
import com.zenlano.lib.R;

public final class ItemHomeStreamHeadArticleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root: bind assigns the cast root view to this field rather than finding a
   * child.
   */
  @NonNull
  public final ConstraintLayout containerArticle;

  @NonNull
  public final ItemHomeArticleFooterBinding includeFooterArticle;

  @NonNull
  public final ImageView ivArticle;

  @NonNull
  public final ImageView ivGradientHomeStreamHeadArticle;

  @NonNull
  public final TextView tvLead;

  @NonNull
  public final MaterialTextView tvTitle;

  private ItemHomeStreamHeadArticleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerArticle,
      @NonNull ItemHomeArticleFooterBinding includeFooterArticle, @NonNull ImageView ivArticle,
      @NonNull ImageView ivGradientHomeStreamHeadArticle, @NonNull TextView tvLead,
      @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.containerArticle = containerArticle;
    this.includeFooterArticle = includeFooterArticle;
    this.ivArticle = ivArticle;
    this.ivGradientHomeStreamHeadArticle = ivGradientHomeStreamHeadArticle;
    this.tvLead = tvLead;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeStreamHeadArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeStreamHeadArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout parameters for parent;
    // addView then attaches only when asked.
    View root = inflater.inflate(R.layout.item_home_stream_head_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeStreamHeadArticleBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is named in the error.
    int id;
    missingId: {
      // The root itself serves as containerArticle, so no lookup is needed; a root that is not a
      // ConstraintLayout throws ClassCastException before any child is searched.
      ConstraintLayout containerArticle = (ConstraintLayout) rootView;

      id = R.id.include_footer_article;
      // The footer must be a descendant of the root; only once found is it passed to the footer
      // binding's own bind.
      View includeFooterArticle = ViewBindings.findChildViewById(rootView, id);
      if (includeFooterArticle == null) {
        break missingId;
      }
      ItemHomeArticleFooterBinding binding_includeFooterArticle = ItemHomeArticleFooterBinding.bind(includeFooterArticle);

      id = R.id.iv_article;
      ImageView ivArticle = ViewBindings.findChildViewById(rootView, id);
      if (ivArticle == null) {
        break missingId;
      }

      id = R.id.iv_gradient_home_stream_head_article;
      ImageView ivGradientHomeStreamHeadArticle = ViewBindings.findChildViewById(rootView, id);
      if (ivGradientHomeStreamHeadArticle == null) {
        break missingId;
      }

      id = R.id.tv_lead;
      TextView tvLead = ViewBindings.findChildViewById(rootView, id);
      if (tvLead == null) {
        break missingId;
      }

      id = R.id.tv_title;
      // MaterialTextView is the declared type here, so the view with this id must be one or a
      // subclass, otherwise the assignment throws ClassCastException.
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemHomeStreamHeadArticleBinding((ConstraintLayout) rootView, containerArticle,
          binding_includeFooterArticle, ivArticle, ivGradientHomeStreamHeadArticle, tvLead, tvTitle);
    }
    // Reached only by a break, with id still set to the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
