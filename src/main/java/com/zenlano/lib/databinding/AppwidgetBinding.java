/*
 * Wraps the appwidget layout: a RelativeLayout root with five image views and one text view. Both
 * inflate overloads end in bind, which looks up the six children in a fixed order and stops at the
 * first one missing. On success each public field refers to a child of the root that getRoot
 * returns; on failure a NullPointerException carries the resource name of the first missing id.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

/**
 * Adding a view takes a field, a constructor parameter and a lookup in bind, and the constructor
 * call must list its arguments in the same order as the parameters.
 */
public final class AppwidgetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appwidgetArrowLeft;

  @NonNull
  public final ImageView appwidgetArrowRight;

  @NonNull
  public final ImageView appwidgetImage;

  @NonNull
  public final ImageView appwidgetLeft;

  @NonNull
  public final ImageView appwidgetRight;

  @NonNull
  public final TextView appwidgetText;

  private AppwidgetBinding(@NonNull RelativeLayout rootView, @NonNull ImageView appwidgetArrowLeft,
      @NonNull ImageView appwidgetArrowRight, @NonNull ImageView appwidgetImage,
      @NonNull ImageView appwidgetLeft, @NonNull ImageView appwidgetRight,
      @NonNull TextView appwidgetText) {
    this.rootView = rootView;
    this.appwidgetArrowLeft = appwidgetArrowLeft;
    this.appwidgetArrowRight = appwidgetArrowRight;
    this.appwidgetImage = appwidgetImage;
    this.appwidgetLeft = appwidgetLeft;
    this.appwidgetRight = appwidgetRight;
    this.appwidgetText = appwidgetText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppwidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.appwidget, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent, since addView on null throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // id always holds the most recent lookup, and that is the id reported if the block is left by
    // break.
    missingId: {
      id = R.id.appwidget_arrow_left;
      ImageView appwidgetArrowLeft = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetArrowLeft == null) {
        break missingId;
      }

      id = R.id.appwidget_arrow_right;
      ImageView appwidgetArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetArrowRight == null) {
        break missingId;
      }

      id = R.id.appwidget_image;
      ImageView appwidgetImage = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetImage == null) {
        break missingId;
      }

      id = R.id.appwidget_left;
      ImageView appwidgetLeft = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetLeft == null) {
        break missingId;
      }

      id = R.id.appwidget_right;
      ImageView appwidgetRight = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetRight == null) {
        break missingId;
      }

      id = R.id.appwidget_text;
      TextView appwidgetText = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetText == null) {
        break missingId;
      }

      // Reached only after all six lookups return non-null; the root cast throws
      // ClassCastException for a root that is not a RelativeLayout.
      return new AppwidgetBinding((RelativeLayout) rootView, appwidgetArrowLeft, appwidgetArrowRight,
          appwidgetImage, appwidgetLeft, appwidgetRight, appwidgetText);
    }
    // Example: if appwidget_image is absent, the two arrow lookups have already passed, id still
    // holds R.id.appwidget_image after the break, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
