/*
 * Binds the item_condensed_text_article layout: a root container holding a title and three
 * included sub-layouts (footer, info and subtype), with no image view. inflate creates the view
 * tree and passes it to bind. bind resolves the includes first and wraps each in its own binding,
 * then looks up the title. The first view not found, at this level or inside an include, ends the
 * call with a NullPointerException naming that id.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.zenlano.lib.R;

public final class ItemCondensedTextArticleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the root itself; the child search in bind would never return the root, so the cast root
   * is reused.
   */
  @NonNull
  public final ConstraintLayout containerArticle;

  @NonNull
  public final ItemHomeArticleFooterBinding includeFooterArticle;

  @NonNull
  public final ItemHomeArticleInfoBinding includeInfoArticle;

  @NonNull
  public final ItemHomeArticleSubtypeBinding includeSubtypeArticle;

  @NonNull
  public final MaterialTextView tvTitle;

  private ItemCondensedTextArticleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerArticle,
      @NonNull ItemHomeArticleFooterBinding includeFooterArticle,
      @NonNull ItemHomeArticleInfoBinding includeInfoArticle,
      @NonNull ItemHomeArticleSubtypeBinding includeSubtypeArticle,
      @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.containerArticle = containerArticle;
    this.includeFooterArticle = includeFooterArticle;
    this.includeInfoArticle = includeInfoArticle;
    this.includeSubtypeArticle = includeSubtypeArticle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCondensedTextArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCondensedTextArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; adding happens next, so the inflated root is what
    // gets bound and returned. Passing true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.item_condensed_text_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCondensedTextArticleBinding bind(@NonNull View rootView) {
    // Requires the root to be a ConstraintLayout; anything else throws ClassCastException.
    ConstraintLayout containerArticle = (ConstraintLayout) rootView;
    int id;
    missingId: {
      // The lookups run in the order footer, info, subtype, title; that order decides which id is
      // reported when several are absent.
      id = R.id.include_footer_article;
      View includeFooterArticle = ViewBindings.findChildViewById(rootView, id);
      if (includeFooterArticle == null) {
        break missingId;
      }
      // The nested bind validates the footer's own children, so a failure there surfaces before
      // info, subtype or title are checked.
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

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The same root is passed twice, once as the private root and once as containerArticle.
      return new ItemCondensedTextArticleBinding((ConstraintLayout) rootView, containerArticle,
          binding_includeFooterArticle, binding_includeInfoArticle, binding_includeSubtypeArticle,
          tvTitle);
    }
    // id still holds whichever id failed last, and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
