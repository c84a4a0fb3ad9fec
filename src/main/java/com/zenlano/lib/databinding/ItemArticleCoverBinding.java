/*
 * Binds an article cover item: a cover image, a gradient image, a type icon and a caption text,
 * plus up to four decorative views that may be absent. bind first collects the three frame layouts
 * without checks. It then requires the four image and text views in order, and finally collects
 * the dashed line without a check. The binding is built only if all four required views were
 * found. Callers must null-check flBlackLine, flBorderTop, flImageBorder and tvDashedLine before
 * use, while the other fields are present whenever bind returns.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;
import com.zenlano.lib.views.RoundedDashView;

public final class ItemArticleCoverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Null when the view tree has no fl_black_line. Its absence raises no exception.
   */
  @Nullable
  public final FrameLayout flBlackLine;

  @Nullable
  public final FrameLayout flBorderTop;

  @Nullable
  public final FrameLayout flImageBorder;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivGradient;

  @NonNull
  public final ImageView ivType;

  @NonNull
  public final TextView tvCaptions;

  /**
   * Looked up only after all required views are found. Its absence never triggers the missing-view
   * error.
   */
  @Nullable
  public final RoundedDashView tvDashedLine;

  private ItemArticleCoverBinding(@NonNull ConstraintLayout rootView,
      @Nullable FrameLayout flBlackLine, @Nullable FrameLayout flBorderTop,
      @Nullable FrameLayout flImageBorder, @NonNull ImageView ivCover, @NonNull ImageView ivGradient,
      @NonNull ImageView ivType, @NonNull TextView tvCaptions,
      @Nullable RoundedDashView tvDashedLine) {
    this.rootView = rootView;
    this.flBlackLine = flBlackLine;
    this.flBorderTop = flBorderTop;
    this.flImageBorder = flImageBorder;
    this.ivCover = ivCover;
    this.ivGradient = ivGradient;
    this.ivType = ivType;
    this.tvCaptions = tvCaptions;
    this.tvDashedLine = tvDashedLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArticleCoverBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflation: no parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArticleCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only, because attachToRoot is false here.
    View root = inflater.inflate(R.layout.item_article_cover, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArticleCoverBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Optional views: absent in some layout variants
      FrameLayout flBlackLine = ViewBindings.findChildViewById(rootView, R.id.fl_black_line);

      // Like the lookup above, this passes the ID directly and leaves id untouched, so optional
      // views can never be the ID named in the error.
      FrameLayout flBorderTop = ViewBindings.findChildViewById(rootView, R.id.fl_border_top);

      FrameLayout flImageBorder = ViewBindings.findChildViewById(rootView, R.id.fl_image_border);

      // id is first assigned here, before any break. That ordering keeps id definitely assigned
      // when the error path reads it.
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_gradient;
      ImageView ivGradient = ViewBindings.findChildViewById(rootView, id);
      if (ivGradient == null) {
        break missingId;
      }

      id = R.id.iv_type;
      ImageView ivType = ViewBindings.findChildViewById(rootView, id);
      if (ivType == null) {
        break missingId;
      }

      id = R.id.tv_captions;
      TextView tvCaptions = ViewBindings.findChildViewById(rootView, id);
      if (tvCaptions == null) {
        break missingId;
      }

      RoundedDashView tvDashedLine = ViewBindings.findChildViewById(rootView, R.id.tv_dashed_line);

      // The root cast happens only on success. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ItemArticleCoverBinding((ConstraintLayout) rootView, flBlackLine, flBorderTop,
          flImageBorder, ivCover, ivGradient, ivType, tvCaptions, tvDashedLine);
    }
    // Take a tree that has iv_cover but lacks iv_gradient. Then id is R.id.iv_gradient, and the
    // message carries that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
