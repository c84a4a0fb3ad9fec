/*
 * Gives typed access to the views of the fragment_forgot_password_content layout, whose root is a
 * NestedScrollView. Callers either use inflate, which inflates the layout and hands the root to
 * bind, or call bind on a view that is already inflated. bind looks up each required child by id
 * and calls the private constructor only after every lookup has succeeded. A returned binding
 * therefore has every field non-null; if a child is missing, a NullPointerException naming its
 * resource is thrown instead.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.zenlano.lib.R;
import com.zenlano.lib.views.ButtonWithLoader;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot, while the public
 * final fields give typed access to each view without casts or repeated lookups.
 */
public final class FragmentForgotPasswordContentBinding implements ViewBinding {
  /**
   * This is the same object as forgotPasswordNsv, because bind takes both from the view passed to
   * it; getRoot returns it typed as NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout forgotPasswordCl;

  @NonNull
  public final MaterialTextView forgotPasswordConfirmationInfo;

  @NonNull
  public final MaterialTextView forgotPasswordConfirmationSubtitle;

  @NonNull
  public final TextInputEditText forgotPasswordEmailEditText;

  @NonNull
  public final TextInputLayout forgotPasswordEmailTil;

  @NonNull
  public final MaterialTextView forgotPasswordNeedHelp;

  @NonNull
  public final NestedScrollView forgotPasswordNsv;

  /**
   * ButtonWithLoader is a library view. findChildViewById returns a generic type, so a view of
   * another class under forgot_password_send fails in bind with a ClassCastException rather than
   * the missing-view NullPointerException.
   */
  @NonNull
  public final ButtonWithLoader forgotPasswordSend;

  @NonNull
  public final MaterialTextView forgotPasswordSubtitle;

  @NonNull
  public final MaterialTextView forgotPasswordTitle;

  /**
   * The constructor is private, so instances come only from bind, which passes each argument only
   * after checking it for null.
   */
  private FragmentForgotPasswordContentBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout forgotPasswordCl,
      @NonNull MaterialTextView forgotPasswordConfirmationInfo,
      @NonNull MaterialTextView forgotPasswordConfirmationSubtitle,
      @NonNull TextInputEditText forgotPasswordEmailEditText,
      @NonNull TextInputLayout forgotPasswordEmailTil,
      @NonNull MaterialTextView forgotPasswordNeedHelp, @NonNull NestedScrollView forgotPasswordNsv,
      @NonNull ButtonWithLoader forgotPasswordSend,
      @NonNull MaterialTextView forgotPasswordSubtitle,
      @NonNull MaterialTextView forgotPasswordTitle) {
    this.rootView = rootView;
    this.forgotPasswordCl = forgotPasswordCl;
    this.forgotPasswordConfirmationInfo = forgotPasswordConfirmationInfo;
    this.forgotPasswordConfirmationSubtitle = forgotPasswordConfirmationSubtitle;
    this.forgotPasswordEmailEditText = forgotPasswordEmailEditText;
    this.forgotPasswordEmailTil = forgotPasswordEmailTil;
    this.forgotPasswordNeedHelp = forgotPasswordNeedHelp;
    this.forgotPasswordNsv = forgotPasswordNsv;
    this.forgotPasswordSend = forgotPasswordSend;
    this.forgotPasswordSubtitle = forgotPasswordSubtitle;
    this.forgotPasswordTitle = forgotPasswordTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotPasswordContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotPasswordContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToParent false, and parent is passed only so the
    // root's layout params are resolved against it. Attaching by hand afterwards means bind
    // receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_forgot_password_content, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPasswordContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before searching. A break therefore leaves id holding the
    // first missing view in the order listed, and the code after the block reports exactly that
    // view.
    missingId: {
      id = R.id.forgot_password_cl;
      ConstraintLayout forgotPasswordCl = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordCl == null) {
        break missingId;
      }

      id = R.id.forgot_password_confirmation_info;
      MaterialTextView forgotPasswordConfirmationInfo = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordConfirmationInfo == null) {
        break missingId;
      }

      id = R.id.forgot_password_confirmation_subtitle;
      MaterialTextView forgotPasswordConfirmationSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordConfirmationSubtitle == null) {
        break missingId;
      }

      id = R.id.forgot_password_email_edit_text;
      TextInputEditText forgotPasswordEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordEmailEditText == null) {
        break missingId;
      }

      id = R.id.forgot_password_email_til;
      TextInputLayout forgotPasswordEmailTil = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordEmailTil == null) {
        break missingId;
      }

      id = R.id.forgot_password_need_help;
      MaterialTextView forgotPasswordNeedHelp = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordNeedHelp == null) {
        break missingId;
      }

      // findChildViewById searches below the root and does not match the root itself, so the
      // scroll view is taken straight from rootView. This cast throws a ClassCastException if the
      // root is not a NestedScrollView.
      NestedScrollView forgotPasswordNsv = (NestedScrollView) rootView;

      id = R.id.forgot_password_send;
      ButtonWithLoader forgotPasswordSend = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordSend == null) {
        break missingId;
      }

      id = R.id.forgot_password_subtitle;
      MaterialTextView forgotPasswordSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordSubtitle == null) {
        break missingId;
      }

      id = R.id.forgot_password_title;
      MaterialTextView forgotPasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordTitle == null) {
        break missingId;
      }

      return new FragmentForgotPasswordContentBinding((NestedScrollView) rootView, forgotPasswordCl,
          forgotPasswordConfirmationInfo, forgotPasswordConfirmationSubtitle,
          forgotPasswordEmailEditText, forgotPasswordEmailTil, forgotPasswordNeedHelp,
          forgotPasswordNsv, forgotPasswordSend, forgotPasswordSubtitle, forgotPasswordTitle);
    }
    // This is reached only through a break. getResourceName returns a name of the form
    // package:type/entry for the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
