/*
 * Holds typed references to the promo banner layout's views so callers can set the arrow, image,
 * title and subtitle without repeated lookups. The inflate overloads inflate
 * R.layout.item_block_banner_promo and pass the root to bind. bind finds each required child by id
 * in a fixed order and builds the instance only when all five are present. A missing view stops
 * the lookup at the first absent id and ends in a NullPointerException naming that id. Every field
 * is final and set once in the private constructor, so a binding stays tied to the one view tree
 * it was built from.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class ItemBlockBannerPromoBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the passed view to ConstraintLayout, so the layout's root
   * must be that type or the cast throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView promoBannerBannerArrow;

  @NonNull
  public final AppCompatImageView promoBannerBannerImage;

  @NonNull
  public final TextView promoBannerBannerSubtitle;

  @NonNull
  public final LinearLayoutCompat promoBannerBannerTextContainer;

  @NonNull
  public final TextView promoBannerBannerTitle;

  private ItemBlockBannerPromoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView promoBannerBannerArrow,
      @NonNull AppCompatImageView promoBannerBannerImage,
      @NonNull TextView promoBannerBannerSubtitle,
      @NonNull LinearLayoutCompat promoBannerBannerTextContainer,
      @NonNull TextView promoBannerBannerTitle) {
    this.rootView = rootView;
    this.promoBannerBannerArrow = promoBannerBannerArrow;
    this.promoBannerBannerImage = promoBannerBannerImage;
    this.promoBannerBannerSubtitle = promoBannerBannerSubtitle;
    this.promoBannerBannerTextContainer = promoBannerBannerTextContainer;
    this.promoBannerBannerTitle = promoBannerBannerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockBannerPromoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to inflate so the root gets layout params suited to that parent, but the root
   * is never attached during inflation. addView attaches it only when attachToParent is true, and
   * that case requires a non-null parent.
   */
  @NonNull
  public static ItemBlockBannerPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_block_banner_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated tree whose root is a ConstraintLayout. Lookups run arrow, image,
   * subtitle, text container, title, so if both the image and the title are missing, only the
   * image id is reported.
   */
  @NonNull
  public static ItemBlockBannerPromoBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the shared throw below, with id still
    // holding the id that was not found.
    missingId: {
      id = R.id.promo_banner_banner_arrow;
      AppCompatImageView promoBannerBannerArrow = ViewBindings.findChildViewById(rootView, id);
      if (promoBannerBannerArrow == null) {
        break missingId;
      }

      id = R.id.promo_banner_banner_image;
      AppCompatImageView promoBannerBannerImage = ViewBindings.findChildViewById(rootView, id);
      if (promoBannerBannerImage == null) {
        break missingId;
      }

      id = R.id.promo_banner_banner_subtitle;
      TextView promoBannerBannerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (promoBannerBannerSubtitle == null) {
        break missingId;
      }

      id = R.id.promo_banner_banner_text_container;
      LinearLayoutCompat promoBannerBannerTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (promoBannerBannerTextContainer == null) {
        break missingId;
      }

      id = R.id.promo_banner_banner_title;
      TextView promoBannerBannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (promoBannerBannerTitle == null) {
        break missingId;
      }

      return new ItemBlockBannerPromoBinding((ConstraintLayout) rootView, promoBannerBannerArrow,
          promoBannerBannerImage, promoBannerBannerSubtitle, promoBannerBannerTextContainer,
          promoBannerBannerTitle);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message is
    // readable instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
