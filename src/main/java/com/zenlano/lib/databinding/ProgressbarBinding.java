/*
 * Binds the progressbar layout, exposing its ConstraintLayout root, a TextView label and a
 * ProgressBar. inflate creates the views and delegates to bind, which resolves both children
 * beneath the root and throws a NullPointerException naming the first one absent.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

/**
 * A view binding class for the layout file progressbar.xml.
 */
public final class ProgressbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView progressbarLabel;

  @NonNull
  public final ProgressBar progressbarWheel;

  private ProgressbarBinding(@NonNull ConstraintLayout rootView, @NonNull TextView progressbarLabel,
      @NonNull ProgressBar progressbarWheel) {
    this.rootView = rootView;
    this.progressbarLabel = progressbarLabel;
    this.progressbarWheel = progressbarWheel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no container-supplied layout params, and the view is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.progressbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The label is checked before the wheel, so a layout missing both reports progressbar_label.
      id = R.id.progressbar_label;
      TextView progressbarLabel = ViewBindings.findChildViewById(rootView, id);
      if (progressbarLabel == null) {
        break missingId;
      }

      id = R.id.progressbar_wheel;
      ProgressBar progressbarWheel = ViewBindings.findChildViewById(rootView, id);
      if (progressbarWheel == null) {
        break missingId;
      }

      return new ProgressbarBinding((ConstraintLayout) rootView, progressbarLabel,
          progressbarWheel);
    }
    // id is definitely assigned here, as every break follows an assignment; it names the failed
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
