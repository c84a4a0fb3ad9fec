/*
 * Binds a constraint-layout item that carries a single text view, exposed as tvToCustomize.
 * inflate creates the view and hands it to bind. bind looks up that one child and throws if it is
 * absent; otherwise it casts the root and returns the binding.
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

public final class ItemArticleCreditsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvToCustomize;

  private ItemArticleCreditsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvToCustomize) {
    this.rootView = rootView;
    this.tvToCustomize = tvToCustomize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArticleCreditsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflation: no parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArticleCreditsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params, since attachToRoot is false.
    View root = inflater.inflate(R.layout.item_article_credits, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArticleCreditsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one required view, a thrown missing-view error always names tv_to_customize.
      id = R.id.tv_to_customize;
      TextView tvToCustomize = ViewBindings.findChildViewById(rootView, id);
      if (tvToCustomize == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException at this cast.
      return new ItemArticleCreditsBinding((ConstraintLayout) rootView, tvToCustomize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
