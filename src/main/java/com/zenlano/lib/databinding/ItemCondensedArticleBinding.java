/*
 * Wraps the item_condensed_article layout in an object with one typed field per required view.
 * Callers reach the title, image, separator, footer frame and three included sub-layouts without
 * repeated lookups. Both inflate overloads build the view tree from the layout resource and pass
 * it to bind. bind can also be called directly on an existing tree, such as a recycled item view.
 * bind resolves every child by id and wraps each included sub-layout in its own binding, so one
 * call builds the whole nested graph. Any absent view aborts with an exception naming its resource
 * id.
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

public final class ItemCondensedArticleBinding implements ViewBinding {
  /**
   * The inflated layout root; private and reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root, cast in bind, because the child lookup never matches the root's own
   * id.
   */
  @NonNull
  public final ConstraintLayout containerArticle;

  @NonNull
  public final FrameLayout flFooterArticle;

  @NonNull
  public final FrameLayout flSeparatorBottom;

  /**
   * Built by the nested class's own bind on the view found for the include id, so its children are
   * already resolved.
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

  private ItemCondensedArticleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerArticle, @NonNull FrameLayout flFooterArticle,
      @NonNull FrameLayout flSeparatorBottom,
      @NonNull ItemHomeArticleFooterBinding includeFooterArticle,
      @NonNull ItemHomeArticleInfoBinding includeInfoArticle,
      @NonNull ItemHomeArticleSubtypeBinding includeSubtypeArticle, @NonNull ImageView ivArticle,
      @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.containerArticle = containerArticle;
    this.flFooterArticle = flFooterArticle;
    this.flSeparatorBottom = flSeparatorBottom;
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
  public static ItemCondensedArticleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's
    // layout_ attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCondensedArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root rather than the parent; the
    // parent only supplies layout params. If attachToParent is true, parent must be non-null, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_condensed_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCondensedArticleBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException if the view passed in is not a ConstraintLayout.
    ConstraintLayout containerArticle = (ConstraintLayout) rootView;
    // id always holds the id of the lookup in progress, so after a break it names the view that
    // was missing.
    int id;
    // Each failed lookup breaks out of this labeled block to the shared error path; a successful
    // pass never reaches that path because the block ends in a return.
    missingId: {
      id = R.id.fl_footer_article;
      // findChildViewById searches the root's descendants but not the root itself, and returns
      // null when nothing matches.
      FrameLayout flFooterArticle = ViewBindings.findChildViewById(rootView, id);
      if (flFooterArticle == null) {
        break missingId;
      }

      id = R.id.fl_separator_bottom;
      FrameLayout flSeparatorBottom = ViewBindings.findChildViewById(rootView, id);
      if (flSeparatorBottom == null) {
        break missingId;
      }

      id = R.id.include_footer_article;
      View includeFooterArticle = ViewBindings.findChildViewById(rootView, id);
      if (includeFooterArticle == null) {
        break missingId;
      }
      // The include is bound immediately, so a view missing inside the footer throws from the
      // nested bind before the remaining lookups here run.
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
      ImageView ivArticle = ViewBindings.findChildViewById(rootView, id);
      if (ivArticle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded.
      return new ItemCondensedArticleBinding((ConstraintLayout) rootView, containerArticle,
          flFooterArticle, flSeparatorBottom, binding_includeFooterArticle,
          binding_includeInfoArticle, binding_includeSubtypeArticle, ivArticle, tvTitle);
    }
    // Example: if tv_title is absent, id still equals R.id.tv_title, and the message carries its
    // full resource name in the form package:id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
