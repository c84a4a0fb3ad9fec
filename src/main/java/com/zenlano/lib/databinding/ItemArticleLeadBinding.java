package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.zenlano.lib.R;

/**
 * Binds a constraint-layout lead item holding one MaterialTextView, exposed as tvToCustomize.
 * inflate builds the view and passes it to bind. bind requires that text view below the root and
 * throws if it is missing; otherwise it casts the root and returns the binding.
 */
public final class ItemArticleLeadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as MaterialTextView. If the view with this ID is a plain TextView, the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final MaterialTextView tvToCustomize;

  private ItemArticleLeadBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView tvToCustomize) {
    this.rootView = rootView;
    this.tvToCustomize = tvToCustomize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArticleLeadBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflation: no parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArticleLeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, since attachToRoot is false.
    View root = inflater.inflate(R.layout.item_article_lead, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArticleLeadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The single required ID, so every missing-view error from this method names
      // tv_to_customize.
      id = R.id.tv_to_customize;
      MaterialTextView tvToCustomize = ViewBindings.findChildViewById(rootView, id);
      if (tvToCustomize == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new ItemArticleLeadBinding((ConstraintLayout) rootView, tvToCustomize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
