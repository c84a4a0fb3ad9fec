/*
 * Binds the content_my_account_abo layout, a LinearLayout root holding five required text views.
 * The root is also exposed as myAccountMyAboContainer. The inflate overloads create the root
 * detached, optionally add it to a parent, and then call bind. bind resolves each id in a fixed
 * order and throws a NullPointerException that names the first absent view.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class ContentMyAccountAboBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView myAccountMyAbo;

  /**
   * Refers to the root itself; getRoot returns the same object.
   */
  @NonNull
  public final LinearLayout myAccountMyAboContainer;

  @NonNull
  public final TextView myAccountMyAboText1;

  @NonNull
  public final TextView myAccountMyAboText2;

  @NonNull
  public final TextView myAccountMyAboText4;

  @NonNull
  public final TextView myAccountMyAboText5;

  private ContentMyAccountAboBinding(@NonNull LinearLayout rootView,
      @NonNull TextView myAccountMyAbo, @NonNull LinearLayout myAccountMyAboContainer,
      @NonNull TextView myAccountMyAboText1, @NonNull TextView myAccountMyAboText2,
      @NonNull TextView myAccountMyAboText4, @NonNull TextView myAccountMyAboText5) {
    this.rootView = rootView;
    this.myAccountMyAbo = myAccountMyAbo;
    this.myAccountMyAboContainer = myAccountMyAboContainer;
    this.myAccountMyAboText1 = myAccountMyAboText1;
    this.myAccountMyAboText2 = myAccountMyAboText2;
    this.myAccountMyAboText4 = myAccountMyAboText4;
    this.myAccountMyAboText5 = myAccountMyAboText5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMyAccountAboBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied as LayoutParams, and the view
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMyAccountAboBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the LayoutParams here. Adding the view happens next and only on
    // request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.content_my_account_abo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMyAccountAboBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.my_account_my_abo;
      TextView myAccountMyAbo = ViewBindings.findChildViewById(rootView, id);
      if (myAccountMyAbo == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because the child search never returns the root. A
      // non-LinearLayout root throws ClassCastException before the text_1 lookup runs.
      LinearLayout myAccountMyAboContainer = (LinearLayout) rootView;

      // The remaining lookups go text_1, text_2, text_4, then text_5. If text_2 and text_5 are
      // both absent, the error names text_2.
      id = R.id.my_account_my_abo_text_1;
      TextView myAccountMyAboText1 = ViewBindings.findChildViewById(rootView, id);
      if (myAccountMyAboText1 == null) {
        break missingId;
      }

      id = R.id.my_account_my_abo_text_2;
      TextView myAccountMyAboText2 = ViewBindings.findChildViewById(rootView, id);
      if (myAccountMyAboText2 == null) {
        break missingId;
      }

      id = R.id.my_account_my_abo_text_4;
      TextView myAccountMyAboText4 = ViewBindings.findChildViewById(rootView, id);
      if (myAccountMyAboText4 == null) {
        break missingId;
      }

      id = R.id.my_account_my_abo_text_5;
      TextView myAccountMyAboText5 = ViewBindings.findChildViewById(rootView, id);
      if (myAccountMyAboText5 == null) {
        break missingId;
      }

      return new ContentMyAccountAboBinding((LinearLayout) rootView, myAccountMyAbo,
          myAccountMyAboContainer, myAccountMyAboText1, myAccountMyAboText2, myAccountMyAboText4,
          myAccountMyAboText5);
    }
    // Control reaches this point only through break, and id still holds the failed lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
