/*
 * Binds the sign-in-or-up choice layout, with its two buttons, title, subtitle, inner constraint
 * layout and root scroll view, to final typed fields. The inflate overloads create the layout and
 * call bind. bind resolves each id in order and builds the binding only when all are found, or
 * else throws, naming the first id it could not find.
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

public final class FragmentSignInOrUpBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * signInOrUpButton1 and signInOrUpButton2 are told apart only by the layout ids they are bound
   * from.
   */
  @NonNull
  public final MaterialButton signInOrUpButton1;

  @NonNull
  public final MaterialButton signInOrUpButton2;

  @NonNull
  public final ConstraintLayout signInOrUpCl;

  @NonNull
  public final NestedScrollView signInOrUpNsv;

  @NonNull
  public final MaterialTextView signInOrUpSubtitle;

  @NonNull
  public final MaterialTextView signInOrUpTitle;

  /**
   * Reached only from bind, after every lookup has returned non-null.
   */
  private FragmentSignInOrUpBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton signInOrUpButton1, @NonNull MaterialButton signInOrUpButton2,
      @NonNull ConstraintLayout signInOrUpCl, @NonNull NestedScrollView signInOrUpNsv,
      @NonNull MaterialTextView signInOrUpSubtitle, @NonNull MaterialTextView signInOrUpTitle) {
    this.rootView = rootView;
    this.signInOrUpButton1 = signInOrUpButton1;
    this.signInOrUpButton2 = signInOrUpButton2;
    this.signInOrUpCl = signInOrUpCl;
    this.signInOrUpNsv = signInOrUpNsv;
    this.signInOrUpSubtitle = signInOrUpSubtitle;
    this.signInOrUpTitle = signInOrUpTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignInOrUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is only lent for layout params during inflation. attachToParent true with a null
   * parent fails at addView.
   */
  @NonNull
  public static FragmentSignInOrUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sign_in_or_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignInOrUpBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in the order button_1, button_2, cl, subtitle, title. If both the subtitle and
    // title are missing, the error names the subtitle, since it is checked first.
    missingId: {
      id = R.id.sign_in_or_up_button_1;
      MaterialButton signInOrUpButton1 = ViewBindings.findChildViewById(rootView, id);
      if (signInOrUpButton1 == null) {
        break missingId;
      }

      id = R.id.sign_in_or_up_button_2;
      MaterialButton signInOrUpButton2 = ViewBindings.findChildViewById(rootView, id);
      if (signInOrUpButton2 == null) {
        break missingId;
      }

      id = R.id.sign_in_or_up_cl;
      ConstraintLayout signInOrUpCl = ViewBindings.findChildViewById(rootView, id);
      if (signInOrUpCl == null) {
        break missingId;
      }

      // The root doubles as signInOrUpNsv; a root that is not a NestedScrollView fails this cast
      // with ClassCastException.
      NestedScrollView signInOrUpNsv = (NestedScrollView) rootView;

      id = R.id.sign_in_or_up_subtitle;
      MaterialTextView signInOrUpSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (signInOrUpSubtitle == null) {
        break missingId;
      }

      id = R.id.sign_in_or_up_title;
      MaterialTextView signInOrUpTitle = ViewBindings.findChildViewById(rootView, id);
      if (signInOrUpTitle == null) {
        break missingId;
      }

      return new FragmentSignInOrUpBinding((NestedScrollView) rootView, signInOrUpButton1,
          signInOrUpButton2, signInOrUpCl, signInOrUpNsv, signInOrUpSubtitle, signInOrUpTitle);
    }
    // Builds the error from the id left by the last attempted lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
