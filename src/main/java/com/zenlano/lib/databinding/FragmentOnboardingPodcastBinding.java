/*
 * Binds the fragment_onboarding_podcast layout: a root ConstraintLayout, enable and skip buttons,
 * two image views and three text views including a playlist label. Callers go through an inflate
 * overload, which inflates and optionally attaches the layout, or call bind directly on an
 * existing root. bind resolves each child by id in a fixed order and constructs the object only
 * when all seven are present, so every public field of an instance is non-null.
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
 * All references are fixed when bind succeeds and never reassigned.
 */
public final class FragmentOnboardingPodcastBinding implements ViewBinding {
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
   * Callers cannot construct directly, so no instance skips bind's checks.
   */
  private FragmentOnboardingPodcastBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentOnboardingPodcastBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand that leaves the inflated root detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise addView dereferences it.
   */
  @NonNull
  public static FragmentOnboardingPodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build layout parameters suited to that
    // container and still return the layout root.
    View root = inflater.inflate(R.layout.fragment_onboarding_podcast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attachment, so an incomplete layout is attached yet the call still throws.
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingPodcastBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names the missing one.
    int id;
    missingId: {
      // Each step first stores the id, so the id in scope at a break is always the one whose view
      // was missing.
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
      // A playlist view of a class not assignable to AppCompatTextView fails with
      // ClassCastException rather than taking the null branch.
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

      // Reached only with all seven views found; the root cast throws ClassCastException for a
      // non-ConstraintLayout root.
      return new FragmentOnboardingPodcastBinding((ConstraintLayout) rootView,
          onboardingPodcastEnable, onboardingPodcastImage, onboardingPodcastLogo,
          onboardingPodcastLogoLabel, onboardingPodcastPlaylist, onboardingPodcastSkip,
          onboardingPodcastTitle);
    }
    // getResourceName can itself throw Resources.NotFoundException if the id does not resolve,
    // replacing the intended message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers see the failure at bind time with the missing
    // id's name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
