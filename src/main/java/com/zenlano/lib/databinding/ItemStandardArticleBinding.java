/*
 * Binds the item_standard_article layout: a ConstraintLayout root holding an image, a title, two
 * separator frames, a barrier frame and three included sub-layouts, each wrapped in its own
 * binding. inflate loads the layout detached and passes the root to bind. bind looks up each child
 * by ID in a fixed order and either builds the holder or throws, naming the first ID it could not
 * find. The included bindings are created inside bind from the include roots it locates.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.zenlano.lib.R;

public final class ItemStandardArticleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout barrier;

  /**
   * containerArticle is the root view itself, not a separate child.
   */
  @NonNull
  public final ConstraintLayout containerArticle;

  @NonNull
  public final FrameLayout flSeparatorBottom;

  @NonNull
  public final FrameLayout flSeparatorTop;

  /**
   * A nested binding over the include_footer_article subtree. Views inside it are reached through
   * this object, not through fields of this class.
   */
  @NonNull
  public final ItemHomeArticleFooterBinding includeFooterArticle;

  @NonNull
  public final ItemHomeArticleInfoBinding includeInfoArticle;

  @NonNull
  public final ItemHomeArticleSubtypeBinding includeSubtypeArticle;

  @NonNull
  public final ImageView ivArticle;

  @NonNull
  public final MaterialTextView tvTitle;

  private ItemStandardArticleBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout barrier, @NonNull ConstraintLayout containerArticle,
      @NonNull FrameLayout flSeparatorBottom, @NonNull FrameLayout flSeparatorTop,
      @NonNull ItemHomeArticleFooterBinding includeFooterArticle,
      @NonNull ItemHomeArticleInfoBinding includeInfoArticle,
      @NonNull ItemHomeArticleSubtypeBinding includeSubtypeArticle, @NonNull ImageView ivArticle,
      @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.containerArticle = containerArticle;
    this.flSeparatorBottom = flSeparatorBottom;
    this.flSeparatorTop = flSeparatorTop;
    this.includeFooterArticle = includeFooterArticle;
    this.includeInfoArticle = includeInfoArticle;
    this.includeSubtypeArticle = includeSubtypeArticle;
    this.ivArticle = ivArticle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStandardArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStandardArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_standard_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStandardArticleBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Each step sets id before it searches, so when a break leaves this block, id still names the
    // view that was not found. For example, if barrier exists but fl_separator_bottom does not, id
    // holds R.id.fl_separator_bottom when the exception is built.
    missingId: {
      id = R.id.barrier;
      FrameLayout barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      // There is no lookup for the container: the root is cast and reused, so this step cannot
      // break out.
      ConstraintLayout containerArticle = (ConstraintLayout) rootView;

      id = R.id.fl_separator_bottom;
      FrameLayout flSeparatorBottom = ViewBindings.findChildViewById(rootView, id);
      if (flSeparatorBottom == null) {
        break missingId;
      }

      id = R.id.fl_separator_top;
      FrameLayout flSeparatorTop = ViewBindings.findChildViewById(rootView, id);
      if (flSeparatorTop == null) {
        break missingId;
      }

      id = R.id.include_footer_article;
      View includeFooterArticle = ViewBindings.findChildViewById(rootView, id);
      if (includeFooterArticle == null) {
        break missingId;
      }
      // The located include root is handed to ItemHomeArticleFooterBinding.bind, and the returned
      // binding is stored instead of the raw view.
      ItemHomeArticleFooterBinding binding_includeFooterArticle = ItemHomeArticleFooterBinding.bind(includeFooterArticle);

      id = R.id.include_info_article;
      View includeInfoArticle = ViewBindings.findChildViewById(rootView, id);
      if (includeInfoArticle == null) {
        break missingId;
      }
      ItemHomeArticleInfoBinding binding_includeInfoArticle = ItemHomeArticleInfoBinding.bind(includeInfoArticle);

      id = R.id.include_subtype_article;
      View includeSubtypeArticle = ViewBindings.findChildViewById(rootView, id);
      if (includeSubtypeArticle == null) {
        break missingId;
      }
      ItemHomeArticleSubtypeBinding binding_includeSubtypeArticle = ItemHomeArticleSubtypeBinding.bind(includeSubtypeArticle);

      id = R.id.iv_article;
      // findChildViewById returns the match typed to the variable it is assigned to. A view with
      // this ID but of another class therefore fails with ClassCastException rather than taking
      // the break.
      ImageView ivArticle = ViewBindings.findChildViewById(rootView, id);
      if (ivArticle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemStandardArticleBinding((ConstraintLayout) rootView, barrier, containerArticle,
          flSeparatorBottom, flSeparatorTop, binding_includeFooterArticle, binding_includeInfoArticle,
          binding_includeSubtypeArticle, ivArticle, tvTitle);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
