/*
 * Binds the content_my_account_personnal_infos layout to typed fields: a LinearLayout root, two
 * ValidTextInputEditText inputs, a MaterialTextView and a ButtonWithLoader. inflate builds the
 * layout and delegates to bind, which ContentMyAccountBinding also applies to its embedded
 * section. bind resolves the four child ids in order and casts each view to its declared class. It
 * throws a NullPointerException naming the first absent id.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.zenlano.lib.R;
import com.zenlano.lib.views.ButtonWithLoader;
import com.zenlano.lib.views.ValidTextInputEditText;

public final class ContentMyAccountPersonnalInfosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind supplies the one root for both.
   */
  @NonNull
  public final LinearLayout contentMyAccountPersonnalInfos;

  @NonNull
  public final ValidTextInputEditText myAccountFirstname;

  @NonNull
  public final ValidTextInputEditText myAccountLastname;

  @NonNull
  public final MaterialTextView myAccountSubtitle;

  @NonNull
  public final ButtonWithLoader myAccountValidate;

  private ContentMyAccountPersonnalInfosBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentMyAccountPersonnalInfos,
      @NonNull ValidTextInputEditText myAccountFirstname,
      @NonNull ValidTextInputEditText myAccountLastname, @NonNull MaterialTextView myAccountSubtitle,
      @NonNull ButtonWithLoader myAccountValidate) {
    this.rootView = rootView;
    this.contentMyAccountPersonnalInfos = contentMyAccountPersonnalInfos;
    this.myAccountFirstname = myAccountFirstname;
    this.myAccountLastname = myAccountLastname;
    this.myAccountSubtitle = myAccountSubtitle;
    this.myAccountValidate = myAccountValidate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMyAccountPersonnalInfosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMyAccountPersonnalInfosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so bind receives the layout root. When attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.content_my_account_personnal_infos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMyAccountPersonnalInfosBinding bind(@NonNull View rootView) {
    // A root that is not a LinearLayout fails here with ClassCastException before any id lookup.
    LinearLayout contentMyAccountPersonnalInfos = (LinearLayout) rootView;

    // Holds the id of the current lookup so the error path reports the right one.
    int id;
    missingId: {
      id = R.id.my_account_firstname;
      // The assignment casts to ValidTextInputEditText, so a view of another class under this id
      // raises ClassCastException rather than the missing-view error.
      ValidTextInputEditText myAccountFirstname = ViewBindings.findChildViewById(rootView, id);
      if (myAccountFirstname == null) {
        break missingId;
      }

      id = R.id.my_account_lastname;
      ValidTextInputEditText myAccountLastname = ViewBindings.findChildViewById(rootView, id);
      if (myAccountLastname == null) {
        break missingId;
      }

      id = R.id.my_account_subtitle;
      MaterialTextView myAccountSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (myAccountSubtitle == null) {
        break missingId;
      }

      id = R.id.my_account_validate;
      // The same rule applies to ButtonWithLoader: the id must exist and its view must be of that
      // class.
      ButtonWithLoader myAccountValidate = ViewBindings.findChildViewById(rootView, id);
      if (myAccountValidate == null) {
        break missingId;
      }

      return new ContentMyAccountPersonnalInfosBinding((LinearLayout) rootView,
          contentMyAccountPersonnalInfos, myAccountFirstname, myAccountLastname, myAccountSubtitle,
          myAccountValidate);
    }
    // Example: with both name fields and the subtitle present but my_account_validate absent, id
    // ends at that value and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
