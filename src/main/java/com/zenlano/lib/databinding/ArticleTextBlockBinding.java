/*
 * Binds the article_text_block layout and resolves a gradient image and a text view beneath a
 * ConstraintLayout root. The inflate overloads create the root without attaching it, add it to the
 * parent only on request, and then call bind. bind reports the first absent id by resource name,
 * and it exposes the root a second time as articleTextBlockContainer.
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

import com.google.android.material.textview.MaterialTextView;
import com.zenlano.lib.R;

public final class ArticleTextBlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView articleGradient;

  @NonNull
  public final ConstraintLayout articleTextBlockContainer;

  @NonNull
  public final MaterialTextView articleTextBlockTv;

  private ArticleTextBlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView articleGradient,
      @NonNull ConstraintLayout articleTextBlockContainer,
      @NonNull MaterialTextView articleTextBlockTv) {
    this.rootView = rootView;
    this.articleGradient = articleGradient;
    this.articleTextBlockContainer = articleTextBlockContainer;
    this.articleTextBlockTv = articleTextBlockTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleTextBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleTextBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView. With false, the parent only shapes
    // the LayoutParams and the caller adds the view later.
    View root = inflater.inflate(R.layout.article_text_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleTextBlockBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.article_gradient;
      ImageView articleGradient = ViewBindings.findChildViewById(rootView, id);
      if (articleGradient == null) {
        break missingId;
      }

      // Reuses the root instead of searching, because the child lookup never returns the root
      // itself. A non-ConstraintLayout root throws ClassCastException before the text view is
      // checked.
      ConstraintLayout articleTextBlockContainer = (ConstraintLayout) rootView;

      id = R.id.article_text_block_tv;
      MaterialTextView articleTextBlockTv = ViewBindings.findChildViewById(rootView, id);
      if (articleTextBlockTv == null) {
        break missingId;
      }

      return new ArticleTextBlockBinding((ConstraintLayout) rootView, articleGradient,
          articleTextBlockContainer, articleTextBlockTv);
    }
    // getResourceName turns the numeric id into its package:type/name form, so a missing text view
    // is reported by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
