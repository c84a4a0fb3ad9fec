/*
 * Binds the content_my_account_no_abo layout, a LinearLayout root with five text views, to typed
 * fields. The root is exposed as myAccountNoAboContainer and is cast only after the first text
 * view is found. inflate creates the layout and calls bind. bind walks the ids in order and stops
 * at the first missing one with a NullPointerException that names it.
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

public final class ContentMyAccountNoAboBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView myAccountNoAbo;

  /**
   * Same object as rootView; bind passes the root for both parameters.
   */
  @NonNull
  public final LinearLayout myAccountNoAboContainer;

  @NonNull
  public final TextView myAccountNoAboText1;

  @NonNull
  public final TextView myAccountNoAboText2;

  @NonNull
  public final TextView myAccountNoAboText3;

  @NonNull
  public final TextView myAccountNoAboText4;

  private ContentMyAccountNoAboBinding(@NonNull LinearLayout rootView,
      @NonNull TextView myAccountNoAbo, @NonNull LinearLayout myAccountNoAboContainer,
      @NonNull TextView myAccountNoAboText1, @NonNull TextView myAccountNoAboText2,
      @NonNull TextView myAccountNoAboText3, @NonNull TextView myAccountNoAboText4) {
    this.rootView = rootView;
    this.myAccountNoAbo = myAccountNoAbo;
    this.myAccountNoAboContainer = myAccountNoAboContainer;
    this.myAccountNoAboText1 = myAccountNoAboText1;
    this.myAccountNoAboText2 = myAccountNoAboText2;
    this.myAccountNoAboText3 = myAccountNoAboText3;
    this.myAccountNoAboText4 = myAccountNoAboText4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMyAccountNoAboBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so root layout params are not resolved against a container and the view
    // is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMyAccountNoAboBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned view is the layout root that bind expects.
    // Attaching is left to addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.content_my_account_no_abo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMyAccountNoAboBinding bind(@NonNull View rootView) {
    // Holds the id being checked at each step, so a break leaves it naming the absent view.
    int id;
    missingId: {
      id = R.id.my_account_no_abo;
      TextView myAccountNoAbo = ViewBindings.findChildViewById(rootView, id);
      if (myAccountNoAbo == null) {
        break missingId;
      }

      // This cast comes after the first lookup. A root that lacks my_account_no_abo therefore
      // reports that missing id even if the root is not a LinearLayout; otherwise a wrong root
      // type throws ClassCastException here.
      LinearLayout myAccountNoAboContainer = (LinearLayout) rootView;

      id = R.id.my_account_no_abo_text_1;
      TextView myAccountNoAboText1 = ViewBindings.findChildViewById(rootView, id);
      if (myAccountNoAboText1 == null) {
        break missingId;
      }

      id = R.id.my_account_no_abo_text_2;
      TextView myAccountNoAboText2 = ViewBindings.findChildViewById(rootView, id);
      if (myAccountNoAboText2 == null) {
        break missingId;
      }

      id = R.id.my_account_no_abo_text_3;
      TextView myAccountNoAboText3 = ViewBindings.findChildViewById(rootView, id);
      if (myAccountNoAboText3 == null) {
        break missingId;
      }

      id = R.id.my_account_no_abo_text_4;
      TextView myAccountNoAboText4 = ViewBindings.findChildViewById(rootView, id);
      if (myAccountNoAboText4 == null) {
        break missingId;
      }

      // Reached only when all five text views were found.
      return new ContentMyAccountNoAboBinding((LinearLayout) rootView, myAccountNoAbo,
          myAccountNoAboContainer, myAccountNoAboText1, myAccountNoAboText2, myAccountNoAboText3,
          myAccountNoAboText4);
    }
    // getResourceName turns the numeric id into its full package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
