/*
 * Gives typed, final references to the views of the sign-in content layout, so callers need no
 * lookups of their own. Both inflate overloads build the layout and pass its root to bind. bind
 * finds each required descendant by id, wraps the included providers view in its own nested
 * binding, and only then calls the private constructor. signInNsv is the root scroll view itself,
 * so it and getRoot() return the same object. If any required view is missing, bind throws before
 * a binding exists.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public final class FragmentSignInContentBinding implements ViewBinding {
  /**
   * Same object as signInNsv; getRoot returns it.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView loginForgotPassword;

  @NonNull
  public final ButtonWithLoader loginValidate;

  @NonNull
  public final ConstraintLayout signInCl;

  @NonNull
  public final TextInputLayout signInEmail;

  @NonNull
  public final TextInputEditText signInEmailEditText;

  @NonNull
  public final TextView signInNoAccount;

  @NonNull
  public final NestedScrollView signInNsv;

  @NonNull
  public final TextInputLayout signInPassword;

  @NonNull
  public final TextInputEditText signInPasswordEditText;

  @NonNull
  public final MaterialTextView signInTitle;

  /**
   * A nested binding rather than a View; the views inside the included layout are reached through
   * its own fields.
   */
  @NonNull
  public final ViewAuthProvidersBinding viewAuthProviders;

  /**
   * Private, so every instance comes through bind, which has already checked that each view
   * argument is non-null.
   */
  private FragmentSignInContentBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView loginForgotPassword, @NonNull ButtonWithLoader loginValidate,
      @NonNull ConstraintLayout signInCl, @NonNull TextInputLayout signInEmail,
      @NonNull TextInputEditText signInEmailEditText, @NonNull TextView signInNoAccount,
      @NonNull NestedScrollView signInNsv, @NonNull TextInputLayout signInPassword,
      @NonNull TextInputEditText signInPasswordEditText, @NonNull MaterialTextView signInTitle,
      @NonNull ViewAuthProvidersBinding viewAuthProviders) {
    this.rootView = rootView;
    this.loginForgotPassword = loginForgotPassword;
    this.loginValidate = loginValidate;
    this.signInCl = signInCl;
    this.signInEmail = signInEmail;
    this.signInEmailEditText = signInEmailEditText;
    this.signInNoAccount = signInNoAccount;
    this.signInNsv = signInNsv;
    this.signInPassword = signInPassword;
    this.signInPasswordEditText = signInPasswordEditText;
    this.signInTitle = signInTitle;
    this.viewAuthProviders = viewAuthProviders;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignInContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater ignores the root's layout_* attributes and attaches the
    // view nowhere; the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignInContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the parent supply layout params without attaching the
    // view. Attaching is done separately below, so the view is always returned as the root rather
    // than wrapped in the parent.
    View root = inflater.inflate(R.layout.fragment_sign_in_content, parent, false);
    // When attachToParent is true, parent must be non-null; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignInContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so a break leaves it naming the view that failed. For example,
    // if login_validate is absent, the login_forgot_password lookup succeeds, id becomes
    // R.id.login_validate, and the block exits with that value.
    missingId: {
      id = R.id.login_forgot_password;
      TextView loginForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginForgotPassword == null) {
        break missingId;
      }

      id = R.id.login_validate;
      ButtonWithLoader loginValidate = ViewBindings.findChildViewById(rootView, id);
      if (loginValidate == null) {
        break missingId;
      }

      id = R.id.sign_in_cl;
      ConstraintLayout signInCl = ViewBindings.findChildViewById(rootView, id);
      if (signInCl == null) {
        break missingId;
      }

      id = R.id.sign_in_email;
      TextInputLayout signInEmail = ViewBindings.findChildViewById(rootView, id);
      if (signInEmail == null) {
        break missingId;
      }

      id = R.id.sign_in_email_edit_text;
      TextInputEditText signInEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (signInEmailEditText == null) {
        break missingId;
      }

      id = R.id.sign_in_no_account;
      TextView signInNoAccount = ViewBindings.findChildViewById(rootView, id);
      if (signInNoAccount == null) {
        break missingId;
      }

      // Needs no lookup because the root is the scroll view. The cast throws ClassCastException if
      // a root of another type is passed, and id is not changed here.
      NestedScrollView signInNsv = (NestedScrollView) rootView;

      id = R.id.sign_in_password;
      TextInputLayout signInPassword = ViewBindings.findChildViewById(rootView, id);
      if (signInPassword == null) {
        break missingId;
      }

      id = R.id.sign_in_password_edit_text;
      TextInputEditText signInPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (signInPasswordEditText == null) {
        break missingId;
      }

      id = R.id.sign_in_title;
      MaterialTextView signInTitle = ViewBindings.findChildViewById(rootView, id);
      if (signInTitle == null) {
        break missingId;
      }

      id = R.id.view_auth_providers;
      View viewAuthProviders = ViewBindings.findChildViewById(rootView, id);
      if (viewAuthProviders == null) {
        break missingId;
      }
      // Any exception from ViewAuthProvidersBinding.bind propagates out of this bind, so nothing
      // is constructed.
      ViewAuthProvidersBinding binding_viewAuthProviders = ViewAuthProvidersBinding.bind(viewAuthProviders);

      return new FragmentSignInContentBinding((NestedScrollView) rootView, loginForgotPassword,
          loginValidate, signInCl, signInEmail, signInEmailEditText, signInNoAccount, signInNsv,
          signInPassword, signInPasswordEditText, signInTitle, binding_viewAuthProviders);
    }
    // getResourceName returns package:type/entry, so the message ends in something like
    // <package>:id/login_validate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
