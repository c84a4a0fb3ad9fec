/*
 * Binds a separator item: a FrameLayout root, also exposed as lineContainer, and a child view
 * named line. bind requires line below the root, then casts the root for both references. inflate
 * builds the tree and then goes through bind.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class ItemArticleLineSeparatorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View line;

  /**
   * The root itself, cast in bind, not a separately found child.
   */
  @NonNull
  public final FrameLayout lineContainer;

  private ItemArticleLineSeparatorBinding(@NonNull FrameLayout rootView, @NonNull View line,
      @NonNull FrameLayout lineContainer) {
    this.rootView = rootView;
    this.line = line;
    this.lineContainer = lineContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArticleLineSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflation: no parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArticleLineSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params, since attachToRoot is false.
    View root = inflater.inflate(R.layout.item_article_line_separator, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArticleLineSeparatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only checked ID, so the error path always names line.
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException. It is reached only
      // after line is found.
      FrameLayout lineContainer = (FrameLayout) rootView;

      return new ItemArticleLineSeparatorBinding((FrameLayout) rootView, line, lineContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
