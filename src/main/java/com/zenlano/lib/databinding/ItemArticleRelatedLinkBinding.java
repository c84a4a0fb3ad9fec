/*
 * Binds one related-link row: it either inflates the related-link item layout or takes an existing
 * view, then looks up the image, the label and the optional separator by id and keeps them in
 * final public fields next to the root. Both inflate overloads end in bind, and the private
 * constructor is called only from bind, so every instance passes the same lookup routine. That
 * routine throws when the image or the label is absent, while a missing separator is simply stored
 * as null.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class ItemArticleRelatedLinkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final FrameLayout flRelatedLinksItemSeparator;

  /**
   * This is the same object as rootView, because bind assigns the cast root to both fields, so it
   * is not a separate child container.
   */
  @NonNull
  public final ConstraintLayout ivRelatedLinksItemContainer;

  @NonNull
  public final ImageView ivRelatedLinksItemImage;

  @NonNull
  public final TextView tvRelatedLinksItemLabel;

  private ItemArticleRelatedLinkBinding(@NonNull ConstraintLayout rootView,
      @Nullable FrameLayout flRelatedLinksItemSeparator,
      @NonNull ConstraintLayout ivRelatedLinksItemContainer,
      @NonNull ImageView ivRelatedLinksItemImage, @NonNull TextView tvRelatedLinksItemLabel) {
    this.rootView = rootView;
    this.flRelatedLinksItemSeparator = flRelatedLinksItemSeparator;
    this.ivRelatedLinksItemContainer = ivRelatedLinksItemContainer;
    this.ivRelatedLinksItemImage = ivRelatedLinksItemImage;
    this.tvRelatedLinksItemLabel = tvRelatedLinksItemLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArticleRelatedLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArticleRelatedLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so it only supplies layout params for the
    // root, and attachment is left to the explicit addView below; with a null parent, as from the
    // one-argument overload, the root's own layout attributes are not applied.
    View root = inflater.inflate(R.layout.item_article_related_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArticleRelatedLinkBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so after a break it names the first required view not
    // found; for example, a missing image reports iv_related_links_item_image, and the label is
    // never searched.
    int id;
    missingId: {
      // The separator is optional and may be absent from some layout variants.
      id = R.id.fl_related_links_item_separator;
      FrameLayout flRelatedLinksItemSeparator = ViewBindings.findChildViewById(rootView, id);

      // The cast requires the given view to be a ConstraintLayout, and any other root fails here
      // with a ClassCastException before either required child is checked.
      ConstraintLayout ivRelatedLinksItemContainer = (ConstraintLayout) rootView;

      id = R.id.iv_related_links_item_image;
      ImageView ivRelatedLinksItemImage = ViewBindings.findChildViewById(rootView, id);
      if (ivRelatedLinksItemImage == null) {
        break missingId;
      }

      id = R.id.tv_related_links_item_label;
      TextView tvRelatedLinksItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRelatedLinksItemLabel == null) {
        break missingId;
      }

      return new ItemArticleRelatedLinkBinding((ConstraintLayout) rootView,
          flRelatedLinksItemSeparator, ivRelatedLinksItemContainer, ivRelatedLinksItemImage,
          tvRelatedLinksItemLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
