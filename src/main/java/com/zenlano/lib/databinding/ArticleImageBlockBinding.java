/*
 * Binds the article_image_block layout: a ConstraintLayout root with a required image view and a
 * border frame that may be absent. bind fails only when the image view is missing; it stores
 * whatever the border lookup finds, null included, so callers must check articleImageBorder for
 * null before using it.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class ArticleImageBlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView articleImageBlockIv;

  /**
   * Null when the bound layout has no article_image_border child; bind never fails because of it.
   */
  @Nullable
  public final FrameLayout articleImageBorder;

  private ArticleImageBlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView articleImageBlockIv, @Nullable FrameLayout articleImageBorder) {
    this.rootView = rootView;
    this.articleImageBlockIv = articleImageBlockIv;
    this.articleImageBorder = articleImageBorder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleImageBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleImageBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so root is the layout's own ConstraintLayout.
    View root = inflater.inflate(R.layout.article_image_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleImageBlockBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Only the image lookup can break out of this block, so the error message can only name
    // article_image_block_iv.
    missingId: {
      id = R.id.article_image_block_iv;
      AppCompatImageView articleImageBlockIv = ViewBindings.findChildViewById(rootView, id);
      if (articleImageBlockIv == null) {
        break missingId;
      }

      // The border is optional and may be absent from some layout variants.
      FrameLayout articleImageBorder = ViewBindings.findChildViewById(rootView,
          R.id.article_image_border);

      // The border lookup does not set id, so the reported id stays the same; the return passes
      // whatever that lookup found, null included.
      return new ArticleImageBlockBinding((ConstraintLayout) rootView, articleImageBlockIv,
          articleImageBorder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
