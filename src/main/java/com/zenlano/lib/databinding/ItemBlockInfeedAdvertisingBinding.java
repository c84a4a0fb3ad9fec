/*
 * Binds the in-feed advertising item layout, where some views may be absent from the inflated
 * tree. bind treats the barrier, top separator, subtype include and both advertising labels as
 * optional and stores null for them. The image, disclosure icon, logo, source and title must
 * exist. When the included subtype view is found, it is wrapped by
 * ItemHomeArticleSubtypeBinding.bind. clBlockInfeedAdvertising is the root itself, so callers must
 * null-check the @Nullable fields but have two references to one ConstraintLayout.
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

public final class ItemBlockInfeedAdvertisingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Null when the inflated layout has no view with R.id.barrier; bind never fails because it is
   * absent.
   */
  @Nullable
  public final FrameLayout barrier;

  @NonNull
  public final ConstraintLayout clBlockInfeedAdvertising;

  @Nullable
  public final FrameLayout flSeparatorTop;

  /**
   * Nested binding created only when the included view exists; otherwise it is null rather than a
   * binding over nothing.
   */
  @Nullable
  public final ItemHomeArticleSubtypeBinding includeSubtypeArticle;

  @NonNull
  public final ImageView ivAdvertising;

  @Nullable
  public final ImageView ivAdvertisingLabel;

  @NonNull
  public final ImageView ivOutbrainDisclosureIcon;

  @NonNull
  public final ImageView ivOutbrainLogo;

  @Nullable
  public final MaterialTextView tvAdvertisingLabel;

  @NonNull
  public final MaterialTextView tvAdvertisingSource;

  @NonNull
  public final MaterialTextView tvAdvertisingTitle;

  private ItemBlockInfeedAdvertisingBinding(@NonNull ConstraintLayout rootView,
      @Nullable FrameLayout barrier, @NonNull ConstraintLayout clBlockInfeedAdvertising,
      @Nullable FrameLayout flSeparatorTop,
      @Nullable ItemHomeArticleSubtypeBinding includeSubtypeArticle,
      @NonNull ImageView ivAdvertising, @Nullable ImageView ivAdvertisingLabel,
      @NonNull ImageView ivOutbrainDisclosureIcon, @NonNull ImageView ivOutbrainLogo,
      @Nullable MaterialTextView tvAdvertisingLabel, @NonNull MaterialTextView tvAdvertisingSource,
      @NonNull MaterialTextView tvAdvertisingTitle) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.clBlockInfeedAdvertising = clBlockInfeedAdvertising;
    this.flSeparatorTop = flSeparatorTop;
    this.includeSubtypeArticle = includeSubtypeArticle;
    this.ivAdvertising = ivAdvertising;
    this.ivAdvertisingLabel = ivAdvertisingLabel;
    this.ivOutbrainDisclosureIcon = ivOutbrainDisclosureIcon;
    this.ivOutbrainLogo = ivOutbrainLogo;
    this.tvAdvertisingLabel = tvAdvertisingLabel;
    this.tvAdvertisingSource = tvAdvertisingSource;
    this.tvAdvertisingTitle = tvAdvertisingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockInfeedAdvertisingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with parent but attachToRoot false gives the root layout params from parent without
   * adding it. addView then attaches it only when requested, which needs a non-null parent.
   */
  @NonNull
  public static ItemBlockInfeedAdvertisingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_block_infeed_advertising, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockInfeedAdvertisingBinding bind(@NonNull View rootView) {
    // barrier, separator, subtype include and the advertising labels are optional views
    int id;
    missingId: {
      // Optional lookups still overwrite id but never break, so the throw below always reports a
      // required view. For example, if tv_advertising_source is missing, id was last set to it,
      // not to tv_advertising_label.
      id = R.id.barrier;
      FrameLayout barrier = ViewBindings.findChildViewById(rootView, id);

      // The cast sits inside the block but before the required lookups, so a non-ConstraintLayout
      // root throws ClassCastException even when every child exists.
      ConstraintLayout clBlockInfeedAdvertising = (ConstraintLayout) rootView;

      id = R.id.fl_separator_top;
      FrameLayout flSeparatorTop = ViewBindings.findChildViewById(rootView, id);

      id = R.id.include_subtype_article;
      View includeSubtypeArticle = ViewBindings.findChildViewById(rootView, id);
      ItemHomeArticleSubtypeBinding binding_includeSubtypeArticle;
      // The null check keeps the nested bind from receiving null; the binding simply stays null
      // instead.
      if (includeSubtypeArticle != null) {
        binding_includeSubtypeArticle = ItemHomeArticleSubtypeBinding.bind(includeSubtypeArticle);
      } else {
        binding_includeSubtypeArticle = null;
      }

      // First required view: a missing advertising image is reported before the disclosure icon,
      // logo, source or title are checked.
      id = R.id.iv_advertising;
      ImageView ivAdvertising = ViewBindings.findChildViewById(rootView, id);
      if (ivAdvertising == null) {
        break missingId;
      }

      id = R.id.iv_advertising_label;
      ImageView ivAdvertisingLabel = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iv_outbrain_disclosure_icon;
      ImageView ivOutbrainDisclosureIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivOutbrainDisclosureIcon == null) {
        break missingId;
      }

      id = R.id.iv_outbrain_logo;
      ImageView ivOutbrainLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivOutbrainLogo == null) {
        break missingId;
      }

      id = R.id.tv_advertising_label;
      MaterialTextView tvAdvertisingLabel = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_advertising_source;
      MaterialTextView tvAdvertisingSource = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvertisingSource == null) {
        break missingId;
      }

      id = R.id.tv_advertising_title;
      MaterialTextView tvAdvertisingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvertisingTitle == null) {
        break missingId;
      }

      return new ItemBlockInfeedAdvertisingBinding((ConstraintLayout) rootView, barrier,
          clBlockInfeedAdvertising, flSeparatorTop, binding_includeSubtypeArticle, ivAdvertising,
          ivAdvertisingLabel, ivOutbrainDisclosureIcon, ivOutbrainLogo, tvAdvertisingLabel,
          tvAdvertisingSource, tvAdvertisingTitle);
    }
    // Reached only through a break, so id holds the required id that was null; getResourceName
    // gives its package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
