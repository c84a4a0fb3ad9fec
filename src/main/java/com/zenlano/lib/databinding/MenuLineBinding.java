/*
 * Binds the menu_line layout: a ConstraintLayout root with a required article_title TextView and
 * an optional item_selector ImageView. inflate loads the layout detached, optionally attaches it,
 * and calls bind. bind throws only when the title is absent; otherwise it stores whatever the
 * selector lookup returned.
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

public final class MenuLineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView articleTitle;

  /**
   * Null when the root has no item_selector child. bind does not treat that as an error, so
   * callers must check this field before using it.
   */
  @Nullable
  public final ImageView itemSelector;

  /**
   * The root itself, exposed under another name.
   */
  @NonNull
  public final ConstraintLayout linearLayout2;

  private MenuLineBinding(@NonNull ConstraintLayout rootView, @NonNull TextView articleTitle,
      @Nullable ImageView itemSelector, @NonNull ConstraintLayout linearLayout2) {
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
  public static MenuLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuLineBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the required view that is missing; item_selector is optional.
    int id;
    missingId: {
      id = R.id.article_title;
      TextView articleTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleTitle == null) {
        break missingId;
      }

      // No null check follows. id is reassigned here but can no longer reach the exception,
      // because no break comes after this point.
      id = R.id.item_selector;
      ImageView itemSelector = ViewBindings.findChildViewById(rootView, id);

      ConstraintLayout linearLayout2 = (ConstraintLayout) rootView;

      return new MenuLineBinding((ConstraintLayout) rootView, articleTitle, itemSelector,
          linearLayout2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only when article_title is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
