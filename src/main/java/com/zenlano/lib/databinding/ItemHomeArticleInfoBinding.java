/*
 * Binds the item_home_article_info layout: a ConstraintLayout root holding a frame and a text
 * view, both required. It can be inflated on its own, and the condensed article bindings call bind
 * on their info include. bind looks up the frame, then the text view, and throws
 * NullPointerException naming whichever is missing first.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class ItemHomeArticleInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by id among the root's descendants; bind throws if it is absent, so it is never null.
   */
  @NonNull
  public final FrameLayout flHomeArticleInfo;

  @NonNull
  public final TextView tvHomeArticleInfo;

  private ItemHomeArticleInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flHomeArticleInfo, @NonNull TextView tvHomeArticleInfo) {
    this.rootView = rootView;
    this.flHomeArticleInfo = flHomeArticleInfo;
    this.tvHomeArticleInfo = tvHomeArticleInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeArticleInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeArticleInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as this layout's root; the parent only provides
    // layout params.
    View root = inflater.inflate(R.layout.item_home_article_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeArticleInfoBinding bind(@NonNull View rootView) {
    // id tracks the current lookup, so the error path can name the view that was not found.
    int id;
    missingId: {
      id = R.id.fl_home_article_info;
      FrameLayout flHomeArticleInfo = ViewBindings.findChildViewById(rootView, id);
      if (flHomeArticleInfo == null) {
        break missingId;
      }

      id = R.id.tv_home_article_info;
      TextView tvHomeArticleInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeArticleInfo == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups, so a wrong root class surfaces as
      // ClassCastException rather than a missing-id error.
      return new ItemHomeArticleInfoBinding((ConstraintLayout) rootView, flHomeArticleInfo,
          tvHomeArticleInfo);
    }
    // Example: with fl_home_article_info present but tv_home_article_info absent, id is
    // R.id.tv_home_article_info, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
