/*
 * Binds one slider element layout, whose root is a CardView rather than a ConstraintLayout.
 * inflate creates the views from item_block_slider_element. bind then gathers the bookmark and
 * headphone buttons, four images, three texts and the live-cartouche include from under that root.
 * Every child is required, and the first absent one in the lookup order below ends bind with a
 * NullPointerException naming it. containerArticle and getRoot give the same CardView.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class ItemBlockSliderElementBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The same CardView as the root; no separate child is looked up for it.
   */
  @NonNull
  public final CardView containerArticle;

  @NonNull
  public final ImageButton ivBookmark;

  @NonNull
  public final ImageView ivCarouselElement;

  @NonNull
  public final ImageButton ivHeadphone;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivPremium;

  /**
   * Wraps the included cartouche layout, so its inner views are reached through this nested
   * binding.
   */
  @NonNull
  public final EnDirectCartoucheBinding lyEnDirect;

  @NonNull
  public final TextView tvLeadVideoListElement;

  @NonNull
  public final TextView tvReadingTimeCarouselElement;

  @NonNull
  public final TextView tvTitleCarouselElement;

  private ItemBlockSliderElementBinding(@NonNull CardView rootView,
      @NonNull CardView containerArticle, @NonNull ImageButton ivBookmark,
      @NonNull ImageView ivCarouselElement, @NonNull ImageButton ivHeadphone,
      @NonNull ImageView ivPlay, @NonNull ImageView ivPremium,
      @NonNull EnDirectCartoucheBinding lyEnDirect, @NonNull TextView tvLeadVideoListElement,
      @NonNull TextView tvReadingTimeCarouselElement, @NonNull TextView tvTitleCarouselElement) {
    this.rootView = rootView;
    this.containerArticle = containerArticle;
    this.ivBookmark = ivBookmark;
    this.ivCarouselElement = ivCarouselElement;
    this.ivHeadphone = ivHeadphone;
    this.ivPlay = ivPlay;
    this.ivPremium = ivPremium;
    this.lyEnDirect = lyEnDirect;
    this.tvLeadVideoListElement = tvLeadVideoListElement;
    this.tvReadingTimeCarouselElement = tvReadingTimeCarouselElement;
    this.tvTitleCarouselElement = tvTitleCarouselElement;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockSliderElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockSliderElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the parent only lends layout params. addView below attaches the
    // root when asked, and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_block_slider_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockSliderElementBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a CardView fails with
      // ClassCastException before any missing-id check.
      CardView containerArticle = (CardView) rootView;

      // Each id is stored before its search, so a break leaves id naming the first view not found.
      id = R.id.iv_bookmark;
      ImageButton ivBookmark = ViewBindings.findChildViewById(rootView, id);
      if (ivBookmark == null) {
        break missingId;
      }

      id = R.id.iv_carousel_element;
      ImageView ivCarouselElement = ViewBindings.findChildViewById(rootView, id);
      if (ivCarouselElement == null) {
        break missingId;
      }

      id = R.id.iv_headphone;
      ImageButton ivHeadphone = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadphone == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_premium;
      ImageView ivPremium = ViewBindings.findChildViewById(rootView, id);
      if (ivPremium == null) {
        break missingId;
      }

      id = R.id.ly_en_direct;
      View lyEnDirect = ViewBindings.findChildViewById(rootView, id);
      if (lyEnDirect == null) {
        break missingId;
      }
      // The view was found, so the nested binding is built from it.
      EnDirectCartoucheBinding binding_lyEnDirect = EnDirectCartoucheBinding.bind(lyEnDirect);

      id = R.id.tv_lead_video_list_element;
      TextView tvLeadVideoListElement = ViewBindings.findChildViewById(rootView, id);
      if (tvLeadVideoListElement == null) {
        break missingId;
      }

      id = R.id.tv_reading_time_carousel_element;
      TextView tvReadingTimeCarouselElement = ViewBindings.findChildViewById(rootView, id);
      if (tvReadingTimeCarouselElement == null) {
        break missingId;
      }

      id = R.id.tv_title_carousel_element;
      TextView tvTitleCarouselElement = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCarouselElement == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as containerArticle.
      return new ItemBlockSliderElementBinding((CardView) rootView, containerArticle, ivBookmark,
          ivCarouselElement, ivHeadphone, ivPlay, ivPremium, binding_lyEnDirect,
          tvLeadVideoListElement, tvReadingTimeCarouselElement, tvTitleCarouselElement);
    }
    // If both iv_play and tv_title_carousel_element are missing, the walk stops at iv_play, and
    // the message names only that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
