/*
 * Wraps the fragment_fil_info layout, whose root is a ConstraintLayout holding a header view, an
 * empty-state image, a progress bar, a list and a swipe-to-refresh container, and exposes them as
 * typed fields. Both inflate overloads inflate the layout and hand it to bind, which also accepts
 * a root the caller inflated elsewhere. bind checks five IDs in a fixed order and builds the
 * instance only when all exist, so no public field is null. The swipe container uses the
 * swipe_container ID, the same name the fragment_ala_une binding looks up.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;
import com.zenlano.lib.views.FragmentHeaderView;

public final class FragmentFilInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentHeaderView headerFilInfo;

  @NonNull
  public final ImageView ivFilInfoEmpty;

  /**
   * Bound from R.id.progress_filinfo, all lowercase, which differs in form from the other IDs in
   * this layout.
   */
  @NonNull
  public final ProgressBar progressFilinfo;

  @NonNull
  public final RecyclerView rvFilInfo;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private FragmentFilInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentHeaderView headerFilInfo, @NonNull ImageView ivFilInfoEmpty,
      @NonNull ProgressBar progressFilinfo, @NonNull RecyclerView rvFilInfo,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.headerFilInfo = headerFilInfo;
    this.ivFilInfoEmpty = ivFilInfoEmpty;
    this.progressFilinfo = progressFilinfo;
    this.rvFilInfo = rvFilInfo;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives layout params without attaching. Attaching is
    // left to the branch below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_fil_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each search, so a break leaves it naming the first view in this order
    // that is missing. If header_fil_info, iv_fil_info_empty and progress_filinfo are present but
    // rv_fil_info is not, the error names rv_fil_info and swipe_container is not looked up.
    missingId: {
      id = R.id.header_fil_info;
      FragmentHeaderView headerFilInfo = ViewBindings.findChildViewById(rootView, id);
      if (headerFilInfo == null) {
        break missingId;
      }

      id = R.id.iv_fil_info_empty;
      ImageView ivFilInfoEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivFilInfoEmpty == null) {
        break missingId;
      }

      id = R.id.progress_filinfo;
      ProgressBar progressFilinfo = ViewBindings.findChildViewById(rootView, id);
      if (progressFilinfo == null) {
        break missingId;
      }

      id = R.id.rv_fil_info;
      RecyclerView rvFilInfo = ViewBindings.findChildViewById(rootView, id);
      if (rvFilInfo == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, so a layout whose root has another class throws
      // ClassCastException here despite every child being found.
      return new FragmentFilInfoBinding((ConstraintLayout) rootView, headerFilInfo, ivFilInfoEmpty,
          progressFilinfo, rvFilInfo, swipeContainer);
    }
    // The numeric id is turned into its resource name only on this failure path, to give a
    // readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
