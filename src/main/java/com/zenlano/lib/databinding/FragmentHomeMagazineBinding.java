/*
 * Binds the fragment_home_magazine layout, exposing its header, image, progress bar, recycler view
 * and swipe-refresh container as final fields. inflate creates the view tree and delegates to
 * bind, which resolves the five children in a fixed order. Callers get either a binding whose five
 * fields are all non-null or a NullPointerException for the first child that is absent, never a
 * partly filled object.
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

public final class FragmentHomeMagazineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentHeaderView headerHomeMagazine;

  @NonNull
  public final ImageView ivHomeMagazineEmpty;

  @NonNull
  public final ProgressBar progressHomeMagazine;

  @NonNull
  public final RecyclerView rvHomeMagazine;

  /**
   * bind looks this container up from the root independently, like the other views, so the lookup
   * succeeds wherever it sits below the root.
   */
  @NonNull
  public final SwipeRefreshLayout swipeContainerHomeMagazine;

  private FragmentHomeMagazineBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentHeaderView headerHomeMagazine, @NonNull ImageView ivHomeMagazineEmpty,
      @NonNull ProgressBar progressHomeMagazine, @NonNull RecyclerView rvHomeMagazine,
      @NonNull SwipeRefreshLayout swipeContainerHomeMagazine) {
    this.rootView = rootView;
    this.headerHomeMagazine = headerHomeMagazine;
    this.ivHomeMagazineEmpty = ivHomeMagazineEmpty;
    this.progressHomeMagazine = progressHomeMagazine;
    this.rvHomeMagazine = rvHomeMagazine;
    this.swipeContainerHomeMagazine = swipeContainerHomeMagazine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeMagazineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeMagazineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to resolve layout params. The manual addView below keeps the inflated
    // root, not the parent, as the view that bind receives.
    View root = inflater.inflate(R.layout.fragment_home_magazine, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeMagazineBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookup order decides which id is reported. For example, with both header_home_magazine
    // and rv_home_magazine missing, the block breaks at the header and the message names
    // header_home_magazine.
    missingId: {
      id = R.id.header_home_magazine;
      // FragmentHeaderView is a library view; a view of any other class under this id raises a
      // ClassCastException at this assignment instead of reaching the null check.
      FragmentHeaderView headerHomeMagazine = ViewBindings.findChildViewById(rootView, id);
      if (headerHomeMagazine == null) {
        break missingId;
      }

      id = R.id.iv_home_magazine_empty;
      ImageView ivHomeMagazineEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeMagazineEmpty == null) {
        break missingId;
      }

      id = R.id.progress_home_magazine;
      ProgressBar progressHomeMagazine = ViewBindings.findChildViewById(rootView, id);
      if (progressHomeMagazine == null) {
        break missingId;
      }

      id = R.id.rv_home_magazine;
      RecyclerView rvHomeMagazine = ViewBindings.findChildViewById(rootView, id);
      if (rvHomeMagazine == null) {
        break missingId;
      }

      id = R.id.swipe_container_home_magazine;
      SwipeRefreshLayout swipeContainerHomeMagazine = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainerHomeMagazine == null) {
        break missingId;
      }

      return new FragmentHomeMagazineBinding((ConstraintLayout) rootView, headerHomeMagazine,
          ivHomeMagazineEmpty, progressHomeMagazine, rvHomeMagazine, swipeContainerHomeMagazine);
    }
    // getResourceName throws Resources.NotFoundException itself if id is not a known resource, in
    // which case that exception replaces the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
