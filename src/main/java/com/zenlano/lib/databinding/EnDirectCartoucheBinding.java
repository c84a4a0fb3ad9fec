/*
 * Wraps the en_direct_cartouche layout, whose root is a ConstraintLayout holding one image view
 * and one text view, and exposes those views as typed fields. A caller can inflate the layout
 * through either inflate overload, which ends in bind, or pass a root it already has straight to
 * bind. Both paths reach the private constructor only after every lookup has succeeded, so each
 * instance holds non-null views.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class EnDirectCartoucheBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLive;

  @NonNull
  public final TextView tvLive;

  private EnDirectCartoucheBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivLive,
      @NonNull TextView tvLive) {
    this.rootView = rootView;
    this.ivLive = ivLive;
    this.tvLive = tvLive;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnDirectCartoucheBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnDirectCartoucheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent supply layout params without attaching
    // the view. Attaching is done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.en_direct_cartouche, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnDirectCartoucheBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so breaking out leaves id holding the first
    // view not found. For example, if iv_live is found but tv_live is not, the exception names
    // tv_live.
    missingId: {
      id = R.id.iv_live;
      ImageView ivLive = ViewBindings.findChildViewById(rootView, id);
      if (ivLive == null) {
        break missingId;
      }

      id = R.id.tv_live;
      TextView tvLive = ViewBindings.findChildViewById(rootView, id);
      if (tvLive == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new EnDirectCartoucheBinding((ConstraintLayout) rootView, ivLive, tvLive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
