/*
 * Gives typed access to the views of the fragment_onboarding_notifications_small layout: its root
 * ConstraintLayout plus two buttons, two images and three text views. The inflate overloads create
 * the layout and pass its root to bind, and bind can also be called on a view inflated elsewhere.
 * bind looks up every child by id and builds the object only when all seven are found, so each
 * public field is non-null once an instance exists.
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
 * Fields are set once in the private constructor, and instances come only from bind.
 */
public final class FragmentOnboardingNotificationsSmallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton onboardingNotificationsEnable;

  @NonNull
  public final AppCompatImageView onboardingNotificationsImage;

  @NonNull
  public final AppCompatTextView onboardingNotificationsInfo;

  @NonNull
  public final AppCompatImageView onboardingNotificationsLogo;

  @NonNull
  public final AppCompatTextView onboardingNotificationsLogoLabel;

  @NonNull
  public final MaterialButton onboardingNotificationsSkip;

  @NonNull
  public final AppCompatTextView onboardingNotificationsTitle;

  private FragmentOnboardingNotificationsSmallBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton onboardingNotificationsEnable,
      @NonNull AppCompatImageView onboardingNotificationsImage,
      @NonNull AppCompatTextView onboardingNotificationsInfo,
      @NonNull AppCompatImageView onboardingNotificationsLogo,
      @NonNull AppCompatTextView onboardingNotificationsLogoLabel,
      @NonNull MaterialButton onboardingNotificationsSkip,
      @NonNull AppCompatTextView onboardingNotificationsTitle) {
    this.rootView = rootView;
    this.onboardingNotificationsEnable = onboardingNotificationsEnable;
    this.onboardingNotificationsImage = onboardingNotificationsImage;
    this.onboardingNotificationsInfo = onboardingNotificationsInfo;
    this.onboardingNotificationsLogo = onboardingNotificationsLogo;
    this.onboardingNotificationsLogoLabel = onboardingNotificationsLogoLabel;
    this.onboardingNotificationsSkip = onboardingNotificationsSkip;
    this.onboardingNotificationsTitle = onboardingNotificationsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingNotificationsSmallBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so it returns the layout root itself rather than
   * the parent; parent only shapes the root's layout parameters.
   */
  @NonNull
  public static FragmentOnboardingNotificationsSmallBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_onboarding_notifications_small, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    // Attachment happens before lookup, so a layout missing a child is already in parent when bind
    // throws.
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingNotificationsSmallBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names the missing one.
    int id;
    missingId: {
      // A view found under this id but of another class fails the assignment with
      // ClassCastException, not the null branch.
      id = com.zenlano.valredex.R.id.onboarding_notifications_enable;
      MaterialButton onboardingNotificationsEnable = ViewBindings.findChildViewById(rootView, id);
      if (onboardingNotificationsEnable == null) {
        break missingId;
      }

      id = R.id.onboarding_notifications_image;
      AppCompatImageView onboardingNotificationsImage = ViewBindings.findChildViewById(rootView, id);
      if (onboardingNotificationsImage == null) {
        break missingId;
      }

      id = R.id.onboarding_notifications_info;
      AppCompatTextView onboardingNotificationsInfo = ViewBindings.findChildViewById(rootView, id);
      if (onboardingNotificationsInfo == null) {
        break missingId;
      }

      id = R.id.onboarding_notifications_logo;
      AppCompatImageView onboardingNotificationsLogo = ViewBindings.findChildViewById(rootView, id);
      if (onboardingNotificationsLogo == null) {
        break missingId;
      }

      id = R.id.onboarding_notifications_logo_label;
      AppCompatTextView onboardingNotificationsLogoLabel = ViewBindings.findChildViewById(rootView, id);
      if (onboardingNotificationsLogoLabel == null) {
        break missingId;
      }

      id = com.zenlano.valredex.R.id.onboarding_notifications_skip;
      MaterialButton onboardingNotificationsSkip = ViewBindings.findChildViewById(rootView, id);
      if (onboardingNotificationsSkip == null) {
        break missingId;
      }

      id = R.id.onboarding_notifications_title;
      AppCompatTextView onboardingNotificationsTitle = ViewBindings.findChildViewById(rootView, id);
      if (onboardingNotificationsTitle == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentOnboardingNotificationsSmallBinding((ConstraintLayout) rootView,
          onboardingNotificationsEnable, onboardingNotificationsImage, onboardingNotificationsInfo,
          onboardingNotificationsLogo, onboardingNotificationsLogoLabel,
          onboardingNotificationsSkip, onboardingNotificationsTitle);
    }
    // Check order decides the report: with both the image and the title absent, id still holds the
    // image id. getResourceName returns the package:type/entry form and throws
    // Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing children surface here at bind time instead of as null fields read later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
