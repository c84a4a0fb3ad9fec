/*
 * Binds the fragment_onboarding_podcast_small layout with the same seven ids and view types as the
 * podcast binding, so this layout needs every one of them. Inflation goes through inflate, which
 * hands the root to bind; bind can also be given a root inflated elsewhere. Lookups run in a fixed
 * order and stop at the first absent id with an exception, so an instance only exists when all
 * seven children were found.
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
 * Each field points into the same hierarchy as getRoot, found below that root by id.
 */
public final class FragmentOnboardingPodcastSmallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton onboardingPodcastEnable;

  @NonNull
  public final AppCompatImageView onboardingPodcastImage;

  @NonNull
  public final AppCompatImageView onboardingPodcastLogo;

  @NonNull
  public final AppCompatTextView onboardingPodcastLogoLabel;

  @NonNull
  public final AppCompatTextView onboardingPodcastPlaylist;

  @NonNull
  public final MaterialButton onboardingPodcastSkip;

  @NonNull
  public final AppCompatTextView onboardingPodcastTitle;

  /**
   * Only bind calls this, after checking every argument for null.
   */
  private FragmentOnboardingPodcastSmallBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton onboardingPodcastEnable,
      @NonNull AppCompatImageView onboardingPodcastImage,
      @NonNull AppCompatImageView onboardingPodcastLogo,
      @NonNull AppCompatTextView onboardingPodcastLogoLabel,
      @NonNull AppCompatTextView onboardingPodcastPlaylist,
      @NonNull MaterialButton onboardingPodcastSkip,
      @NonNull AppCompatTextView onboardingPodcastTitle) {
    this.rootView = rootView;
    this.onboardingPodcastEnable = onboardingPodcastEnable;
    this.onboardingPodcastImage = onboardingPodcastImage;
    this.onboardingPodcastLogo = onboardingPodcastLogo;
    this.onboardingPodcastLogoLabel = onboardingPodcastLogoLabel;
    this.onboardingPodcastPlaylist = onboardingPodcastPlaylist;
    this.onboardingPodcastSkip = onboardingPodcastSkip;
    this.onboardingPodcastTitle = onboardingPodcastTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingPodcastSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Nothing is attached and no parent supplies layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingPodcastSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is always the layout root, which bind
    // expects.
    View root = inflater.inflate(R.layout.fragment_onboarding_podcast_small, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException at this call.
      parent.addView(root);
    }
    // bind runs after attachment, so a layout missing a child stays attached when bind throws.
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingPodcastSmallBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names the missing one.
    int id;
    missingId: {
      // Checking starts here; with the enable and playlist views both missing, the error names the
      // enable id because this check comes first.
      id = com.zenlano.valredex.R.id.onboarding_podcast_enable;
      MaterialButton onboardingPodcastEnable = ViewBindings.findChildViewById(rootView, id);
      if (onboardingPodcastEnable == null) {
        break missingId;
      }

      id = R.id.onboarding_podcast_image;
      AppCompatImageView onboardingPodcastImage = ViewBindings.findChildViewById(rootView, id);
      if (onboardingPodcastImage == null) {
        break missingId;
      }

      id = R.id.onboarding_podcast_logo;
      AppCompatImageView onboardingPodcastLogo = ViewBindings.findChildViewById(rootView, id);
      if (onboardingPodcastLogo == null) {
        break missingId;
      }

      id = R.id.onboarding_podcast_logo_label;
      AppCompatTextView onboardingPodcastLogoLabel = ViewBindings.findChildViewById(rootView, id);
      if (onboardingPodcastLogoLabel == null) {
        break missingId;
      }

      id = R.id.onboarding_podcast_playlist;
      // A null result means no view with this id under rootView; a view of the wrong class throws
      // ClassCastException instead.
      AppCompatTextView onboardingPodcastPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (onboardingPodcastPlaylist == null) {
        break missingId;
      }

      id = com.zenlano.valredex.R.id.onboarding_podcast_skip;
      MaterialButton onboardingPodcastSkip = ViewBindings.findChildViewById(rootView, id);
      if (onboardingPodcastSkip == null) {
        break missingId;
      }

      id = R.id.onboarding_podcast_title;
      AppCompatTextView onboardingPodcastTitle = ViewBindings.findChildViewById(rootView, id);
      if (onboardingPodcastTitle == null) {
        break missingId;
      }

      // Reached only if all seven lookups succeeded; the root is cast to ConstraintLayout without
      // a check.
      return new FragmentOnboardingPodcastSmallBinding((ConstraintLayout) rootView,
          onboardingPodcastEnable, onboardingPodcastImage, onboardingPodcastLogo,
          onboardingPodcastLogoLabel, onboardingPodcastPlaylist, onboardingPodcastSkip,
          onboardingPodcastTitle);
    }
    // id is the one stored just before the break that ended the block; getResourceName gives it as
    // package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    // String.concat builds the message; the NullPointerException reaches the caller of bind or
    // inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
