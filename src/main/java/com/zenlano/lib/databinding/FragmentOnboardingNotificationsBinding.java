/*
 * Binds the fragment_onboarding_notifications layout: a ConstraintLayout root with two buttons,
 * two images and three text views, all required. inflate inflates the layout and delegates to
 * bind, which looks up the seven children in a fixed order. The binding is constructed only when
 * every child is found; the first missing one aborts with a NullPointerException naming its
 * resource, so every field of a returned binding is non-null.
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
 * Holds view references only; nothing in this class sets text, images or click listeners.
 */
public final class FragmentOnboardingNotificationsBinding implements ViewBinding {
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

  /**
   * Parameters follow the alphabetical order of the field names, which is also the order in which
   * bind checks the views.
   */
  private FragmentOnboardingNotificationsBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentOnboardingNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params, and the explicit addView below keeps the inflated root
    // as the view passed to bind.
    View root = inflater.inflate(R.layout.fragment_onboarding_notifications, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingNotificationsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This id and the skip button's id come from com.zenlano.valredex.R, while the rest come
      // from the library's R. The class therefore needs both R classes at compile time.
      id = com.zenlano.valredex.R.id.onboarding_notifications_enable;
      // This is the first check, so if no view below the root carries this id, the message names
      // onboarding_notifications_enable even when other views are missing too.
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

      // The skip button is checked after the logo label and before the title, so a layout lacking
      // both skip and title reports onboarding_notifications_skip.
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

      return new FragmentOnboardingNotificationsBinding((ConstraintLayout) rootView,
          onboardingNotificationsEnable, onboardingNotificationsImage, onboardingNotificationsInfo,
          onboardingNotificationsLogo, onboardingNotificationsLogoLabel, onboardingNotificationsSkip,
          onboardingNotificationsTitle);
    }
    // The name is resolved through rootView's Resources; an id unknown to them makes
    // getResourceName throw Resources.NotFoundException instead of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
