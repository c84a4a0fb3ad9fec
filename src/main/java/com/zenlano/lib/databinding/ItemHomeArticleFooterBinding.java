/*
 * Binds the item_home_article_footer layout: a ConstraintLayout root with a reading-time text view
 * and one included block bound through BlockBottomButtonsBinding. It is used alone through
 * inflate, and by the condensed article bindings, which call bind on their footer include. bind
 * resolves the include first, then the text view, and throws NullPointerException naming the first
 * missing id.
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

/**
 * A view binding representing an item.
 */
public final class ItemHomeArticleFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Resolved under the id include_footer_article, searched from this footer's children downward.
   */
  @NonNull
  public final BlockBottomButtonsBinding includeFooterArticle;

  @NonNull
  public final TextView tvReadingTime;

  private ItemHomeArticleFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull BlockBottomButtonsBinding includeFooterArticle, @NonNull TextView tvReadingTime) {
    this.rootView = rootView;
    this.includeFooterArticle = includeFooterArticle;
    this.tvReadingTime = tvReadingTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static ItemHomeArticleFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeArticleFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params; the footer root itself is returned and
    // bound.
    View root = inflater.inflate(R.layout.item_home_article_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeArticleFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The search skips the root, so it reaches the inner include even when an enclosing layout
      // gave this footer's root the same id.
      id = R.id.include_footer_article;
      View includeFooterArticle = ViewBindings.findChildViewById(rootView, id);
      if (includeFooterArticle == null) {
        break missingId;
      }
      // The inner block is bound before tv_reading_time is checked, so a failure inside it is
      // reported first.
      BlockBottomButtonsBinding binding_includeFooterArticle = BlockBottomButtonsBinding.bind(includeFooterArticle);

      id = R.id.tv_reading_time;
      TextView tvReadingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvReadingTime == null) {
        break missingId;
      }

      // The cast happens only here, so a root that is not a ConstraintLayout fails after all
      // lookups have passed.
      return new ItemHomeArticleFooterBinding((ConstraintLayout) rootView,
          binding_includeFooterArticle, tvReadingTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
