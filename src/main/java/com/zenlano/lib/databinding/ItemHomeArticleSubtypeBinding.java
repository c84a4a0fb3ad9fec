/*
 * Wraps the item_home_article_subtype layout, a LinearLayout root holding an icon image and a
 * subtype text, in typed fields so callers skip repeated view lookups. Both inflate overloads
 * build the view tree and hand it to bind, which looks up each required child and throws if any is
 * absent.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class ItemHomeArticleSubtypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSubtypeIcon;

  @NonNull
  public final TextView tvSubtype;

  private ItemHomeArticleSubtypeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSubtypeIcon, @NonNull TextView tvSubtype) {
    this.rootView = rootView;
    this.ivSubtypeIcon = ivSubtypeIcon;
    this.tvSubtype = tvSubtype;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeArticleSubtypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeArticleSubtypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed with attach false so the root gets layout parameters for that parent, while
    // attaching is left to the addView below.
    View root = inflater.inflate(R.layout.item_home_article_subtype, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeArticleSubtypeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is named in the error.
    int id;
    // Lookups run in field order, so id holds the first missing child; if tv_subtype is absent the
    // message ends in its name, like package:id/tv_subtype.
    missingId: {
      id = R.id.iv_subtype_icon;
      ImageView ivSubtypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSubtypeIcon == null) {
        break missingId;
      }

      id = R.id.tv_subtype;
      TextView tvSubtype = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtype == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new ItemHomeArticleSubtypeBinding((LinearLayout) rootView, ivSubtypeIcon, tvSubtype);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
