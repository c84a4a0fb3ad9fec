/*
 * Binds the related-links header, a ConstraintLayout root with a top bar, a bottom bar and a
 * label, all three required. It is used either on its own through inflate or nested inside the
 * related-links block binding, which hands it a header view that is already inflated. Lookups go
 * bottom bar, top bar, then label, and the first one that returns null stops binding with a
 * NullPointerException naming that id.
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

public final class ItemArticleRelatedLinksHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flRelatedLinksHeaderBottomBar;

  @NonNull
  public final FrameLayout flRelatedLinksHeaderTopBar;

  @NonNull
  public final TextView tvRelatedLinksHeaderLabel;

  private ItemArticleRelatedLinksHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flRelatedLinksHeaderBottomBar,
      @NonNull FrameLayout flRelatedLinksHeaderTopBar,
      @NonNull TextView tvRelatedLinksHeaderLabel) {
    this.rootView = rootView;
    this.flRelatedLinksHeaderBottomBar = flRelatedLinksHeaderBottomBar;
    this.flRelatedLinksHeaderTopBar = flRelatedLinksHeaderTopBar;
    this.tvRelatedLinksHeaderLabel = tvRelatedLinksHeaderLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArticleRelatedLinksHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArticleRelatedLinksHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only shapes the root's layout params; whether the root joins the parent is
    // decided by attachToParent through the addView call below.
    View root = inflater.inflate(R.layout.item_article_related_links_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArticleRelatedLinksHeaderBinding bind(@NonNull View rootView) {
    // Set before each lookup so the message below can name the view that was missing; with no
    // bottom bar, the top bar and the label are never searched.
    int id;
    missingId: {
      id = R.id.fl_related_links_header_bottom_bar;
      FrameLayout flRelatedLinksHeaderBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (flRelatedLinksHeaderBottomBar == null) {
        break missingId;
      }

      id = R.id.fl_related_links_header_top_bar;
      FrameLayout flRelatedLinksHeaderTopBar = ViewBindings.findChildViewById(rootView, id);
      if (flRelatedLinksHeaderTopBar == null) {
        break missingId;
      }

      id = R.id.tv_related_links_header_label;
      TextView tvRelatedLinksHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRelatedLinksHeaderLabel == null) {
        break missingId;
      }

      // Because the cast comes last, a header view of another type handed in by a parent binding
      // fails with ClassCastException only after all three children were found.
      return new ItemArticleRelatedLinksHeaderBinding((ConstraintLayout) rootView,
          flRelatedLinksHeaderBottomBar, flRelatedLinksHeaderTopBar, tvRelatedLinksHeaderLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
