/*
 * Holds typed references to the views of the item_block_standard_image_mobile layout, which has a
 * ConstraintLayout root. The inflate overloads build the view tree and pass it to bind. bind
 * searches for nine child views in a fixed order, wraps the two nested sub-layouts in their own
 * binding classes, and builds the instance through the private constructor. Every child is
 * required: the first one missing stops the search, and bind throws a NullPointerException naming
 * it. containerArticle and getRoot return the same root object.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class ItemBlockStandardImageMobileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding over the article_bottom_buttons subtree; here bind requires it, so it is never
   * null.
   */
  @NonNull
  public final BlockBottomButtonsOnIvBinding articleBottomButtons;

  @NonNull
  public final ConstraintLayout containerArticle;

  @NonNull
  public final ImageView ivCartridgeStandardImage;

  @NonNull
  public final ImageView ivPremium;

  @NonNull
  public final ImageView ivStandardImage;

  @NonNull
  public final ImageView ivType;

  /**
   * Nested binding over the ly_en_direct subtree, built only after that view is found.
   */
  @NonNull
  public final EnDirectCartoucheBinding lyEnDirect;

  @NonNull
  public final TextView tvReadingTimeStandardImage;

  @NonNull
  public final TextView tvSubtypeStandardImage;

  @NonNull
  public final TextView tvTitleStandardImage;

  /**
   * Private so that bind, after all its checks pass, is the only way to get an instance.
   */
  private ItemBlockStandardImageMobileBinding(@NonNull ConstraintLayout rootView,
      @NonNull BlockBottomButtonsOnIvBinding articleBottomButtons,
      @NonNull ConstraintLayout containerArticle, @NonNull ImageView ivCartridgeStandardImage,
      @NonNull ImageView ivPremium, @NonNull ImageView ivStandardImage, @NonNull ImageView ivType,
      @NonNull EnDirectCartoucheBinding lyEnDirect, @NonNull TextView tvReadingTimeStandardImage,
      @NonNull TextView tvSubtypeStandardImage, @NonNull TextView tvTitleStandardImage) {
    this.rootView = rootView;
    this.articleBottomButtons = articleBottomButtons;
    this.containerArticle = containerArticle;
    this.ivCartridgeStandardImage = ivCartridgeStandardImage;
    this.ivPremium = ivPremium;
    this.ivStandardImage = ivStandardImage;
    this.ivType = ivType;
    this.lyEnDirect = lyEnDirect;
    this.tvReadingTimeStandardImage = tvReadingTimeStandardImage;
    this.tvSubtypeStandardImage = tvSubtypeStandardImage;
    this.tvTitleStandardImage = tvTitleStandardImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Parentless inflate: the root is neither attached nor given parent layout params.
   */
  @NonNull
  public static ItemBlockStandardImageMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockStandardImageMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation. addView adds it only on request and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_block_standard_image_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockStandardImageMobileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // A break carries out the id of the failing lookup, because each lookup sets id before
    // searching; the message below therefore names the right view.
    missingId: {
      id = R.id.article_bottom_buttons;
      View articleBottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (articleBottomButtons == null) {
        break missingId;
      }
      // Bound right after its lookup succeeds, so an exception from the nested bind surfaces
      // before any later missing view is reported.
      BlockBottomButtonsOnIvBinding articleBottomButtons1 = BlockBottomButtonsOnIvBinding.bind(articleBottomButtons);

      // The root itself, cast rather than looked up, because findChildViewById searches only
      // beneath rootView.
      ConstraintLayout containerArticle = (ConstraintLayout) rootView;

      id = R.id.iv_cartridge_standard_image;
      ImageView ivCartridgeStandardImage = ViewBindings.findChildViewById(rootView, id);
      if (ivCartridgeStandardImage == null) {
        break missingId;
      }

      id = R.id.iv_premium;
      ImageView ivPremium = ViewBindings.findChildViewById(rootView, id);
      if (ivPremium == null) {
        break missingId;
      }

      id = R.id.iv_standard_image;
      ImageView ivStandardImage = ViewBindings.findChildViewById(rootView, id);
      if (ivStandardImage == null) {
        break missingId;
      }

      id = R.id.iv_type;
      ImageView ivType = ViewBindings.findChildViewById(rootView, id);
      if (ivType == null) {
        break missingId;
      }

      id = R.id.ly_en_direct;
      View lyEnDirect = ViewBindings.findChildViewById(rootView, id);
      if (lyEnDirect == null) {
        break missingId;
      }
      // As with article_bottom_buttons, the null check comes before the nested bind, so bind never
      // wraps an absent subtree.
      EnDirectCartoucheBinding lyEnDirect1 = EnDirectCartoucheBinding.bind(lyEnDirect);

      id = R.id.tv_reading_time_standard_image;
      TextView tvReadingTimeStandardImage = ViewBindings.findChildViewById(rootView, id);
      if (tvReadingTimeStandardImage == null) {
        break missingId;
      }

      id = R.id.tv_subtype_standard_image;
      TextView tvSubtypeStandardImage = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtypeStandardImage == null) {
        break missingId;
      }

      id = R.id.tv_title_standard_image;
      TextView tvTitleStandardImage = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleStandardImage == null) {
        break missingId;
      }

      return new ItemBlockStandardImageMobileBinding((ConstraintLayout) rootView,
          articleBottomButtons1, containerArticle, ivCartridgeStandardImage, ivPremium,
          ivStandardImage, ivType, lyEnDirect1, tvReadingTimeStandardImage, tvSubtypeStandardImage,
          tvTitleStandardImage);
    }
    // Example: with iv_premium absent, the search stops right after iv_cartridge_standard_image.
    // id then holds R.id.iv_premium, and the thrown message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
