/*
 * Holds typed references to the views of the sign-up form layout, so callers can read fields
 * instead of calling findViewById. Both inflate methods inflate the layout and then call bind, so
 * every way of getting an instance ends in bind. bind looks up each required view by id under the
 * root, throws NullPointerException naming the first id it cannot find, and otherwise hands
 * everything to the private constructor. The root itself is a NestedScrollView. The auth-provider
 * section is kept as a nested binding built from its container view, not as a plain View.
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

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.zenlano.lib.R;
import com.zenlano.lib.views.ButtonWithLoader;
import com.zenlano.lib.views.GenderRadioGroup;

/**
 * The constructor is private, so an instance comes only from bind, and every public field is
 * non-null and final for the instance's life.
 */
public final class FragmentSignUpContentBinding implements ViewBinding {
  /**
   * This is the same object as signUpNsv. getRoot returns it typed as NestedScrollView rather than
   * plain View.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * There are three checkbox groups (cgu, news, newsTmp). Each has its own checkbox, container and
   * text view, and bind finds each of these directly under the root rather than through its
   * container.
   */
  @NonNull
  public final MaterialCheckBox checkboxCgu;

  @NonNull
  public final ConstraintLayout checkboxCguContainer;

  @NonNull
  public final MaterialTextView checkboxCguText;

  @NonNull
  public final MaterialCheckBox checkboxNews;

  @NonNull
  public final ConstraintLayout checkboxNewsContainer;

  @NonNull
  public final MaterialTextView checkboxNewsText;

  @NonNull
  public final MaterialCheckBox checkboxNewsTmp;

  @NonNull
  public final ConstraintLayout checkboxNewsTmpContainer;

  @NonNull
  public final MaterialTextView checkboxNewsTmpText;

  /**
   * Each text field comes as a pair: the TextInputLayout (til), which is where Material shows the
   * hint and the error, and the TextInputEditText inside it, which holds the typed text.
   */
  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final TextInputLayout emailTil;

  @NonNull
  public final TextInputEditText firstNameEditText;

  @NonNull
  public final TextInputLayout firstNameTil;

  @NonNull
  public final TextInputEditText lastNameEditText;

  @NonNull
  public final TextInputLayout lastNameTil;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final TextInputLayout passwordTil;

  @NonNull
  public final GenderRadioGroup radioGroupGender;

  @NonNull
  public final ConstraintLayout signUpCl;

  @NonNull
  public final MaterialTextView signUpInfo;

  /**
   * The layout's root is this scroll view, so this field and rootView refer to the same object.
   */
  @NonNull
  public final NestedScrollView signUpNsv;

  @NonNull
  public final MaterialTextView signUpSubtitle;

  @NonNull
  public final MaterialTextView signUpTitle;

  @NonNull
  public final ButtonWithLoader subscribeValidate;

  /**
   * This is a nested binding, not a View. Reach its views through its own fields, and its
   * container through its getRoot.
   */
  @NonNull
  public final ViewAuthProvidersBinding viewAuthProviders;

