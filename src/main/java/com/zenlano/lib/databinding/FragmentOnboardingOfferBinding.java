/*
 * Binds the fragment_onboarding_offer layout to typed references: a root ConstraintLayout, one
 * MaterialButton, two image views and four text views, the skip control being a text view rather
 * than a button. Both inflate overloads end in bind, which checks that every child id is present
 * under the root before any object is built. A caller holding an instance can therefore use each
 * field without null checks; a layout lacking one of the ids fails during binding instead.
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

import com.google.android.material.button.MaterialButton;
import com.zenlano.lib.R;

/**
 * Holds no state beyond the root and its seven children, all final and fixed at construction.
 */
public final class FragmentOnboardingOfferBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton onboardingOfferEnable;

  @NonNull
  public final AppCompatImageView onboardingOfferImage;

  @NonNull
  public final AppCompatTextView onboardingOfferInfo;

  @NonNull
  public final AppCompatImageView onboardingOfferLogo;

  @NonNull
  public final AppCompatTextView onboardingOfferLogoLabel;

  @NonNull
  public final AppCompatTextView onboardingOfferSkip;

  @NonNull
  public final AppCompatTextView onboardingOfferTitle;

  /**
   * Private, so bind's presence checks are the only path to an instance.
   */
  private FragmentOnboardingOfferBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton onboardingOfferEnable,
      @NonNull AppCompatImageView onboardingOfferImage,
      @NonNull AppCompatTextView onboardingOfferInfo,
      @NonNull AppCompatImageView onboardingOfferLogo,
      @NonNull AppCompatTextView onboardingOfferLogoLabel,
      @NonNull AppCompatTextView onboardingOfferSkip,
      @NonNull AppCompatTextView onboardingOfferTitle) {
    this.rootView = rootView;
    this.onboardingOfferEnable = onboardingOfferEnable;
    this.onboardingOfferImage = onboardingOfferImage;
    this.onboardingOfferInfo = onboardingOfferInfo;
    this.onboardingOfferLogo = onboardingOfferLogo;
    this.onboardingOfferLogoLabel = onboardingOfferLogoLabel;
    this.onboardingOfferSkip = onboardingOfferSkip;
    this.onboardingOfferTitle = onboardingOfferTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingOfferBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no container and no attachment; the caller adds the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root even when parent is
    // non-null.
    View root = inflater.inflate(R.layout.fragment_onboarding_offer, parent, false);
    if (attachToParent) {
      // Requires a non-null parent; a null one here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingOfferBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names the missing one.
    int id;
    missingId: {
      id = com.zenlano.valredex.R.id.onboarding_offer_enable;
      // First in order: if the enable button and any later view are both absent, the error names
      // the enable id.
      MaterialButton onboardingOfferEnable = ViewBindings.findChildViewById(rootView, id);
      if (onboardingOfferEnable == null) {
        break missingId;
      }

      id = R.id.onboarding_offer_image;
      AppCompatImageView onboardingOfferImage = ViewBindings.findChildViewById(rootView, id);
      if (onboardingOfferImage == null) {
        break missingId;
      }

      id = R.id.onboarding_offer_info;
      AppCompatTextView onboardingOfferInfo = ViewBindings.findChildViewById(rootView, id);
      if (onboardingOfferInfo == null) {
        break missingId;
      }

      id = R.id.onboarding_offer_logo;
      AppCompatImageView onboardingOfferLogo = ViewBindings.findChildViewById(rootView, id);
      if (onboardingOfferLogo == null) {
        break missingId;
      }

      id = R.id.onboarding_offer_logo_label;
      AppCompatTextView onboardingOfferLogoLabel = ViewBindings.findChildViewById(rootView, id);
      if (onboardingOfferLogoLabel == null) {
        break missingId;
      }

      id = com.zenlano.valredex.R.id.onboarding_offer_skip;
      // Declared as AppCompatTextView, so a skip view that is not an AppCompatTextView fails with
      // ClassCastException rather than reaching the null check.
      AppCompatTextView onboardingOfferSkip = ViewBindings.findChildViewById(rootView, id);
      if (onboardingOfferSkip == null) {
        break missingId;
      }

      id = R.id.onboarding_offer_title;
      AppCompatTextView onboardingOfferTitle = ViewBindings.findChildViewById(rootView, id);
      if (onboardingOfferTitle == null) {
        break missingId;
      }

      // The unchecked cast assumes the layout root is a ConstraintLayout.
      return new FragmentOnboardingOfferBinding((ConstraintLayout) rootView, onboardingOfferEnable,
          onboardingOfferImage, onboardingOfferInfo, onboardingOfferLogo, onboardingOfferLogoLabel,
          onboardingOfferSkip, onboardingOfferTitle);
    }
    // id holds the first id whose lookup returned null; getResourceName turns it into a readable
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
