/*
 * Wraps the fragment_bookmark layout, whose root is a ConstraintLayout holding a header view, a
 * list and an empty-state image, text and title, and exposes them as typed fields. Both inflate
 * overloads end in bind, and bind also serves callers that inflated the layout themselves. bind
 * looks up five child IDs in order and calls the private constructor only when every one is found,
 * so the list and the empty-state views all exist together on any instance. Nothing in the binding
 * decides which of them is visible.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;
import com.zenlano.lib.views.FragmentHeaderView;

public final class FragmentBookmarkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Custom header view type, resolved by ID just like the platform widgets below it.
   */
  @NonNull
  public final FragmentHeaderView headerBookmark;

  @NonNull
  public final ImageView ivBookmarkEmpty;

  @NonNull
  public final RecyclerView rvBookmark;

  @NonNull
  public final TextView tvBookmarkEmpty;

  @NonNull
  public final TextView tvBookmarkEmptyTitle;

  private FragmentBookmarkBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentHeaderView headerBookmark, @NonNull ImageView ivBookmarkEmpty,
      @NonNull RecyclerView rvBookmark, @NonNull TextView tvBookmarkEmpty,
      @NonNull TextView tvBookmarkEmptyTitle) {
    this.rootView = rootView;
    this.headerBookmark = headerBookmark;
    this.ivBookmarkEmpty = ivBookmarkEmpty;
    this.rvBookmark = rvBookmark;
    this.tvBookmarkEmpty = tvBookmarkEmpty;
    this.tvBookmarkEmptyTitle = tvBookmarkEmptyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout params while attachToRoot stays false. The explicit addView
    // below is the only attachment, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookmarkBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup assigns id first, so the exception reports the first view in this order that is
    // missing. For example, if header_bookmark and iv_bookmark_empty resolve but rv_bookmark does
    // not, the message names rv_bookmark and the two empty-state text views are skipped.
    missingId: {
      id = R.id.header_bookmark;
      FragmentHeaderView headerBookmark = ViewBindings.findChildViewById(rootView, id);
      if (headerBookmark == null) {
        break missingId;
      }

      id = R.id.iv_bookmark_empty;
      ImageView ivBookmarkEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivBookmarkEmpty == null) {
        break missingId;
      }

      id = R.id.rv_bookmark;
      RecyclerView rvBookmark = ViewBindings.findChildViewById(rootView, id);
      if (rvBookmark == null) {
        break missingId;
      }

      id = R.id.tv_bookmark_empty;
      TextView tvBookmarkEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvBookmarkEmpty == null) {
        break missingId;
      }

      id = R.id.tv_bookmark_empty_title;
      TextView tvBookmarkEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBookmarkEmptyTitle == null) {
        break missingId;
      }

      // The constructor argument order must match its parameter list, since several parameters
      // share the type TextView and would not be caught if swapped. The cast requires a
      // ConstraintLayout root.
      return new FragmentBookmarkBinding((ConstraintLayout) rootView, headerBookmark, ivBookmarkEmpty,
          rvBookmark, tvBookmarkEmpty, tvBookmarkEmptyTitle);
    }
    // The message is built from the resource name of whatever id holds at the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
