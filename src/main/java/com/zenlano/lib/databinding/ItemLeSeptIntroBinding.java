/*
 * Wraps the item_le_sept_intro layout, a ConstraintLayout root holding one AppCompatTextView, in a
 * typed field. It looks up item_le_sept_text, the same child id ItemLeSeptTextBinding uses, but
 * inflates its own layout.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class ItemLeSeptIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView itemLeSeptText;

  private ItemLeSeptIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView itemLeSeptText) {
    this.rootView = rootView;
    this.itemLeSeptText = itemLeSeptText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLeSeptIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLeSeptIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout parameters here; the view is added to it below when
    // attachToParent is true, so it is not added twice.
    View root = inflater.inflate(R.layout.item_le_sept_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLeSeptIntroBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is named in the error.
    int id;
    missingId: {
      id = R.id.item_le_sept_text;
      // The view with this id must be an AppCompatTextView or subclass, otherwise the assignment
      // throws ClassCastException rather than breaking out.
      AppCompatTextView itemLeSeptText = ViewBindings.findChildViewById(rootView, id);
      if (itemLeSeptText == null) {
        break missingId;
      }

      return new ItemLeSeptIntroBinding((ConstraintLayout) rootView, itemLeSeptText);
    }
    // Reached only when the text is missing; getResourceName turns id into a readable name such as
    // package:id/item_le_sept_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