  /**
   * Many parameters share a type, so arguments are matched only by position. Swapping two
   * MaterialTextView or TextInputLayout arguments in a call would still compile but would store
   * the wrong view in each field.
   */
  private FragmentSignUpContentBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialCheckBox checkboxCgu, @NonNull ConstraintLayout checkboxCguContainer,
      @NonNull MaterialTextView checkboxCguText, @NonNull MaterialCheckBox checkboxNews,
      @NonNull ConstraintLayout checkboxNewsContainer, @NonNull MaterialTextView checkboxNewsText,
      @NonNull MaterialCheckBox checkboxNewsTmp,
      @NonNull ConstraintLayout checkboxNewsTmpContainer,
      @NonNull MaterialTextView checkboxNewsTmpText, @NonNull TextInputEditText emailEditText,
      @NonNull TextInputLayout emailTil, @NonNull TextInputEditText firstNameEditText,
      @NonNull TextInputLayout firstNameTil, @NonNull TextInputEditText lastNameEditText,
      @NonNull TextInputLayout lastNameTil, @NonNull TextInputEditText passwordEditText,
      @NonNull TextInputLayout passwordTil, @NonNull GenderRadioGroup radioGroupGender,
      @NonNull ConstraintLayout signUpCl, @NonNull MaterialTextView signUpInfo,
      @NonNull NestedScrollView signUpNsv, @NonNull MaterialTextView signUpSubtitle,
      @NonNull MaterialTextView signUpTitle, @NonNull ButtonWithLoader subscribeValidate,
      @NonNull ViewAuthProvidersBinding viewAuthProviders) {
    this.rootView = rootView;
    this.checkboxCgu = checkboxCgu;
    this.checkboxCguContainer = checkboxCguContainer;
    this.checkboxCguText = checkboxCguText;
    this.checkboxNews = checkboxNews;
    this.checkboxNewsContainer = checkboxNewsContainer;
    this.checkboxNewsText = checkboxNewsText;
    this.checkboxNewsTmp = checkboxNewsTmp;
    this.checkboxNewsTmpContainer = checkboxNewsTmpContainer;
    this.checkboxNewsTmpText = checkboxNewsTmpText;
    this.emailEditText = emailEditText;
    this.emailTil = emailTil;
    this.firstNameEditText = firstNameEditText;
    this.firstNameTil = firstNameTil;
    this.lastNameEditText = lastNameEditText;
    this.lastNameTil = lastNameTil;
    this.passwordEditText = passwordEditText;
    this.passwordTil = passwordTil;
    this.radioGroupGender = radioGroupGender;
    this.signUpCl = signUpCl;
    this.signUpInfo = signUpInfo;
    this.signUpNsv = signUpNsv;
    this.signUpSubtitle = signUpSubtitle;
    this.signUpTitle = signUpTitle;
    this.subscribeValidate = subscribeValidate;
    this.viewAuthProviders = viewAuthProviders;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout's root gets no parent-derived LayoutParams. Use the three-argument
   * form when the view is going into a known container.
   */
  @NonNull
  public static FragmentSignUpContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignUpContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false and attached by hand afterwards, so
    // bind receives the inflated root. Had inflate attached it, inflate would return the parent
    // instead. The parent is still passed so that its LayoutParams type is used for the root.
    View root = inflater.inflate(R.layout.fragment_sign_up_content, parent, false);
    // If attachToParent is true and parent is null, this throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each required view is looked up in a fixed order. The first lookup that returns null breaks
   * out of the labeled block with id still holding that view's id. For example, if
   * checkbox_cgu_text is absent, the first two lookups succeed and the third breaks out, so the
   * message names checkbox_cgu_text even if later views are missing too.
   */
  @NonNull
  public static FragmentSignUpContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.checkbox_cgu;
      MaterialCheckBox checkboxCgu = ViewBindings.findChildViewById(rootView, id);
      if (checkboxCgu == null) {
        break missingId;
      }

      id = R.id.checkbox_cgu_container;
      ConstraintLayout checkboxCguContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkboxCguContainer == null) {
        break missingId;
      }

      id = R.id.checkbox_cgu_text;
      MaterialTextView checkboxCguText = ViewBindings.findChildViewById(rootView, id);
      if (checkboxCguText == null) {
        break missingId;
      }

      id = R.id.checkbox_news;
      MaterialCheckBox checkboxNews = ViewBindings.findChildViewById(rootView, id);
      if (checkboxNews == null) {
        break missingId;
      }

      id = R.id.checkbox_news_container;
      ConstraintLayout checkboxNewsContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkboxNewsContainer == null) {
        break missingId;
      }

      id = R.id.checkbox_news_text;
      MaterialTextView checkboxNewsText = ViewBindings.findChildViewById(rootView, id);
      if (checkboxNewsText == null) {
        break missingId;
      }

      id = R.id.checkbox_news_tmp;
      MaterialCheckBox checkboxNewsTmp = ViewBindings.findChildViewById(rootView, id);
      if (checkboxNewsTmp == null) {
        break missingId;
      }

      id = R.id.checkbox_news_tmp_container;
      ConstraintLayout checkboxNewsTmpContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkboxNewsTmpContainer == null) {
        break missingId;
      }

      id = R.id.checkbox_news_tmp_text;
      MaterialTextView checkboxNewsTmpText = ViewBindings.findChildViewById(rootView, id);
      if (checkboxNewsTmpText == null) {
        break missingId;
      }

      id = R.id.email_edit_text;
      TextInputEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.email_til;
      TextInputLayout emailTil = ViewBindings.findChildViewById(rootView, id);
      if (emailTil == null) {
        break missingId;
      }

      id = R.id.first_name_edit_text;
      TextInputEditText firstNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (firstNameEditText == null) {
        break missingId;
      }

      id = R.id.first_name_til;
      TextInputLayout firstNameTil = ViewBindings.findChildViewById(rootView, id);
      if (firstNameTil == null) {
        break missingId;
      }

      id = R.id.last_name_edit_text;
      TextInputEditText lastNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (lastNameEditText == null) {
        break missingId;
      }

      id = R.id.last_name_til;
      TextInputLayout lastNameTil = ViewBindings.findChildViewById(rootView, id);
      if (lastNameTil == null) {
        break missingId;
      }

      id = R.id.password_edit_text;
      TextInputEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.password_til;
      TextInputLayout passwordTil = ViewBindings.findChildViewById(rootView, id);
      if (passwordTil == null) {
        break missingId;
      }

      id = R.id.radio_group_gender;
      GenderRadioGroup radioGroupGender = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupGender == null) {
        break missingId;
      }

      id = R.id.sign_up_cl;
      ConstraintLayout signUpCl = ViewBindings.findChildViewById(rootView, id);
      if (signUpCl == null) {
        break missingId;
      }

      id = R.id.sign_up_info;
      MaterialTextView signUpInfo = ViewBindings.findChildViewById(rootView, id);
      if (signUpInfo == null) {
        break missingId;
      }

      // The root is not searched for; it is cast. A root that is not a NestedScrollView throws
      // ClassCastException here, after the earlier lookups have already passed.
      NestedScrollView signUpNsv = (NestedScrollView) rootView;

      id = R.id.sign_up_subtitle;
      MaterialTextView signUpSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (signUpSubtitle == null) {
        break missingId;
      }

      id = R.id.sign_up_title;
      MaterialTextView signUpTitle = ViewBindings.findChildViewById(rootView, id);
      if (signUpTitle == null) {
        break missingId;
      }

      id = R.id.subscribe_validate;
      ButtonWithLoader subscribeValidate = ViewBindings.findChildViewById(rootView, id);
      if (subscribeValidate == null) {
        break missingId;
      }

      // Only the container's presence is checked here. The checks on the views inside it belong to
      // ViewAuthProvidersBinding.bind, which runs on the next line.
      id = R.id.view_auth_providers;
      View viewAuthProviders = ViewBindings.findChildViewById(rootView, id);
      if (viewAuthProviders == null) {
        break missingId;
      }
      ViewAuthProvidersBinding binding_viewAuthProviders = ViewAuthProvidersBinding.bind(viewAuthProviders);

      // The argument order must follow the constructor's parameter order exactly. The root is
      // passed twice, once as rootView and once as signUpNsv.
      return new FragmentSignUpContentBinding((NestedScrollView) rootView, checkboxCgu,
          checkboxCguContainer, checkboxCguText, checkboxNews, checkboxNewsContainer,
          checkboxNewsText, checkboxNewsTmp, checkboxNewsTmpContainer, checkboxNewsTmpText,
          emailEditText, emailTil, firstNameEditText, firstNameTil, lastNameEditText, lastNameTil,
          passwordEditText, passwordTil, radioGroupGender, signUpCl, signUpInfo, signUpNsv,
          signUpSubtitle, signUpTitle, subscribeValidate, binding_viewAuthProviders);
    }
    // This is reached only through a break, so id holds the id of the view that was missing.
    // getResourceName turns it into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
