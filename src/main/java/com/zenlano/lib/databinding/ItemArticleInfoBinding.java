/*
 * Binds an article info item: the ConstraintLayout root, also exposed as articleInfoContainer, and
 * a duration text view inside it. bind casts the root first, then requires the text view and
 * throws if it is missing. inflate produces the view and hands it to bind.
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

public final class ItemArticleInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind uses the cast root for both.
   */
  @NonNull
  public final ConstraintLayout articleInfoContainer;

  @NonNull
  public final TextView tvArticleInfoDuration;

  private ItemArticleInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout articleInfoContainer, @NonNull TextView tvArticleInfoDuration) {
    this.rootView = rootView;
    this.articleInfoContainer = articleInfoContainer;
    this.tvArticleInfoDuration = tvArticleInfoDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArticleInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflation: no parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArticleInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params, since attachToRoot is false.
    View root = inflater.inflate(R.layout.item_article_info, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArticleInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup, so a root of the wrong type throws ClassCastException before the
      // text view is checked.
      ConstraintLayout articleInfoContainer = (ConstraintLayout) rootView;

      // The only required child, so the error message always names tv_article_info_duration.
      id = R.id.tv_article_info_duration;
      TextView tvArticleInfoDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvArticleInfoDuration == null) {
        break missingId;
      }

      return new ItemArticleInfoBinding((ConstraintLayout) rootView, articleInfoContainer,
          tvArticleInfoDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
