/*
 * Binds the content_my_account_id layout, a LinearLayout holding four text views, to typed fields.
 * inflate builds the layout and delegates to bind. bind can also be called on an existing tree,
 * such as the child that ContentMyAccountBinding finds under content_my_account_id. Lookups run in
 * declaration order, and the first absent id stops bind with a NullPointerException that names it.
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

public final class ContentMyAccountIdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same view as rootView; both come from the single root passed to bind.
   */
  @NonNull
  public final LinearLayout contentMyAccountId;

  @NonNull
  public final MaterialTextView myAccountMyId;

  @NonNull
  public final MaterialTextView myAccountMyIdText1;

  @NonNull
  public final MaterialTextView myAccountMyIdText2;

  @NonNull
  public final MaterialTextView myAccountMyIdText3;

  private ContentMyAccountIdBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentMyAccountId, @NonNull MaterialTextView myAccountMyId,
      @NonNull MaterialTextView myAccountMyIdText1, @NonNull MaterialTextView myAccountMyIdText2,
      @NonNull MaterialTextView myAccountMyIdText3) {
    this.rootView = rootView;
    this.contentMyAccountId = contentMyAccountId;
    this.myAccountMyId = myAccountMyId;
    this.myAccountMyIdText1 = myAccountMyIdText1;
    this.myAccountMyIdText2 = myAccountMyIdText2;
    this.myAccountMyIdText3 = myAccountMyIdText3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMyAccountIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMyAccountIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching is done here by addView. As a result bind gets the
    // inflated root, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.content_my_account_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMyAccountIdBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not a LinearLayout, before any id is checked.
    LinearLayout contentMyAccountId = (LinearLayout) rootView;

    // Tracks the id under lookup so the code after the labeled block can report exactly which view
    // was missing.
    int id;
    missingId: {
      id = R.id.my_account_my_id;
      // The assignment casts the found view to MaterialTextView, so a view of another type under
      // this id fails with ClassCastException instead of the missing-view error.
      MaterialTextView myAccountMyId = ViewBindings.findChildViewById(rootView, id);
      if (myAccountMyId == null) {
        break missingId;
      }

      id = R.id.my_account_my_id_text_1;
      MaterialTextView myAccountMyIdText1 = ViewBindings.findChildViewById(rootView, id);
      if (myAccountMyIdText1 == null) {
        break missingId;
      }

      id = R.id.my_account_my_id_text_2;
      MaterialTextView myAccountMyIdText2 = ViewBindings.findChildViewById(rootView, id);
      if (myAccountMyIdText2 == null) {
        break missingId;
      }

      id = R.id.my_account_my_id_text_3;
      MaterialTextView myAccountMyIdText3 = ViewBindings.findChildViewById(rootView, id);
      if (myAccountMyIdText3 == null) {
        break missingId;
      }

      return new ContentMyAccountIdBinding((LinearLayout) rootView, contentMyAccountId,
          myAccountMyId, myAccountMyIdText1, myAccountMyIdText2, myAccountMyIdText3);
    }
    // Example: with text_1 present but my_account_my_id_text_2 absent, id stays at that value and
    // its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
