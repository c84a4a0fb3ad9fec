/*
 * Binds the block_bottom_buttons layout, which holds a bookmark button and a headphone button
 * under a ConstraintLayout root. inflate creates the root detached, attaches it only when asked,
 * and always finishes through bind. bind checks the bookmark first and then the headphone, and it
 * throws on the first one that is absent.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class BlockBottomButtonsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton ivBookmark;

  @NonNull
  public final AppCompatImageButton ivHeadphone;

  private BlockBottomButtonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton ivBookmark, @NonNull AppCompatImageButton ivHeadphone) {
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
  public static BlockBottomButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockBottomButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides LayoutParams here. Attaching happens separately and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.block_bottom_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockBottomButtonsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_bookmark;
      ImageButton ivBookmark = ViewBindings.findChildViewById(rootView, id);
      if (ivBookmark == null) {
        break missingId;
      }

      id = R.id.iv_headphone;
      AppCompatImageButton ivHeadphone = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadphone == null) {
        break missingId;
      }

      // The root is cast only after both buttons are found. A root of another type then throws
      // ClassCastException instead of the missing-view error.
      return new BlockBottomButtonsBinding((ConstraintLayout) rootView, ivBookmark, ivHeadphone);
    }
    // If both buttons are absent, the message names iv_bookmark, because that lookup runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
