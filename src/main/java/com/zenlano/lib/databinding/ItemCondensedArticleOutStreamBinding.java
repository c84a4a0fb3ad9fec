/*
 * Binds the item_condensed_article_out_stream layout: a root container with a bottom separator, a
 * title and one included footer. inflate creates the tree and delegates to bind. bind looks up
 * three children in a fixed order, wraps the footer include in its own binding, and throws
 * NullPointerException naming the first id it cannot find.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.zenlano.lib.R;

public final class ItemCondensedArticleOutStreamBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the root view itself, not to a separate child.
   */
  @NonNull
  public final ConstraintLayout containerArticle;

  @NonNull
  public final FrameLayout flSeparatorBottom;

  @NonNull
  public final ItemHomeArticleFooterBinding includeFooterArticle;

  @NonNull
  public final MaterialTextView tvTitle;

  private ItemCondensedArticleOutStreamBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerArticle, @NonNull FrameLayout flSeparatorBottom,
      @NonNull ItemHomeArticleFooterBinding includeFooterArticle,
      @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.containerArticle = containerArticle;
    this.flSeparatorBottom = flSeparatorBottom;
    this.includeFooterArticle = includeFooterArticle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCondensedArticleOutStreamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCondensedArticleOutStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; it is attached afterwards so the returned view is
    // the item root. attachToParent true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.item_condensed_article_out_stream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCondensedArticleOutStreamBinding bind(@NonNull View rootView) {
    // A root of any other class fails here with ClassCastException, before any child lookup.
    ConstraintLayout containerArticle = (ConstraintLayout) rootView;
    int id;
    missingId: {
      // The separator is checked first, so a layout lacking several views reports
      // fl_separator_bottom before the others.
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
      // The footer binding runs its own required lookups and may throw with an id from inside the
      // footer rather than from this layout.
      ItemHomeArticleFooterBinding binding_includeFooterArticle = ItemHomeArticleFooterBinding.bind(includeFooterArticle);

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemCondensedArticleOutStreamBinding((ConstraintLayout) rootView, containerArticle,
          flSeparatorBottom, binding_includeFooterArticle, tvTitle);
    }
    // getResourceName turns the numeric id left by the failed step into a readable name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
