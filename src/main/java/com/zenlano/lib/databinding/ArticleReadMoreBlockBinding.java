/*
 * Gives typed access to the views of the article_read_more_block layout, whose root is a
 * ConstraintLayout. Both inflate overloads inflate the layout without attaching it, optionally add
 * it to a parent, and then pass the root to bind. bind looks up each required child by id in a
 * fixed order and fails on the first one that is absent. The resulting object holds only view
 * references, and articleTextBlockContainer is the root itself rather than a child.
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

public final class ArticleReadMoreBlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout articleBorderLeft;

  @NonNull
  public final ImageView articleGradient;

  @NonNull
  public final ConstraintLayout articleTextBlockContainer;

  @NonNull
  public final MaterialTextView articleTextBlockTv;

  private ArticleReadMoreBlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout articleBorderLeft, @NonNull ImageView articleGradient,
      @NonNull ConstraintLayout articleTextBlockContainer,
      @NonNull MaterialTextView articleTextBlockTv) {
    this.rootView = rootView;
    this.articleBorderLeft = articleBorderLeft;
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
  public static ArticleReadMoreBlockBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into LayoutParams, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleReadMoreBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with false and added afterwards, so the parent still supplies
    // LayoutParams while the returned root stays the inflated view. Passing attachToParent true
    // requires a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.article_read_more_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleReadMoreBlockBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.article_border_left;
      FrameLayout articleBorderLeft = ViewBindings.findChildViewById(rootView, id);
      if (articleBorderLeft == null) {
        break missingId;
      }

      id = R.id.article_gradient;
      ImageView articleGradient = ViewBindings.findChildViewById(rootView, id);
      if (articleGradient == null) {
        break missingId;
      }

      // The container is the root cast to ConstraintLayout, not found by lookup, because the child
      // search does not match the root itself. A root of another type throws ClassCastException
      // here, before the text view is searched.
      ConstraintLayout articleTextBlockContainer = (ConstraintLayout) rootView;

      id = R.id.article_text_block_tv;
      MaterialTextView articleTextBlockTv = ViewBindings.findChildViewById(rootView, id);
      if (articleTextBlockTv == null) {
        break missingId;
      }

      return new ArticleReadMoreBlockBinding((ConstraintLayout) rootView, articleBorderLeft,
          articleGradient, articleTextBlockContainer, articleTextBlockTv);
    }
    // This point is reached only through break, with id holding the first missing view. If the
    // gradient and the text view are both absent, the message names article_gradient.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
