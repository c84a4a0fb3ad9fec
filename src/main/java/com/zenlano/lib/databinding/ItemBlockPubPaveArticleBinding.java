/*
 * Binds the advertising pave item layout. inflate creates the view tree from
 * item_block_pub_pave_article and passes its root to bind. bind finds the pave image, its fallback
 * image and the advertising label under that ConstraintLayout root. All three views are required,
 * and a missing one makes bind throw.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class ItemBlockPubPaveArticleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivPave;

  @NonNull
  public final ImageView paveFallback;

  @NonNull
  public final TextView tvAdvertising;

  private ItemBlockPubPaveArticleBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivPave, @NonNull ImageView paveFallback,
      @NonNull TextView tvAdvertising) {
    this.rootView = rootView;
    this.ivPave = ivPave;
    this.paveFallback = paveFallback;
    this.tvAdvertising = tvAdvertising;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockPubPaveArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockPubPaveArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false, so a non-null parent only provides layout params.
    // Attaching is done by addView, which needs that parent.
    View root = inflater.inflate(R.layout.item_block_pub_pave_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockPubPaveArticleBinding bind(@NonNull View rootView) {
    int id;
    // The three lookups run in order, and the first null one breaks out. For example, if iv_pave
    // is present but pave_fallback is not, tv_advertising is never searched.
    missingId: {
      id = R.id.iv_pave;
      AppCompatImageView ivPave = ViewBindings.findChildViewById(rootView, id);
      if (ivPave == null) {
        break missingId;
      }

      id = R.id.pave_fallback;
      ImageView paveFallback = ViewBindings.findChildViewById(rootView, id);
      if (paveFallback == null) {
        break missingId;
      }

      id = R.id.tv_advertising;
      TextView tvAdvertising = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvertising == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind receives a view that is not a
      // ConstraintLayout.
      return new ItemBlockPubPaveArticleBinding((ConstraintLayout) rootView, ivPave, paveFallback,
          tvAdvertising);
    }
    // getResourceName gives the package:type/entry form of the id left by the failed lookup, so
    // the exception names the missing view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
