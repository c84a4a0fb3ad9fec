/*
 * Wraps the dark carousel item layout, whose only bound child is the RecyclerView rvCaroussel
 * inside a ConstraintLayout root. inflate builds the tree from R.layout.item_block_dark_carousel
 * and passes it to bind. bind either returns the binding or throws a NullPointerException naming
 * the missing id.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class ItemBlockDarkCarouselBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvCaroussel;

  private ItemBlockDarkCarouselBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvCaroussel) {
    this.rootView = rootView;
    this.rvCaroussel = rvCaroussel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockDarkCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, since the view is inflated unattached and
   * then added with addView.
   */
  @NonNull
  public static ItemBlockDarkCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_block_dark_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockDarkCarouselBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_caroussel;
      RecyclerView rvCaroussel = ViewBindings.findChildViewById(rootView, id);
      if (rvCaroussel == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after the RecyclerView is found, so a missing
      // child is reported before a wrong root type.
      return new ItemBlockDarkCarouselBinding((ConstraintLayout) rootView, rvCaroussel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
