/*
 * Gives typed access to the root ConstraintLayout and seven child views of the nav_header layout,
 * five of them MaterialButton instances. Both inflate overloads end in bind. bind looks up each
 * child below the root in a fixed order and throws a NullPointerException naming the first ID it
 * cannot find. Only when all lookups succeed does it build the binding through the private
 * constructor, so every final field is set once to a view from the tree the binding was created
 * from.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.zenlano.lib.R;

/**
 * A view binding class for the layout file nav_header.xml.
 */
public final class NavHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnHeaderBack;

  @NonNull
  public final MaterialButton btnHeaderHeadphone;

  @NonNull
  public final MaterialButton btnHeaderSettings;

  @NonNull
  public final MaterialButton btnHeaderSubscribe;

  @NonNull
  public final MaterialButton btnHeaderUser;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final MaterialTextView tvHeaderTitle;

  /**
   * Private so instances come only from bind, after every argument has been found non-null.
   */
  private NavHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnHeaderBack, @NonNull MaterialButton btnHeaderHeadphone,
      @NonNull MaterialButton btnHeaderSettings, @NonNull MaterialButton btnHeaderSubscribe,
      @NonNull MaterialButton btnHeaderUser, @NonNull ImageView headerImage,
      @NonNull MaterialTextView tvHeaderTitle) {
    this.rootView = rootView;
    this.btnHeaderBack = btnHeaderBack;
    this.btnHeaderHeadphone = btnHeaderHeadphone;
    this.btnHeaderSettings = btnHeaderSettings;
    this.btnHeaderSubscribe = btnHeaderSubscribe;
    this.btnHeaderUser = btnHeaderUser;
    this.headerImage = headerImage;
    this.tvHeaderTitle = tvHeaderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the layout's root params can be resolved against it. attachToRoot
    // stays false so inflate returns the layout root itself, which bind needs, rather than the
    // parent.
    View root = inflater.inflate(R.layout.nav_header, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below; falling through to
    // the return means all seven views were found.
    missingId: {
      // id is reassigned before every lookup so that, after a break, it still holds the ID that
      // was not found.
      id = R.id.btn_header_back;
      MaterialButton btnHeaderBack = ViewBindings.findChildViewById(rootView, id);
      if (btnHeaderBack == null) {
        break missingId;
      }

      id = R.id.btn_header_headphone;
      MaterialButton btnHeaderHeadphone = ViewBindings.findChildViewById(rootView, id);
      if (btnHeaderHeadphone == null) {
        break missingId;
      }

      id = R.id.btn_header_settings;
      MaterialButton btnHeaderSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnHeaderSettings == null) {
        break missingId;
      }

      id = R.id.btn_header_subscribe;
      MaterialButton btnHeaderSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnHeaderSubscribe == null) {
        break missingId;
      }

      id = R.id.btn_header_user;
      MaterialButton btnHeaderUser = ViewBindings.findChildViewById(rootView, id);
      if (btnHeaderUser == null) {
        break missingId;
      }

      id = R.id.header_image;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.tv_header_title;
      MaterialTextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new NavHeaderBinding((ConstraintLayout) rootView, btnHeaderBack, btnHeaderHeadphone,
          btnHeaderSettings, btnHeaderSubscribe, btnHeaderUser, headerImage, tvHeaderTitle);
    }
    // For example, if btn_header_user is absent, the first four lookups succeed and id is left as
    // R.id.btn_header_user. getResourceName then turns it into a name of the form
    // package:id/btn_header_user for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
