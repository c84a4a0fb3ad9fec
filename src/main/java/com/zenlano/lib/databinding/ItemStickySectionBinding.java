/*
 * Binds the item_sticky_section layout: a ConstraintLayout root with a title TextView and two
 * FrameLayout bars. inflate loads the layout detached, optionally adds it to the parent, and calls
 * bind. bind collects the three children by ID and throws with the resource name of the first one
 * that is absent.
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

public final class ItemStickySectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is an alias of rootView; bind casts the root instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout clItemStickySection;

  @NonNull
  public final FrameLayout flTitleBottomBar;

  @NonNull
  public final FrameLayout flTitleTopBar;

  @NonNull
  public final TextView tvTitleText;

  private ItemStickySectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clItemStickySection, @NonNull FrameLayout flTitleBottomBar,
      @NonNull FrameLayout flTitleTopBar, @NonNull TextView tvTitleText) {
    this.rootView = rootView;
    this.clItemStickySection = clItemStickySection;
    this.flTitleBottomBar = flTitleBottomBar;
    this.flTitleTopBar = flTitleTopBar;
    this.tvTitleText = tvTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStickySectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStickySectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it supplies only layout params here; attaching happens in the next
    // step.
    View root = inflater.inflate(R.layout.item_sticky_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStickySectionBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id is updated before every lookup, so after a break it names the missing view. With both
    // bars present but no tv_title_text, the message uses R.id.tv_title_text.
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout fails here with
      // ClassCastException, not with the missing-view message.
      ConstraintLayout clItemStickySection = (ConstraintLayout) rootView;

      id = R.id.fl_title_bottom_bar;
      FrameLayout flTitleBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (flTitleBottomBar == null) {
        break missingId;
      }

      id = R.id.fl_title_top_bar;
      FrameLayout flTitleTopBar = ViewBindings.findChildViewById(rootView, id);
      if (flTitleTopBar == null) {
        break missingId;
      }

      id = R.id.tv_title_text;
      TextView tvTitleText = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleText == null) {
        break missingId;
      }

      return new ItemStickySectionBinding((ConstraintLayout) rootView, clItemStickySection,
          flTitleBottomBar, flTitleTopBar, tvTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
