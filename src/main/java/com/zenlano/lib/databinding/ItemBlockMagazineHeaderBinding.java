/*
 * Binds the magazine header item layout. inflate builds the views from item_block_magazine_header
 * and hands the root to bind, which finds the button, card, image and title under that root and
 * keeps them in final fields. Callers then use those fields directly and reach the
 * ConstraintLayout through getRoot. All four children are required, so if the layout lacks any of
 * them bind throws instead of returning a partial binding.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.zenlano.lib.R;

public final class ItemBlockMagazineHeaderBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnListenTrackList;

  @NonNull
  public final CardView cvItemBlockMagazineHeader;

  @NonNull
  public final AppCompatImageView ivItemBlockMagazineHeader;

  @NonNull
  public final TextView tvItemBlockMagazineHeaderTitle;

  private ItemBlockMagazineHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnListenTrackList, @NonNull CardView cvItemBlockMagazineHeader,
      @NonNull AppCompatImageView ivItemBlockMagazineHeader,
      @NonNull TextView tvItemBlockMagazineHeaderTitle) {
    this.rootView = rootView;
    this.btnListenTrackList = btnListenTrackList;
    this.cvItemBlockMagazineHeader = cvItemBlockMagazineHeader;
    this.ivItemBlockMagazineHeader = ivItemBlockMagazineHeader;
    this.tvItemBlockMagazineHeaderTitle = tvItemBlockMagazineHeaderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockMagazineHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockMagazineHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent with attach set to false, so the parent can supply layout params for
    // the root while attaching is left to the attachToParent flag below.
    View root = inflater.inflate(R.layout.item_block_magazine_header, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockMagazineHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id before searching. A break out of this block therefore leaves id
    // holding the first view that was not found.
    missingId: {
      id = R.id.btn_listen_track_list;
      MaterialButton btnListenTrackList = ViewBindings.findChildViewById(rootView, id);
      if (btnListenTrackList == null) {
        break missingId;
      }

      id = R.id.cv_item_block_magazine_header;
      CardView cvItemBlockMagazineHeader = ViewBindings.findChildViewById(rootView, id);
      if (cvItemBlockMagazineHeader == null) {
        break missingId;
      }

      id = R.id.iv_item_block_magazine_header;
      AppCompatImageView ivItemBlockMagazineHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivItemBlockMagazineHeader == null) {
        break missingId;
      }

      id = R.id.tv_item_block_magazine_header_title;
      TextView tvItemBlockMagazineHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemBlockMagazineHeaderTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a ConstraintLayout.
      return new ItemBlockMagazineHeaderBinding((ConstraintLayout) rootView, btnListenTrackList,
          cvItemBlockMagazineHeader, ivItemBlockMagazineHeader, tvItemBlockMagazineHeaderTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name. For example, it ends
    // in id/btn_listen_track_list when the button is absent, so the message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
