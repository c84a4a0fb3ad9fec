/*
 * Binds the content_my_account_paper layout, a LinearLayout with four text views, to typed fields.
 * inflate builds the layout and delegates to bind, which ContentMyAccountBinding also calls on its
 * content_my_account_paper child. bind looks the views up in order and throws a
 * NullPointerException naming the first id it cannot find.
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

public final class ContentMyAccountPaperBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView myAccountMyAbo;

  /**
   * The root view itself, held a second time under this name.
   */
  @NonNull
  public final LinearLayout myAccountPaperContainer;

  @NonNull
  public final TextView myAccountPaperText1;

  @NonNull
  public final TextView myAccountPaperText2;

  @NonNull
  public final TextView myAccountPaperText3;

  private ContentMyAccountPaperBinding(@NonNull LinearLayout rootView,
      @NonNull TextView myAccountMyAbo, @NonNull LinearLayout myAccountPaperContainer,
      @NonNull TextView myAccountPaperText1, @NonNull TextView myAccountPaperText2,
      @NonNull TextView myAccountPaperText3) {
    this.rootView = rootView;
    this.myAccountMyAbo = myAccountMyAbo;
    this.myAccountPaperContainer = myAccountPaperContainer;
    this.myAccountPaperText1 = myAccountPaperText1;
    this.myAccountPaperText2 = myAccountPaperText2;
    this.myAccountPaperText3 = myAccountPaperText3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMyAccountPaperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMyAccountPaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning the parent. Attachment, if asked for, is
    // done by addView and then requires a non-null parent.
    View root = inflater.inflate(R.layout.content_my_account_paper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMyAccountPaperBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the error path can name the id that failed.
    int id;
    missingId: {
      id = R.id.my_account_my_abo;
      // findChildViewById searches below rootView, and the assignment casts the result to
      // TextView.
      TextView myAccountMyAbo = ViewBindings.findChildViewById(rootView, id);
      if (myAccountMyAbo == null) {
        break missingId;
      }

      // The cast comes after the my_account_my_abo check, so that missing id is reported first; a
      // root of another type throws ClassCastException here.
      LinearLayout myAccountPaperContainer = (LinearLayout) rootView;

      id = R.id.my_account_paper_text_1;
      TextView myAccountPaperText1 = ViewBindings.findChildViewById(rootView, id);
      if (myAccountPaperText1 == null) {
        break missingId;
      }

      id = R.id.my_account_paper_text_2;
      TextView myAccountPaperText2 = ViewBindings.findChildViewById(rootView, id);
      if (myAccountPaperText2 == null) {
        break missingId;
      }

      id = R.id.my_account_paper_text_3;
      TextView myAccountPaperText3 = ViewBindings.findChildViewById(rootView, id);
      if (myAccountPaperText3 == null) {
        break missingId;
      }

      return new ContentMyAccountPaperBinding((LinearLayout) rootView, myAccountMyAbo,
          myAccountPaperContainer, myAccountPaperText1, myAccountPaperText2, myAccountPaperText3);
    }
    // Example: if only my_account_paper_text_3 is absent, three lookups pass and the exception
    // message carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
