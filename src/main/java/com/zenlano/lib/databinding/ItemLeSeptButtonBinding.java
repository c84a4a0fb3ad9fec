/*
 * Wraps the item_le_sept_button layout, a ConstraintLayout root holding a MaterialButton, in typed
 * fields. Inflation goes through bind, which requires the button below the root and throws with
 * its resource name when it is absent.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.zenlano.lib.R;

public final class ItemLeSeptButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton leSeptLinkButton;

  /**
   * Same object as the root; bind fills it with the cast root view, not a child lookup.
   */
  @NonNull
  public final ConstraintLayout leSeptLinkButtonContainer;

  private ItemLeSeptButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton leSeptLinkButton,
      @NonNull ConstraintLayout leSeptLinkButtonContainer) {
    this.rootView = rootView;
    this.leSeptLinkButton = leSeptLinkButton;
    this.leSeptLinkButtonContainer = leSeptLinkButtonContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLeSeptButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLeSeptButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters only; attaching is done by addView below when requested.
    View root = inflater.inflate(R.layout.item_le_sept_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLeSeptButtonBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is named in the error.
    int id;
    missingId: {
      id = R.id.le_sept_link_button;
      // findChildViewById looks among the root's descendants, so the button must sit inside the
      // root rather than be the root.
      MaterialButton leSeptLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (leSeptLinkButton == null) {
        break missingId;
      }

      // The cast happens only after the button lookup, so a missing button is reported before a
      // wrong root type would throw ClassCastException.
      ConstraintLayout leSeptLinkButtonContainer = (ConstraintLayout) rootView;

      return new ItemLeSeptButtonBinding((ConstraintLayout) rootView, leSeptLinkButton,
          leSeptLinkButtonContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
