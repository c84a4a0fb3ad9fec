/*
 * Binds the dialog_briefing layout, a LinearLayout root with a close image, four text views and a
 * FrameLayout, to typed fields. inflate builds the layout and delegates to bind; bind may also be
 * called on a tree inflated elsewhere. bind checks the six child ids in order, and the first one
 * missing stops it with a NullPointerException that names it. The root is cast only at the
 * constructor call, so a root of the wrong type fails there with ClassCastException after all six
 * children were found.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class DialogBriefingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as AppCompatImageView; the view under dialog_briefing_close must be of that class or
   * bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatImageView dialogBriefingClose;

  @NonNull
  public final TextView dialogBriefingLogin;

  /**
   * bind requires the view under dialog_briefing_separator to be a FrameLayout.
   */
  @NonNull
  public final FrameLayout dialogBriefingSeparator;

  @NonNull
  public final TextView dialogBriefingSubscribe;

  @NonNull
  public final TextView dialogBriefingText;

  @NonNull
  public final TextView dialogBriefingTitle;

  private DialogBriefingBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView dialogBriefingClose, @NonNull TextView dialogBriefingLogin,
      @NonNull FrameLayout dialogBriefingSeparator, @NonNull TextView dialogBriefingSubscribe,
      @NonNull TextView dialogBriefingText, @NonNull TextView dialogBriefingTitle) {
    this.rootView = rootView;
    this.dialogBriefingClose = dialogBriefingClose;
    this.dialogBriefingLogin = dialogBriefingLogin;
    this.dialogBriefingSeparator = dialogBriefingSeparator;
    this.dialogBriefingSubscribe = dialogBriefingSubscribe;
    this.dialogBriefingText = dialogBriefingText;
    this.dialogBriefingTitle = dialogBriefingTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBriefingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the root's layout params are not taken
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBriefingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater returns the dialog's own root. A true attachToParent is
    // applied afterwards by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_briefing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBriefingBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it names the missing view.
    int id;
    missingId: {
      id = R.id.dialog_briefing_close;
      AppCompatImageView dialogBriefingClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogBriefingClose == null) {
        break missingId;
      }

      id = R.id.dialog_briefing_login;
      TextView dialogBriefingLogin = ViewBindings.findChildViewById(rootView, id);
      if (dialogBriefingLogin == null) {
        break missingId;
      }

      id = R.id.dialog_briefing_separator;
      FrameLayout dialogBriefingSeparator = ViewBindings.findChildViewById(rootView, id);
      if (dialogBriefingSeparator == null) {
        break missingId;
      }

      id = R.id.dialog_briefing_subscribe;
      TextView dialogBriefingSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (dialogBriefingSubscribe == null) {
        break missingId;
      }

      id = R.id.dialog_briefing_text;
      TextView dialogBriefingText = ViewBindings.findChildViewById(rootView, id);
      if (dialogBriefingText == null) {
        break missingId;
      }

      id = R.id.dialog_briefing_title;
      TextView dialogBriefingTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogBriefingTitle == null) {
        break missingId;
      }

      // Reached only after all six lookups succeeded; this is the only place the root is cast to
      // LinearLayout.
      return new DialogBriefingBinding((LinearLayout) rootView, dialogBriefingClose,
          dialogBriefingLogin, dialogBriefingSeparator, dialogBriefingSubscribe, dialogBriefingText,
          dialogBriefingTitle);
    }
    // Example: if dialog_briefing_subscribe is absent, close, login and separator pass, id stays
    // at the subscribe id, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
