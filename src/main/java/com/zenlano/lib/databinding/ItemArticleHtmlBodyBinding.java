/*
 * Binds an HTML-body item whose ConstraintLayout root is exposed privately for getRoot and
 * publicly as clWebviewArticle, alongside a gradient image. bind requires the gradient image below
 * the root, then casts the root for both references. inflate always ends in bind, so both entry
 * points share the same check.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class ItemArticleHtmlBodyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView articleGradient;

  /**
   * Refers to the root itself, not a child, and is never looked up by ID.
   */
  @NonNull
  public final ConstraintLayout clWebviewArticle;

  private ItemArticleHtmlBodyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView articleGradient, @NonNull ConstraintLayout clWebviewArticle) {
    this.rootView = rootView;
    this.articleGradient = articleGradient;
    this.clWebviewArticle = clWebviewArticle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArticleHtmlBodyBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflation: no parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArticleHtmlBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, since attachToRoot is false.
    View root = inflater.inflate(R.layout.item_article_html_body, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArticleHtmlBodyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only ID checked, so any missing-view error names article_gradient.
      id = R.id.article_gradient;
      ImageView articleGradient = ViewBindings.findChildViewById(rootView, id);
      if (articleGradient == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout. This can happen
      // only after the gradient lookup succeeds.
      ConstraintLayout clWebviewArticle = (ConstraintLayout) rootView;

      return new ItemArticleHtmlBodyBinding((ConstraintLayout) rootView, articleGradient,
          clWebviewArticle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
