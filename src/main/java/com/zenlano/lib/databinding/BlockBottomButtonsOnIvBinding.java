/*
 * Binds the block_bottom_buttons_on_iv layout, whose bookmark and headphone ids are both typed as
 * ImageButton under a ConstraintLayout root. The inflate overloads inflate detached, optionally
 * add the view to a parent, and then delegate to bind. bind resolves the two ids in order and
 * turns the first missing one into a NullPointerException.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class BlockBottomButtonsOnIvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton ivBookmark;

  @NonNull
  public final ImageButton ivHeadphone;

  private BlockBottomButtonsOnIvBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton ivBookmark, @NonNull ImageButton ivHeadphone) {
    this.rootView = rootView;
    this.ivBookmark = ivBookmark;
    this.ivHeadphone = ivHeadphone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockBottomButtonsOnIvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockBottomButtonsOnIvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent size the view without adding it. addView
    // then runs only on request and needs that parent to be non-null.
    View root = inflater.inflate(R.layout.block_bottom_buttons_on_iv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockBottomButtonsOnIvBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_bookmark;
      ImageButton ivBookmark = ViewBindings.findChildViewById(rootView, id);
      if (ivBookmark == null) {
        break missingId;
      }

      id = R.id.iv_headphone;
      ImageButton ivHeadphone = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadphone == null) {
        break missingId;
      }

      // The ConstraintLayout cast is the last step, so a wrong root type surfaces as
      // ClassCastException only when both buttons are present.
      return new BlockBottomButtonsOnIvBinding((ConstraintLayout) rootView, ivBookmark,
          ivHeadphone);
    }
    // The id kept from the failed lookup is reported by its resource name, for example
    // iv_headphone when only that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
