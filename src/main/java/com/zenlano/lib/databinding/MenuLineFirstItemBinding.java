/*
 * Binds the menu_line_first_item layout and exposes the same fields as MenuLineBinding: a
 * ConstraintLayout root, a required article_title TextView and an optional item_selector
 * ImageView. inflate loads the layout detached, optionally attaches it, and passes the root to
 * bind. bind throws only for a missing title.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class MenuLineFirstItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView articleTitle;

  /**
   * Null when the root has no item_selector child. bind accepts that without error, so callers
   * must check this field before use.
   */
  @Nullable
  public final ImageView itemSelector;

  /**
   * The root itself, held under a second name.
   */
  @NonNull
  public final ConstraintLayout linearLayout2;

  private MenuLineFirstItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView articleTitle, @Nullable ImageView itemSelector,
      @NonNull ConstraintLayout linearLayout2) {
    this.rootView = rootView;
    this.articleTitle = articleTitle;
    this.itemSelector = itemSelector;
    this.linearLayout2 = linearLayout2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuLineFirstItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuLineFirstItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root, and any attaching to the parent is done
    // by the following step.
    View root = inflater.inflate(R.layout.menu_line_first_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuLineFirstItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the required view that is missing; item_selector is optional.
    int id;
    missingId: {
      id = R.id.article_title;
      // article_title is the only required view. If it is absent, the block breaks with id still
      // holding its resource id, which then names it in the exception.
      TextView articleTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleTitle == null) {
        break missingId;
      }

      id = R.id.item_selector;
      // The result is kept as it is, null included. The reassigned id goes unused afterward
      // because no break follows.
      ImageView itemSelector = ViewBindings.findChildViewById(rootView, id);

      ConstraintLayout linearLayout2 = (ConstraintLayout) rootView;

      return new MenuLineFirstItemBinding((ConstraintLayout) rootView, articleTitle, itemSelector,
          linearLayout2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
