/*
 * Binds the views of the fragment_onboarding_we_are_xpr layout to typed public fields, so callers
 * reach them without their own lookups. A caller either calls inflate, which builds the layout and
 * passes the new root to bind, or calls bind on a root it already has. bind looks up the seven
 * required children in a fixed order. It builds an instance only when every one is found, and
 * otherwise throws, naming the first id that was absent. All references are final, so an instance
 * reflects the view tree as it was at bind time.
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

public final class FragmentOnboardingWeAreXprBinding implements ViewBinding {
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
   * Private, so bind is the only way to create an instance, and bind passes each argument here
   * only after its null check.
   */
  private FragmentOnboardingWeAreXprBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentOnboardingWeAreXprBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingWeAreXprBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root rather than the parent;
    // parent is used only to build the root's layout params, and any attaching is done below.
    View root = inflater.inflate(R.layout.fragment_onboarding_we_are_xpr, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingWeAreXprBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id of the lookup in progress, so after a break it still names the view
    // that was not found.
    missingId: {
      id = R.id.onboarding_we_are_xpr_image;
      // findChildViewById searches below rootView and skips rootView itself, so each required view
      // must be a descendant of the root.
      AppCompatImageView onboardingWeAreXprImage = ViewBindings.findChildViewById(rootView, id);
      if (onboardingWeAreXprImage == null) {
        // The break skips the remaining lookups and the constructor and lands on the error path
        // below with id unchanged.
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

      // This id is read from com.zenlano.valredex.R, not from the imported library R, so the
      // lookup uses whatever value that class gives onboarding_we_are_xpr_themes.
      id = com.zenlano.valredex.R.id.onboarding_we_are_xpr_themes;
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

      // Reached only when all seven lookups returned non-null; the cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new FragmentOnboardingWeAreXprBinding((ConstraintLayout) rootView,
          onboardingWeAreXprImage, onboardingWeAreXprLogo, onboardingWeAreXprLogoLabel,
          onboardingWeAreXprSeparator, onboardingWeAreXprThemes, onboardingWeAreXprTitle,
          onboardingWeAreXprTitleEnd);
    }
    // Turns the numeric id into its resource name in package:type/entry form; for a missing logo,
    // id is R.id.onboarding_we_are_xpr_logo and the message ends with that entry's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
