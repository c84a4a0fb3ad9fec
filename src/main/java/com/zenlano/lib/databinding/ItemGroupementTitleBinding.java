/*
 * Binds the item_groupement_title layout: a ConstraintLayout root, also exposed as
 * clItemStickySection, and one required title text view. inflate creates the view and calls bind.
 * bind finds the title by id and throws NullPointerException naming tv_title_text if it is absent.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

/**
 * A view binding representing an item.
 */
public final class ItemGroupementTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the root itself, because the child search used in bind never matches the root.
   */
  @NonNull
  public final ConstraintLayout clItemStickySection;

  @NonNull
  public final TextView tvTitleText;

  private ItemGroupementTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clItemStickySection, @NonNull TextView tvTitleText) {
    this.rootView = rootView;
    this.clItemStickySection = clItemStickySection;
    this.tvTitleText = tvTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static ItemGroupementTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupementTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the item root; the parent only supplies layout
    // params, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_groupement_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupementTitleBinding bind(@NonNull View rootView) {
    // Casting first means a root that is not a ConstraintLayout throws ClassCastException before
    // the title lookup.
    ConstraintLayout clItemStickySection = (ConstraintLayout) rootView;

    // With a single lookup, a break can only leave id set to tv_title_text.
    int id;
    missingId: {
      id = R.id.tv_title_text;
      TextView tvTitleText = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleText == null) {
        break missingId;
      }

      return new ItemGroupementTitleBinding((ConstraintLayout) rootView, clItemStickySection, tvTitleText);
    }
    // Turns the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
