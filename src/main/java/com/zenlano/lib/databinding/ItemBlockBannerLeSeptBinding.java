/*
 * Binds the item_block_banner_le_sept layout, a ConstraintLayout root with an arrow image, a main
 * image, a subtitle and a title, all four required. Both inflate overloads end in bind. bind looks
 * the children up in the order arrow, image, subtitle, title and stops at the first one absent
 * with a NullPointerException naming it. Only after all four are found is the root cast and the
 * binding built.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class ItemBlockBannerLeSeptBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * findChildViewById returns a generic type that is cast on assignment, so the view with this id
   * must be an AppCompatImageView or a subclass, or the lookup line throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView leSeptBannerArrow;

  @NonNull
  public final AppCompatImageView leSeptBannerImage;

  @NonNull
  public final TextView leSeptBannerSubtitle;

  @NonNull
  public final TextView leSeptBannerTitle;

  private ItemBlockBannerLeSeptBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView leSeptBannerArrow,
      @NonNull AppCompatImageView leSeptBannerImage, @NonNull TextView leSeptBannerSubtitle,
      @NonNull TextView leSeptBannerTitle) {
    this.rootView = rootView;
    this.leSeptBannerArrow = leSeptBannerArrow;
    this.leSeptBannerImage = leSeptBannerImage;
    this.leSeptBannerSubtitle = leSeptBannerSubtitle;
    this.leSeptBannerTitle = leSeptBannerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockBannerLeSeptBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates with a null parent and no attaching, so the returned root has no parent and
    // its own layout attributes are dropped, because there is no parent to build params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockBannerLeSeptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_block_banner_le_sept, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockBannerLeSeptBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The arrow is looked up first, so a layout lacking both the arrow and the title reports
      // le_sept_banner_arrow.
      id = R.id.le_sept_banner_arrow;
      AppCompatImageView leSeptBannerArrow = ViewBindings.findChildViewById(rootView, id);
      if (leSeptBannerArrow == null) {
        break missingId;
      }

      id = R.id.le_sept_banner_image;
      AppCompatImageView leSeptBannerImage = ViewBindings.findChildViewById(rootView, id);
      if (leSeptBannerImage == null) {
        break missingId;
      }

      id = R.id.le_sept_banner_subtitle;
      TextView leSeptBannerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (leSeptBannerSubtitle == null) {
        break missingId;
      }

      id = R.id.le_sept_banner_title;
      TextView leSeptBannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (leSeptBannerTitle == null) {
        break missingId;
      }

      // The cast of the root runs only here, after the four children were found, so a root of the
      // wrong type surfaces as ClassCastException rather than as a missing id.
      return new ItemBlockBannerLeSeptBinding((ConstraintLayout) rootView, leSeptBannerArrow,
          leSeptBannerImage, leSeptBannerSubtitle, leSeptBannerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
