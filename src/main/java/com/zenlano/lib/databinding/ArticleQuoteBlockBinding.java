/*
 * Binds the article_quote_block layout, a ConstraintLayout root holding a gradient image, top and
 * bottom border frames and the quote text view. bind checks four children by id in order and uses
 * the root itself as the text block container, so that field and rootView hold the same object.
 * The first missing child ends binding with a NullPointerException that names its id; otherwise
 * every field is non-null.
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

public final class ArticleQuoteBlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView articleGradient;

  @NonNull
  public final FrameLayout articleQuoteBorderBottom;

  @NonNull
  public final FrameLayout articleQuoteBorderTop;

  /**
   * Same object as the root: bind assigns the cast rootView here instead of looking up an id.
   */
  @NonNull
  public final ConstraintLayout articleTextBlockContainer;

  @NonNull
  public final MaterialTextView articleTextBlockTv;

  private ArticleQuoteBlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView articleGradient, @NonNull FrameLayout articleQuoteBorderBottom,
      @NonNull FrameLayout articleQuoteBorderTop,
      @NonNull ConstraintLayout articleTextBlockContainer,
      @NonNull MaterialTextView articleTextBlockTv) {
    this.rootView = rootView;
    this.articleGradient = articleGradient;
    this.articleQuoteBorderBottom = articleQuoteBorderBottom;
    this.articleQuoteBorderTop = articleQuoteBorderTop;
    this.articleTextBlockContainer = articleTextBlockContainer;
    this.articleTextBlockTv = articleTextBlockTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleQuoteBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleQuoteBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so root is the layout's own top view; it is attached below only
    // when asked.
    View root = inflater.inflate(R.layout.article_quote_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleQuoteBlockBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.article_gradient;
      ImageView articleGradient = ViewBindings.findChildViewById(rootView, id);
      if (articleGradient == null) {
        break missingId;
      }

      id = R.id.article_quote_border_bottom;
      FrameLayout articleQuoteBorderBottom = ViewBindings.findChildViewById(rootView, id);
      if (articleQuoteBorderBottom == null) {
        break missingId;
      }

      id = R.id.article_quote_border_top;
      FrameLayout articleQuoteBorderTop = ViewBindings.findChildViewById(rootView, id);
      if (articleQuoteBorderTop == null) {
        break missingId;
      }

      // The container is the root itself, so it is taken by cast, not by lookup; a ViewGroup root
      // that is not a ConstraintLayout throws ClassCastException here, before the text view is
      // checked.
      ConstraintLayout articleTextBlockContainer = (ConstraintLayout) rootView;

      id = R.id.article_text_block_tv;
      MaterialTextView articleTextBlockTv = ViewBindings.findChildViewById(rootView, id);
      if (articleTextBlockTv == null) {
        break missingId;
      }

      // The root appears twice: once as rootView and once, through the earlier cast, as
      // articleTextBlockContainer.
      return new ArticleQuoteBlockBinding((ConstraintLayout) rootView, articleGradient,
          articleQuoteBorderBottom, articleQuoteBorderTop, articleTextBlockContainer,
          articleTextBlockTv);
    }
    // Example: if the top border is missing, the gradient and bottom-border lookups pass, id is
    // left at article_quote_border_top, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
