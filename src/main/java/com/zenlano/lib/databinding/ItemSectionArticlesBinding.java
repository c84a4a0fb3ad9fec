/*
 * Wraps the item_section_articles layout, a ConstraintLayout root holding a section title text, in
 * a typed field. Inflation hands the tree to bind, which requires the title below the root and
 * throws naming its id when absent.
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

public final class ItemSectionArticlesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvSectionTitle;

  private ItemSectionArticlesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvSectionTitle) {
    this.rootView = rootView;
    this.tvSectionTitle = tvSectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSectionArticlesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSectionArticlesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent without attaching so it gets matching layout parameters;
    // addView attaches it only when requested.
    View root = inflater.inflate(R.layout.item_section_articles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSectionArticlesBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is named in the error.
    int id;
    missingId: {
      id = R.id.tv_section_title;
      // A view with this id that is not a TextView throws ClassCastException here instead of
      // breaking out.
      TextView tvSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionTitle == null) {
        break missingId;
      }

      return new ItemSectionArticlesBinding((ConstraintLayout) rootView, tvSectionTitle);
    }
    // Only one lookup exists, so a throw here always names tv_section_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
