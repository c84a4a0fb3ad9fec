/*
 * Binds the related-links block, a ConstraintLayout root holding a header, three link rows, two
 * frame layouts and an optional container. Each row and the header are found by id and then passed
 * to their own binding's bind, so the result nests an ItemArticleRelatedLinkBinding per row and an
 * ItemArticleRelatedLinksHeaderBinding for the header rather than plain views. Lookups run in a
 * fixed order, and the first required view that is absent, at this level or inside a nested
 * binding, ends binding with a NullPointerException naming its id.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class ItemArticleRelatedLinksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final ConstraintLayout clRelatedLinksContainer;

  /**
   * Rows are exposed as bindings, so callers reach a row's image and label through this field
   * without their own id lookups.
   */
  @NonNull
  public final ItemArticleRelatedLinkBinding clRelatedLinksItem1;

  @NonNull
  public final ItemArticleRelatedLinkBinding clRelatedLinksItem2;

  @NonNull
  public final ItemArticleRelatedLinkBinding clRelatedLinksItem3;

  @NonNull
  public final ConstraintLayout clRelatedLinksView;

  @NonNull
  public final ItemArticleRelatedLinksHeaderBinding flRelatedLinksHeader;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final FrameLayout frameLayout2;

  private ItemArticleRelatedLinksBinding(@NonNull ConstraintLayout rootView,
      @Nullable ConstraintLayout clRelatedLinksContainer,
      @NonNull ItemArticleRelatedLinkBinding clRelatedLinksItem1,
      @NonNull ItemArticleRelatedLinkBinding clRelatedLinksItem2,
      @NonNull ItemArticleRelatedLinkBinding clRelatedLinksItem3,
      @NonNull ConstraintLayout clRelatedLinksView,
      @NonNull ItemArticleRelatedLinksHeaderBinding flRelatedLinksHeader,
      @NonNull FrameLayout frameLayout, @NonNull FrameLayout frameLayout2) {
    this.rootView = rootView;
    this.clRelatedLinksContainer = clRelatedLinksContainer;
    this.clRelatedLinksItem1 = clRelatedLinksItem1;
    this.clRelatedLinksItem2 = clRelatedLinksItem2;
    this.clRelatedLinksItem3 = clRelatedLinksItem3;
    this.clRelatedLinksView = clRelatedLinksView;
    this.flRelatedLinksHeader = flRelatedLinksHeader;
    this.frameLayout = frameLayout;
    this.frameLayout2 = frameLayout2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArticleRelatedLinksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArticleRelatedLinksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_article_related_links, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArticleRelatedLinksBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container is optional and may be absent from some layout variants.
      id = R.id.cl_related_links_container;
      // A null result here is stored as it is, so clRelatedLinksContainer can be null on a binding
      // that was built, and callers must check it before use.
      ConstraintLayout clRelatedLinksContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.cl_related_links_item1;
      View clRelatedLinksItem1 = ViewBindings.findChildViewById(rootView, id);
      if (clRelatedLinksItem1 == null) {
        break missingId;
      }
      // The nested bind runs at once, so a row missing its own image or label throws from inside
      // it with that inner id, before item2, item3 or the header are even looked up.
      ItemArticleRelatedLinkBinding binding_clRelatedLinksItem1 = ItemArticleRelatedLinkBinding.bind(clRelatedLinksItem1);

      id = R.id.cl_related_links_item2;
      View clRelatedLinksItem2 = ViewBindings.findChildViewById(rootView, id);
      if (clRelatedLinksItem2 == null) {
        break missingId;
      }
      ItemArticleRelatedLinkBinding binding_clRelatedLinksItem2 = ItemArticleRelatedLinkBinding.bind(clRelatedLinksItem2);

      id = R.id.cl_related_links_item3;
      View clRelatedLinksItem3 = ViewBindings.findChildViewById(rootView, id);
      if (clRelatedLinksItem3 == null) {
        break missingId;
      }
      ItemArticleRelatedLinkBinding binding_clRelatedLinksItem3 = ItemArticleRelatedLinkBinding.bind(clRelatedLinksItem3);

      // The same root object fills both rootView and clRelatedLinksView, and the cast needs the
      // root to be a ConstraintLayout.
      ConstraintLayout clRelatedLinksView = (ConstraintLayout) rootView;

      id = R.id.fl_related_links_header;
      View flRelatedLinksHeader = ViewBindings.findChildViewById(rootView, id);
      if (flRelatedLinksHeader == null) {
        break missingId;
      }
      // Header children are checked here, in the middle of the sequence, so a header that lacks
      // its label fails before frameLayout and frameLayout2 are searched.
      ItemArticleRelatedLinksHeaderBinding binding_flRelatedLinksHeader = ItemArticleRelatedLinksHeaderBinding.bind(flRelatedLinksHeader);

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.frameLayout2;
      FrameLayout frameLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout2 == null) {
        break missingId;
      }

      return new ItemArticleRelatedLinksBinding((ConstraintLayout) rootView,
          clRelatedLinksContainer, binding_clRelatedLinksItem1, binding_clRelatedLinksItem2,
          binding_clRelatedLinksItem3, clRelatedLinksView, binding_flRelatedLinksHeader, frameLayout,
          frameLayout2);
    }
    // This point is reached only through a break, while id still holds the failed lookup;
    // getResourceName turns it into the package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
