/*
 * Binds the button_with_loader layout, which has an arrow image, a Lottie animation view and a
 * text view under a ConstraintLayout root. inflate creates the root detached, adds it to the
 * parent only on request, and finishes through bind. bind checks arrow, loader_btn_view and text
 * in that order, and fails on the first absent one.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zenlano.lib.R;

public final class ButtonWithLoaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView arrow;

  /**
   * Refers to the same object as the root, exposed under its own name.
   */
  @NonNull
  public final ConstraintLayout clButtonWithLoader;

  @NonNull
  public final LottieAnimationView loaderBtnView;

  @NonNull
  public final TextView text;

  private ButtonWithLoaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView arrow, @NonNull ConstraintLayout clButtonWithLoader,
      @NonNull LottieAnimationView loaderBtnView, @NonNull TextView text) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.clButtonWithLoader = clButtonWithLoader;
    this.loaderBtnView = loaderBtnView;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonWithLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonWithLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView after inflation, so true with a null parent throws
    // there.
    View root = inflater.inflate(R.layout.button_with_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonWithLoaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.arrow;
      AppCompatImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      // Taken from the root by cast because the child search does not match the root. A different
      // root type throws ClassCastException before the loader and text lookups run.
      ConstraintLayout clButtonWithLoader = (ConstraintLayout) rootView;

      id = R.id.loader_btn_view;
      LottieAnimationView loaderBtnView = ViewBindings.findChildViewById(rootView, id);
      if (loaderBtnView == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ButtonWithLoaderBinding((ConstraintLayout) rootView, arrow, clButtonWithLoader,
          loaderBtnView, text);
    }
    // If both the loader and the text view are missing, only loader_btn_view is reported, because
    // it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
