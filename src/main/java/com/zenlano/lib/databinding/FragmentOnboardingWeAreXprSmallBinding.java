/*
 * Binds the views of the fragment_onboarding_we_are_xpr_small layout to typed public fields.
 * inflate creates the view tree and hands its root to bind. bind can also be called on a root
 * built elsewhere, such as one a fragment already inflated. bind resolves seven required children
 * one after another and constructs the binding only if every lookup succeeds. A missing child ends
 * the process with a NullPointerException that carries that child's resource name.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class FragmentOnboardingWeAreXprSmallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView onboardingWeAreXprImage;

  @NonNull
  public final AppCompatImageView onboardingWeAreXprLogo;

  @NonNull
  public final AppCompatTextView onboardingWeAreXprLogoLabel;

  @NonNull
  public final FrameLayout onboardingWeAreXprSeparator;

  @NonNull
  public final AppCompatTextView onboardingWeAreXprThemes;

  @NonNull
  public final AppCompatTextView onboardingWeAreXprTitle;

  @NonNull
  public final AppCompatTextView onboardingWeAreXprTitleEnd;

  /**
   * Only bind calls this, after checking each view for null, so each public field is non-null once
   * an instance exists.
   */
  private FragmentOnboardingWeAreXprSmallBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView onboardingWeAreXprImage,
      @NonNull AppCompatImageView onboardingWeAreXprLogo,
      @NonNull AppCompatTextView onboardingWeAreXprLogoLabel,
      @NonNull FrameLayout onboardingWeAreXprSeparator,
      @NonNull AppCompatTextView onboardingWeAreXprThemes,
      @NonNull AppCompatTextView onboardingWeAreXprTitle,
      @NonNull AppCompatTextView onboardingWeAreXprTitleEnd) {
    this.rootView = rootView;
    this.onboardingWeAreXprImage = onboardingWeAreXprImage;
    this.onboardingWeAreXprLogo = onboardingWeAreXprLogo;
    this.onboardingWeAreXprLogoLabel = onboardingWeAreXprLogoLabel;
    this.onboardingWeAreXprSeparator = onboardingWeAreXprSeparator;
    this.onboardingWeAreXprThemes = onboardingWeAreXprThemes;
    this.onboardingWeAreXprTitle = onboardingWeAreXprTitle;
    this.onboardingWeAreXprTitleEnd = onboardingWeAreXprTitleEnd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingWeAreXprSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingWeAreXprSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, which keeps the return value the layout root, not the
    // parent, while still letting a non-null parent supply layout params.
    View root = inflater.inflate(R.layout.fragment_onboarding_we_are_xpr_small, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException, so callers must
    // pass a parent whenever they ask for attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingWeAreXprSmallBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is written before each lookup and read only after a break, which is how the error path
    // knows which lookup failed.
    missingId: {
      id = R.id.onboarding_we_are_xpr_image;
      // findChildViewById matches descendants of rootView only, never rootView itself.
      AppCompatImageView onboardingWeAreXprImage = ViewBindings.findChildViewById(rootView, id);
      if (onboardingWeAreXprImage == null) {
        // Leaves the labeled block at the first null; later views are not looked up, so only the
        // first missing id is reported.
        break missingId;
      }

      id = R.id.onboarding_we_are_xpr_logo;
      AppCompatImageView onboardingWeAreXprLogo = ViewBindings.findChildViewById(rootView, id);
      if (onboardingWeAreXprLogo == null) {
        break missingId;
      }

      id = R.id.onboarding_we_are_xpr_logo_label;
      AppCompatTextView onboardingWeAreXprLogoLabel = ViewBindings.findChildViewById(rootView, id);
      if (onboardingWeAreXprLogoLabel == null) {
        break missingId;
      }

      id = R.id.onboarding_we_are_xpr_separator;
      FrameLayout onboardingWeAreXprSeparator = ViewBindings.findChildViewById(rootView, id);
      if (onboardingWeAreXprSeparator == null) {
        break missingId;
      }

      // All seven ids here come from the imported library R class.
      id = R.id.onboarding_we_are_xpr_themes;
      AppCompatTextView onboardingWeAreXprThemes = ViewBindings.findChildViewById(rootView, id);
      if (onboardingWeAreXprThemes == null) {
        break missingId;
      }

      id = R.id.onboarding_we_are_xpr_title;
      AppCompatTextView onboardingWeAreXprTitle = ViewBindings.findChildViewById(rootView, id);
      if (onboardingWeAreXprTitle == null) {
        break missingId;
      }

      id = R.id.onboarding_we_are_xpr_title_end;
      AppCompatTextView onboardingWeAreXprTitleEnd = ViewBindings.findChildViewById(rootView, id);
      if (onboardingWeAreXprTitleEnd == null) {
        break missingId;
      }

      // Runs only after all seven lookups found their views; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new FragmentOnboardingWeAreXprSmallBinding((ConstraintLayout) rootView,
          onboardingWeAreXprImage, onboardingWeAreXprLogo, onboardingWeAreXprLogoLabel,
          onboardingWeAreXprSeparator, onboardingWeAreXprThemes, onboardingWeAreXprTitle,
          onboardingWeAreXprTitleEnd);
    }
    // getResourceName turns the numeric id into a readable name for the message; if the title is
    // missing, the message ends with the full name of onboarding_we_are_xpr_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
