/*
 * Binds the article_drop_cap_block layout, whose ConstraintLayout root holds one required
 * DropCapView. Both inflate paths end in bind, which returns a binding only if that view is found
 * and otherwise throws a NullPointerException naming drop_cap_block.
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

import com.zenlano.lib.R;
import com.zenlano.lib.views.dropcap.DropCapView;

public final class ArticleDropCapBlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as DropCapView, so the view under drop_cap_block must be of that class or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final DropCapView dropCapBlock;

  private ArticleDropCapBlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull DropCapView dropCapBlock) {
    this.rootView = rootView;
    this.dropCapBlock = dropCapBlock;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleDropCapBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleDropCapBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.article_drop_cap_block, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleDropCapBlockBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.drop_cap_block;
      DropCapView dropCapBlock = ViewBindings.findChildViewById(rootView, id);
      if (dropCapBlock == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout's top view is a ConstraintLayout.
      return new ArticleDropCapBlockBinding((ConstraintLayout) rootView, dropCapBlock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
