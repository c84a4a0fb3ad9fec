/*
 * Wraps the item_image_alone layout, a ConstraintLayout root holding a single image, in a typed
 * field. Inflation hands the new tree to bind, which finds the image and throws with its resource
 * name if it is absent.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class ItemImageAloneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivImageAlone;

  private ItemImageAloneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivImageAlone) {
    this.rootView = rootView;
    this.ivImageAlone = ivImageAlone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageAloneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageAloneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but not attached, so it gets parent-fitting layout
    // parameters; addView attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_image_alone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageAloneBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is named in the error.
    int id;
    // Only one lookup runs, so any break here means iv_image_alone was not found below the root,
    // and the thrown message names it.
    missingId: {
      id = R.id.iv_image_alone;
      ImageView ivImageAlone = ViewBindings.findChildViewById(rootView, id);
      if (ivImageAlone == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root.
      return new ItemImageAloneBinding((ConstraintLayout) rootView, ivImageAlone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
