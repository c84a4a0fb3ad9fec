/*
 * Binds the magazine banner layout, a ConstraintLayout root with a cover card, a cover image, an
 * arrow, a subtitle, a title and a separator, all six required. The inflate overloads produce the
 * root and hand it to bind, which looks each child up by id in a fixed order and raises a
 * NullPointerException naming the first id that returns null. When all six children are present,
 * the result is a binding whose public final fields give callers direct access with no further
 * lookups.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class ItemBlockBannerMagazineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvBannerMagazineCover;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final AppCompatImageView ivBannerMagazineCover;

  @NonNull
  public final TextView tvBannerMagazineSubtitle;

  @NonNull
  public final TextView tvBannerMagazineTitle;

  /**
   * Typed as plain View, so any view class is accepted for the separator, while the other fields
   * need their declared class or a subclass.
   */
  @NonNull
  public final View viewSeparator;

  private ItemBlockBannerMagazineBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvBannerMagazineCover, @NonNull ImageView ivArrow,
      @NonNull AppCompatImageView ivBannerMagazineCover,
      @NonNull TextView tvBannerMagazineSubtitle, @NonNull TextView tvBannerMagazineTitle,
      @NonNull View viewSeparator) {
    this.rootView = rootView;
    this.cvBannerMagazineCover = cvBannerMagazineCover;
    this.ivArrow = ivArrow;
    this.ivBannerMagazineCover = ivBannerMagazineCover;
    this.tvBannerMagazineSubtitle = tvBannerMagazineSubtitle;
    this.tvBannerMagazineTitle = tvBannerMagazineTitle;
    this.viewSeparator = viewSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockBannerMagazineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockBannerMagazineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it supply layout params, and the root is
    // then added only by the addView below when attachToParent is true.
    View root = inflater.inflate(R.layout.item_block_banner_magazine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockBannerMagazineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches every descendant under the root, so the cover image below is
      // found whether or not it sits inside this card.
      id = R.id.cv_banner_magazine_cover;
      CardView cvBannerMagazineCover = ViewBindings.findChildViewById(rootView, id);
      if (cvBannerMagazineCover == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_banner_magazine_cover;
      AppCompatImageView ivBannerMagazineCover = ViewBindings.findChildViewById(rootView, id);
      if (ivBannerMagazineCover == null) {
        break missingId;
      }

      id = R.id.tv_banner_magazine_subtitle;
      TextView tvBannerMagazineSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBannerMagazineSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_banner_magazine_title;
      TextView tvBannerMagazineTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBannerMagazineTitle == null) {
        break missingId;
      }

      // This is the last lookup: a layout missing only the separator passes five checks and still
      // fails here, with view_separator in the message.
      id = R.id.view_separator;
      View viewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparator == null) {
        break missingId;
      }

      return new ItemBlockBannerMagazineBinding((ConstraintLayout) rootView, cvBannerMagazineCover,
          ivArrow, ivBannerMagazineCover, tvBannerMagazineSubtitle, tvBannerMagazineTitle,
          viewSeparator);
    }
    // getResourceName maps the stored id back to its package:type/name string, so the exception
    // shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
