/*
 * Binds the activity_settings layout to twenty-one typed child-view fields plus its
 * ConstraintLayout root. Both inflate overloads route through bind. bind looks up each child by id
 * in a fixed order inside a labeled block. It either returns a fully populated binding or throws,
 * naming the first id it could not find. Every field is final and assigned once in the private
 * constructor, so a binding keeps the views found at bind time even if the tree is later changed.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;
import com.zenlano.lib.R;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView largeFont;

  @NonNull
  public final TextView mediumFont;

  @NonNull
  public final MaterialTextView settingsDarkMode;

  @NonNull
  public final SwitchMaterial settingsNotifications;

  /**
   * A second switch with its own id, separate from settingsNotifications; bind requires both to be
   * present.
   */
  @NonNull
  public final SwitchMaterial settingsNotificationsEvenementiel;

  @NonNull
  public final TextView smallFont;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppBarLayout toolbarLayout;

  @NonNull
  public final MaterialTextView tvBranchName;

  @NonNull
  public final MaterialTextView tvClearAllAudio;

  @NonNull
  public final MaterialTextView tvContactUs;

  @NonNull
  public final MaterialTextView tvEnvName;

  @NonNull
  public final MaterialTextView tvFontSize;

  /**
   * Declared as LinearLayout, so the view under tv_font_size_container must be a LinearLayout or a
   * subclass; any other type fails with ClassCastException when bind assigns it.
   */
  @NonNull
  public final LinearLayout tvFontSizeContainer;

  @NonNull
  public final MaterialTextView tvLabelAppVersionNumber;

  @NonNull
  public final MaterialTextView tvLegalNotices;

  @NonNull
  public final MaterialTextView tvPersonalData;

  @NonNull
  public final MaterialTextView tvPrivacyPolicy;

  @NonNull
  public final MaterialTextView tvRateApp;

  @NonNull
  public final MaterialTextView tvTermsOfUse;

  @NonNull
  public final MaterialTextView tvValueAppVersionNumber;

  /**
   * Private, so instances come only from bind, and only after every lookup succeeded; no field of
   * a constructed binding is null.
   */
  private ActivitySettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView largeFont, @NonNull TextView mediumFont,
      @NonNull MaterialTextView settingsDarkMode, @NonNull SwitchMaterial settingsNotifications,
      @NonNull SwitchMaterial settingsNotificationsEvenementiel, @NonNull TextView smallFont,
      @NonNull Toolbar toolbar, @NonNull AppBarLayout toolbarLayout,
      @NonNull MaterialTextView tvBranchName, @NonNull MaterialTextView tvClearAllAudio,
      @NonNull MaterialTextView tvContactUs, @NonNull MaterialTextView tvEnvName,
      @NonNull MaterialTextView tvFontSize, @NonNull LinearLayout tvFontSizeContainer,
      @NonNull MaterialTextView tvLabelAppVersionNumber,
      @NonNull MaterialTextView tvLegalNotices, @NonNull MaterialTextView tvPersonalData,
      @NonNull MaterialTextView tvPrivacyPolicy, @NonNull MaterialTextView tvRateApp,
      @NonNull MaterialTextView tvTermsOfUse,
      @NonNull MaterialTextView tvValueAppVersionNumber) {
    this.rootView = rootView;
    this.largeFont = largeFont;
    this.mediumFont = mediumFont;
    this.settingsDarkMode = settingsDarkMode;
    this.settingsNotifications = settingsNotifications;
    this.settingsNotificationsEvenementiel = settingsNotificationsEvenementiel;
    this.smallFont = smallFont;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.tvBranchName = tvBranchName;
    this.tvClearAllAudio = tvClearAllAudio;
    this.tvContactUs = tvContactUs;
    this.tvEnvName = tvEnvName;
    this.tvFontSize = tvFontSize;
    this.tvFontSizeContainer = tvFontSizeContainer;
    this.tvLabelAppVersionNumber = tvLabelAppVersionNumber;
    this.tvLegalNotices = tvLegalNotices;
    this.tvPersonalData = tvPersonalData;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvRateApp = tvRateApp;
    this.tvTermsOfUse = tvTermsOfUse;
    this.tvValueAppVersionNumber = tvValueAppVersionNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere; the caller must add it, for example through
    // setContentView(binding.getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching. Attaching, when requested, is done by
    // addView below so that inflate always returns the layout's own root rather than parent.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed, which the code after the block reports.
    int id;
    // Each lookup that returns null breaks out of this block and skips the constructor. The block
    // is left normally only through the return at its end.
    missingId: {
      id = R.id.large_font;
      // findChildViewById searches the views beneath rootView. Its generic return is cast at this
      // assignment, so a view of the wrong type under this id throws ClassCastException instead of
      // taking the null path.
      TextView largeFont = ViewBindings.findChildViewById(rootView, id);
      if (largeFont == null) {
        break missingId;
      }

      // The lookup order decides the error message. If large_font and medium_font are both
      // missing, only large_font is reported, because the first break ends the search.
      id = R.id.medium_font;
      TextView mediumFont = ViewBindings.findChildViewById(rootView, id);
      if (mediumFont == null) {
        break missingId;
      }

      id = R.id.settings_dark_mode;
      MaterialTextView settingsDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (settingsDarkMode == null) {
        break missingId;
      }

      id = R.id.settings_notifications;
      SwitchMaterial settingsNotifications = ViewBindings.findChildViewById(rootView, id);
      if (settingsNotifications == null) {
        break missingId;
      }

      id = R.id.settings_notifications_evenementiel;
      SwitchMaterial settingsNotificationsEvenementiel = ViewBindings.findChildViewById(rootView, id);
      if (settingsNotificationsEvenementiel == null) {
        break missingId;
      }

      id = R.id.small_font;
      TextView smallFont = ViewBindings.findChildViewById(rootView, id);
      if (smallFont == null) {
        break missingId;
      }

      // Only a view that is a Toolbar, or a subclass of it, passes the cast here.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      AppBarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.tv_branch_name;
      MaterialTextView tvBranchName = ViewBindings.findChildViewById(rootView, id);
      if (tvBranchName == null) {
        break missingId;
      }

      id = R.id.tv_clear_all_audio;
      MaterialTextView tvClearAllAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvClearAllAudio == null) {
        break missingId;
      }

      id = R.id.tv_contact_us;
      MaterialTextView tvContactUs = ViewBindings.findChildViewById(rootView, id);
      if (tvContactUs == null) {
        break missingId;
      }

      id = R.id.tv_env_name;
      MaterialTextView tvEnvName = ViewBindings.findChildViewById(rootView, id);
      if (tvEnvName == null) {
        break missingId;
      }

      id = R.id.tv_font_size;
      MaterialTextView tvFontSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFontSize == null) {
        break missingId;
      }

      id = R.id.tv_font_size_container;
      // One of the lookups whose field type is not a text view; the same null check and break
      // apply.
      LinearLayout tvFontSizeContainer = ViewBindings.findChildViewById(rootView, id);
      if (tvFontSizeContainer == null) {
        break missingId;
      }

      id = R.id.tv_label_app_version_number;
      MaterialTextView tvLabelAppVersionNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelAppVersionNumber == null) {
        break missingId;
      }

      id = R.id.tv_legal_notices;
      MaterialTextView tvLegalNotices = ViewBindings.findChildViewById(rootView, id);
      if (tvLegalNotices == null) {
        break missingId;
      }

      id = R.id.tv_personal_data;
      MaterialTextView tvPersonalData = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalData == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      MaterialTextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_rate_app;
      MaterialTextView tvRateApp = ViewBindings.findChildViewById(rootView, id);
      if (tvRateApp == null) {
        break missingId;
      }

      id = R.id.tv_terms_of_use;
      MaterialTextView tvTermsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsOfUse == null) {
        break missingId;
      }

      id = R.id.tv_value_app_version_number;
      MaterialTextView tvValueAppVersionNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvValueAppVersionNumber == null) {
        break missingId;
      }

      // The root is cast only here, after all children are found. A root that is not a
      // ConstraintLayout throws ClassCastException rather than the missing-view exception.
      return new ActivitySettingsBinding((ConstraintLayout) rootView, largeFont, mediumFont,
          settingsDarkMode, settingsNotifications, settingsNotificationsEvenementiel, smallFont,
          toolbar, toolbarLayout, tvBranchName, tvClearAllAudio, tvContactUs, tvEnvName, tvFontSize,
          tvFontSizeContainer, tvLabelAppVersionNumber, tvLegalNotices, tvPersonalData,
          tvPrivacyPolicy, tvRateApp, tvTermsOfUse, tvValueAppVersionNumber);
    }
    // getResourceName turns the saved numeric id back into its package:type/entry name, so the
    // message identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only after a break. The unchecked NullPointerException propagates out of bind and
    // out of whichever inflate overload called it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
