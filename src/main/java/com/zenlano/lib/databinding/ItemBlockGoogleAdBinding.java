/*
 * Gives typed access to the ad item layout: a FrameLayout container, a fallback image and a label
 * text view under a ConstraintLayout root. The inflate overloads produce the tree from its layout
 * resource and delegate to bind. bind looks up the three children in order and requires all of
 * them. When one is absent, bind throws a NullPointerException with that id's resource name, and
 * no binding is returned.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class ItemBlockGoogleAdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as FrameLayout, so the view with this id must be a FrameLayout or the assignment from
   * the lookup fails with ClassCastException.
   */
  @NonNull
  public final FrameLayout googleAdContainer;

  @NonNull
  public final AppCompatImageView googleAdFallback;

  @NonNull
  public final TextView googleAdLabel;

  private ItemBlockGoogleAdBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout googleAdContainer, @NonNull AppCompatImageView googleAdFallback,
      @NonNull TextView googleAdLabel) {
    this.rootView = rootView;
    this.googleAdContainer = googleAdContainer;
    this.googleAdFallback = googleAdFallback;
    this.googleAdLabel = googleAdLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockGoogleAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the root itself. With attachToParent true the root is added
   * through addView, so parent must not be null in that case.
   */
  @NonNull
  public static ItemBlockGoogleAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_block_google_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockGoogleAdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.google_ad_container;
      FrameLayout googleAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (googleAdContainer == null) {
        break missingId;
      }

      id = R.id.google_ad_fallback;
      AppCompatImageView googleAdFallback = ViewBindings.findChildViewById(rootView, id);
      if (googleAdFallback == null) {
        break missingId;
      }

      id = R.id.google_ad_label;
      TextView googleAdLabel = ViewBindings.findChildViewById(rootView, id);
      if (googleAdLabel == null) {
        break missingId;
      }

      return new ItemBlockGoogleAdBinding((ConstraintLayout) rootView, googleAdContainer,
          googleAdFallback, googleAdLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
