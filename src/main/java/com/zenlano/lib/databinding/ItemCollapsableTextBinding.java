/*
 * Holds the two children of the item_collapsable_text layout: an ExpandableTextView and an
 * ImageButton under a ConstraintLayout root. The inflate overloads create the tree. bind finds
 * both children by id and throws a NullPointerException naming the first one missing. bind only
 * finds the views; it does not connect the button to the text view.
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

import at.blogc.android.views.ExpandableTextView;

import com.zenlano.lib.R;

public final class ItemCollapsableTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExpandableTextView etvGroupmentChapo;

  /**
   * Required; bind looks it up only after etv_groupment_chapo has been found.
   */
  @NonNull
  public final ImageButton etvToggleButton;

  private ItemCollapsableTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExpandableTextView etvGroupmentChapo, @NonNull ImageButton etvToggleButton) {
    this.rootView = rootView;
    this.etvGroupmentChapo = etvGroupmentChapo;
    this.etvToggleButton = etvToggleButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCollapsableTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCollapsableTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflate; addView attaches the root afterwards only when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_collapsable_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCollapsableTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.etv_groupment_chapo;
      ExpandableTextView etvGroupmentChapo = ViewBindings.findChildViewById(rootView, id);
      if (etvGroupmentChapo == null) {
        break missingId;
      }

      id = R.id.etv_toggle_button;
      ImageButton etvToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (etvToggleButton == null) {
        break missingId;
      }

      return new ItemCollapsableTextBinding((ConstraintLayout) rootView, etvGroupmentChapo,
          etvToggleButton);
    }
    // Example: with etv_toggle_button absent, id was set to it just before the failed lookup, so
    // the message names etv_toggle_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
