/*
 * Binds the settings_dark_mode_bottom_sheet layout: a ConstraintLayout root, a RadioGroup, three
 * AppCompatRadioButton views and a MaterialTextView title. bind performs five child lookups in a
 * fixed order and stops at the first absent ID with a NullPointerException that names it. The
 * sheet field is not looked up but taken from the root, so it and rootView refer to the same
 * object. The constructor runs only once every reference is non-null.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.zenlano.lib.R;

/**
 * A view binding class for the layout file settings_dark_mode_bottom_sheet.xml.
 */
public final class SettingsDarkModeBottomSheetBinding implements ViewBinding {
  /**
   * Same object as settingsDarkModeSheet; exposed through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioGroup settingsDarkModeChoices;

  @NonNull
  public final AppCompatRadioButton settingsDarkModeNo;

  /**
   * Set from the root view in bind rather than from a lookup.
   */
  @NonNull
  public final ConstraintLayout settingsDarkModeSheet;

  @NonNull
  public final AppCompatRadioButton settingsDarkModeSystemDefault;

  @NonNull
  public final MaterialTextView settingsDarkModeTitle;

  @NonNull
  public final AppCompatRadioButton settingsDarkModeYes;

  private SettingsDarkModeBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioGroup settingsDarkModeChoices,
      @NonNull AppCompatRadioButton settingsDarkModeNo,
      @NonNull ConstraintLayout settingsDarkModeSheet,
      @NonNull AppCompatRadioButton settingsDarkModeSystemDefault,
      @NonNull MaterialTextView settingsDarkModeTitle,
      @NonNull AppCompatRadioButton settingsDarkModeYes) {
    this.rootView = rootView;
    this.settingsDarkModeChoices = settingsDarkModeChoices;
    this.settingsDarkModeNo = settingsDarkModeNo;
    this.settingsDarkModeSheet = settingsDarkModeSheet;
    this.settingsDarkModeSystemDefault = settingsDarkModeSystemDefault;
    this.settingsDarkModeTitle = settingsDarkModeTitle;
    this.settingsDarkModeYes = settingsDarkModeYes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsDarkModeBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsDarkModeBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the sheet's own root, which bind casts.
    // Attachment follows only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.settings_dark_mode_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsDarkModeBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks to the throw after this block, skipping the constructor.
    missingId: {
      id = R.id.settings_dark_mode_choices;
      RadioGroup settingsDarkModeChoices = ViewBindings.findChildViewById(rootView, id);
      if (settingsDarkModeChoices == null) {
        break missingId;
      }

      // Lookups search every depth below the root, so each button is found wherever it sits under
      // it.
      id = R.id.settings_dark_mode_no;
      AppCompatRadioButton settingsDarkModeNo = ViewBindings.findChildViewById(rootView, id);
      if (settingsDarkModeNo == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches only below the root's children, never the root
      // itself, so the root-level view is obtained by casting. This throws ClassCastException if
      // the root is not a ConstraintLayout.
      ConstraintLayout settingsDarkModeSheet = (ConstraintLayout) rootView;

      id = R.id.settings_dark_mode_system_default;
      AppCompatRadioButton settingsDarkModeSystemDefault = ViewBindings.findChildViewById(rootView, id);
      if (settingsDarkModeSystemDefault == null) {
        break missingId;
      }

      id = R.id.settings_dark_mode_title;
      MaterialTextView settingsDarkModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsDarkModeTitle == null) {
        break missingId;
      }

      id = R.id.settings_dark_mode_yes;
      AppCompatRadioButton settingsDarkModeYes = ViewBindings.findChildViewById(rootView, id);
      if (settingsDarkModeYes == null) {
        break missingId;
      }

      return new SettingsDarkModeBottomSheetBinding((ConstraintLayout) rootView,
          settingsDarkModeChoices, settingsDarkModeNo, settingsDarkModeSheet,
          settingsDarkModeSystemDefault, settingsDarkModeTitle, settingsDarkModeYes);
    }
    // For example, if only settings_dark_mode_yes is absent, the four earlier lookups succeed and
    // id ends as R.id.settings_dark_mode_yes. The message then carries its
    // package:id/settings_dark_mode_yes name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
