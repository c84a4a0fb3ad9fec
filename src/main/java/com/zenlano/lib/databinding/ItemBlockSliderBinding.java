/*
 * Binds the slider item layout, whose only required child is the RecyclerView rvCaroussel under a
 * ConstraintLayout root. inflate creates the layout, and bind finds the list and throws if it is
 * absent.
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

public final class ItemBlockSliderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvCaroussel;

  private ItemBlockSliderBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemBlockSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so a given parent only supplies layout params. A true attachToParent then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_block_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockSliderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_caroussel;
      RecyclerView rvCaroussel = ViewBindings.findChildViewById(rootView, id);
      // With a single lookup, id can only be rv_caroussel when this breaks, so the message always
      // names that view.
      if (rvCaroussel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemBlockSliderBinding((ConstraintLayout) rootView, rvCaroussel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
