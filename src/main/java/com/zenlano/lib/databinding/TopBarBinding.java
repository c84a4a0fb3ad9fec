/*
 * Binds the top_bar layout, exposing its ConstraintLayout root, a MaterialButton and a TextView.
 * inflate builds the views and passes the root to bind, which finds both children and returns the
 * binding, or throws a NullPointerException naming the first missing ID.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.zenlano.lib.R;

/**
 * A view binding class for the layout file top_bar.xml.
 */
public final class TopBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton closeTopBar;

  @NonNull
  public final TextView topBarRightText;

  private TopBarBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton closeTopBar,
      @NonNull TextView topBarRightText) {
    this.rootView = rootView;
    this.closeTopBar = closeTopBar;
    this.topBarRightText = topBarRightText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the root, not the parent, reaches bind; with attachToParent true
    // the parent must be non-null.
    View root = inflater.inflate(R.layout.top_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // close_top_bar is looked up first, so a layout missing both views reports that ID.
      id = R.id.close_top_bar;
      MaterialButton closeTopBar = ViewBindings.findChildViewById(rootView, id);
      if (closeTopBar == null) {
        break missingId;
      }

      id = R.id.top_bar_right_text;
      TextView topBarRightText = ViewBindings.findChildViewById(rootView, id);
      if (topBarRightText == null) {
        break missingId;
      }

      // Only reached when both lookups succeeded; the cast needs a ConstraintLayout root or throws
      // ClassCastException.
      return new TopBarBinding((ConstraintLayout) rootView, closeTopBar, topBarRightText);
    }
    // id still holds the ID of the lookup that broke out, expanded here to its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
