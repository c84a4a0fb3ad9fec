/*
 * Binds the item_tracklist_sticky_section layout, a ConstraintLayout root with one header title
 * TextView. inflate loads the layout detached, optionally attaches it, and passes the root to
 * bind. bind checks for the title and throws with its resource name when it is absent.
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

public final class ItemTracklistStickySectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView; bind reuses the cast root.
   */
  @NonNull
  public final ConstraintLayout clItemStickySection;

  @NonNull
  public final TextView tvTitleHeaderSection;

  private ItemTracklistStickySectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clItemStickySection, @NonNull TextView tvTitleHeaderSection) {
    this.rootView = rootView;
    this.clItemStickySection = clItemStickySection;
    this.tvTitleHeaderSection = tvTitleHeaderSection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTracklistStickySectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTracklistStickySectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false, so the call returns the layout root, not the parent.
    View root = inflater.inflate(R.layout.item_tracklist_sticky_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTracklistStickySectionBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // tv_title_header_section is the only lookup, so it is the only ID the exception can name.
    missingId: {
      // A root of another class fails this cast with ClassCastException before the title lookup
      // runs.
      ConstraintLayout clItemStickySection = (ConstraintLayout) rootView;

      id = R.id.tv_title_header_section;
      TextView tvTitleHeaderSection = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleHeaderSection == null) {
        break missingId;
      }

      return new ItemTracklistStickySectionBinding((ConstraintLayout) rootView, clItemStickySection,
          tvTitleHeaderSection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
