/*
 * Binds the offer_advantage_item layout: a ConstraintLayout root holding an AppCompatImageView and
 * an AppCompatTextView. The inflate overloads build the view tree and hand it to bind, which finds
 * both children under the root and returns the binding, or throws if either is missing.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

/**
 * A view binding class for the layout file offer_advantage_item.xml.
 */
public final class OfferAdvantageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivAdvantageBullet;

  @NonNull
  public final AppCompatTextView tvAdvantageText;

  private OfferAdvantageItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivAdvantageBullet, @NonNull AppCompatTextView tvAdvantageText) {
    this.rootView = rootView;
    this.ivAdvantageBullet = ivAdvantageBullet;
    this.tvAdvantageText = tvAdvantageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfferAdvantageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfferAdvantageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when a parent is given, so bind receives the item's
    // own root. Attachment, if requested, is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.offer_advantage_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfferAdvantageItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The image is looked up first, so if both IDs are missing the error names
      // iv_advantage_bullet.
      id = R.id.iv_advantage_bullet;
      AppCompatImageView ivAdvantageBullet = ViewBindings.findChildViewById(rootView, id);
      if (ivAdvantageBullet == null) {
        break missingId;
      }

      id = R.id.tv_advantage_text;
      AppCompatTextView tvAdvantageText = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvantageText == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null; the cast requires a ConstraintLayout
      // root.
      return new OfferAdvantageItemBinding((ConstraintLayout) rootView, ivAdvantageBullet,
          tvAdvantageText);
    }
    // id holds whichever lookup broke out of the block; getResourceName expands it to its
    // package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
