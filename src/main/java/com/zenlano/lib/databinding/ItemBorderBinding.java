/*
 * Wraps the item_border layout: a FrameLayout root with one required child, view_item_border,
 * which bind finds and exposes as a field. inflate creates the tree and hands it to bind.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class ItemBorderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Plain View; bind throws a NullPointerException naming view_item_border when no child has that
   * id.
   */
  @NonNull
  public final View viewItemBorder;

  private ItemBorderBinding(@NonNull FrameLayout rootView, @NonNull View viewItemBorder) {
    this.rootView = rootView;
    this.viewItemBorder = viewItemBorder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so parent only contributes layout params. addView runs only on request
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_border, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBorderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.view_item_border;
      View viewItemBorder = ViewBindings.findChildViewById(rootView, id);
      if (viewItemBorder == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new ItemBorderBinding((FrameLayout) rootView, viewItemBorder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
