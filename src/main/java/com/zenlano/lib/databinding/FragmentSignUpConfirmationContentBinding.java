/*
 * Binds the sign-up confirmation layout, which has two buttons, a title, two subtitles, a
 * constraint layout and a root scroll view, to final typed fields. The inflate overloads create
 * the layout from its resource and pass the root to bind. bind looks up each required view by id
 * in a fixed order and stops at the first one missing. Otherwise it passes all of them, with the
 * root cast to NestedScrollView, to the private constructor. The root is stored twice: as rootView
 * for getRoot and as signUpConfirmationNsv.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.zenlano.lib.R;

public final class FragmentSignUpConfirmationContentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton signUpConfirmationButton1;

  @NonNull
  public final MaterialButton signUpConfirmationButton2;

  @NonNull
  public final ConstraintLayout signUpConfirmationCl;

  @NonNull
  public final NestedScrollView signUpConfirmationNsv;

  @NonNull
  public final MaterialTextView signUpConfirmationSubtitle1;

  @NonNull
  public final MaterialTextView signUpConfirmationSubtitle2;

  @NonNull
  public final MaterialTextView signUpConfirmationTitle;

  private FragmentSignUpConfirmationContentBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton signUpConfirmationButton1,
      @NonNull MaterialButton signUpConfirmationButton2,
      @NonNull ConstraintLayout signUpConfirmationCl,
      @NonNull NestedScrollView signUpConfirmationNsv,
      @NonNull MaterialTextView signUpConfirmationSubtitle1,
      @NonNull MaterialTextView signUpConfirmationSubtitle2,
      @NonNull MaterialTextView signUpConfirmationTitle) {
    this.rootView = rootView;
    this.signUpConfirmationButton1 = signUpConfirmationButton1;
    this.signUpConfirmationButton2 = signUpConfirmationButton2;
    this.signUpConfirmationCl = signUpConfirmationCl;
    this.signUpConfirmationNsv = signUpConfirmationNsv;
    this.signUpConfirmationSubtitle1 = signUpConfirmationSubtitle1;
    this.signUpConfirmationSubtitle2 = signUpConfirmationSubtitle2;
    this.signUpConfirmationTitle = signUpConfirmationTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignUpConfirmationContentBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates without a container, so the caller must attach getRoot()
    // to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignUpConfirmationContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives correct layout params. The view is then
    // added explicitly, and only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sign_up_confirmation_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignUpConfirmationContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // A labeled block stands in for a chain of nested ifs. Each failed lookup breaks out with id
    // still set, for example to R.id.sign_up_confirmation_subtitle_2 when subtitle_1 was found but
    // subtitle_2 was not.
    missingId: {
      id = R.id.sign_up_confirmation_button_1;
      MaterialButton signUpConfirmationButton1 = ViewBindings.findChildViewById(rootView, id);
      if (signUpConfirmationButton1 == null) {
        break missingId;
      }

      id = R.id.sign_up_confirmation_button_2;
      MaterialButton signUpConfirmationButton2 = ViewBindings.findChildViewById(rootView, id);
      if (signUpConfirmationButton2 == null) {
        break missingId;
      }

      id = R.id.sign_up_confirmation_cl;
      ConstraintLayout signUpConfirmationCl = ViewBindings.findChildViewById(rootView, id);
      if (signUpConfirmationCl == null) {
        break missingId;
      }

      // No lookup is needed because the root is this view. Passing a root of another type throws
      // ClassCastException here instead of the missing-view error.
      NestedScrollView signUpConfirmationNsv = (NestedScrollView) rootView;

      id = R.id.sign_up_confirmation_subtitle_1;
      MaterialTextView signUpConfirmationSubtitle1 = ViewBindings.findChildViewById(rootView, id);
      if (signUpConfirmationSubtitle1 == null) {
        break missingId;
      }

      id = R.id.sign_up_confirmation_subtitle_2;
      MaterialTextView signUpConfirmationSubtitle2 = ViewBindings.findChildViewById(rootView, id);
      if (signUpConfirmationSubtitle2 == null) {
        break missingId;
      }

      id = R.id.sign_up_confirmation_title;
      MaterialTextView signUpConfirmationTitle = ViewBindings.findChildViewById(rootView, id);
      if (signUpConfirmationTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null.
      return new FragmentSignUpConfirmationContentBinding((NestedScrollView) rootView,
          signUpConfirmationButton1, signUpConfirmationButton2, signUpConfirmationCl,
          signUpConfirmationNsv, signUpConfirmationSubtitle1, signUpConfirmationSubtitle2,
          signUpConfirmationTitle);
    }
    // Turns the failing id into its package:id/name resource name for the message. The exception
    // type is NullPointerException even though no null was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
