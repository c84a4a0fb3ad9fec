/*
 * Binds the fragment_onboarding_offer_small layout using the same seven child ids and view types
 * as the offer binding, so this layout must carry all of them for bind to succeed. inflate creates
 * the layout and forwards its root to bind; bind may also wrap a view inflated elsewhere. Each
 * child is looked up in turn, the first absent one aborts binding with an exception, and only a
 * complete set yields an instance whose fields are all non-null.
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
 * Instances are immutable; binding a newly inflated layout produces a new object rather than
 * updating this one.
 */
public final class FragmentOnboardingOfferSmallBinding implements ViewBinding {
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
   * Parameter order matches the lookup order in bind.
   */
  private FragmentOnboardingOfferSmallBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentOnboardingOfferSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so nothing is attached and no container
    // layout parameters apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingOfferSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; attaching below keeps the return value the layout root.
    View root = inflater.inflate(R.layout.fragment_onboarding_offer_small, parent, false);
    if (attachToParent) {
      // addView runs before bind, so a binding failure still leaves the root inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingOfferSmallBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names the missing one.
    int id;
    missingId: {
      id = com.zenlano.valredex.R.id.onboarding_offer_enable;
      // findChildViewById yields null for an absent id, which routes to the labelled break instead
      // of continuing.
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
      // This and the other lookups cast to their declared types, so a mismatched class throws
      // ClassCastException here.
      AppCompatTextView onboardingOfferSkip = ViewBindings.findChildViewById(rootView, id);
      if (onboardingOfferSkip == null) {
        break missingId;
      }

      id = R.id.onboarding_offer_title;
      AppCompatTextView onboardingOfferTitle = ViewBindings.findChildViewById(rootView, id);
      if (onboardingOfferTitle == null) {
        break missingId;
      }

      // Only reachable once every lookup returned a view; the root is cast without a check.
      return new FragmentOnboardingOfferSmallBinding((ConstraintLayout) rootView,
          onboardingOfferEnable, onboardingOfferImage, onboardingOfferInfo, onboardingOfferLogo,
          onboardingOfferLogoLabel, onboardingOfferSkip, onboardingOfferTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: a layout lacking onboarding_offer_logo_label but holding everything else reaches
    // here with that id, and the message names it in package:type/entry form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
