/*
 * Wraps the fragment_ala_une layout, whose root is a CoordinatorLayout holding an app bar, a
 * collapsing toolbar, a header view, a progress bar, a list and a swipe-to-refresh container, and
 * exposes them as typed fields. Either inflate overload leads into bind, which callers can also
 * call on a root they inflated themselves. bind checks six child IDs in order and builds the
 * instance only when all are present, so the fields are never null. The root is exposed twice:
 * through getRoot and as coordinatorALaUne.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zenlano.lib.R;
import com.zenlano.lib.views.FragmentHeaderView;

public final class FragmentAlaUneBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsing;

  /**
   * This is the same object as rootView: bind fills it by casting the root, not by an ID lookup,
   * so it can never be reported as missing.
   */
  @NonNull
  public final CoordinatorLayout coordinatorALaUne;

  @NonNull
  public final FragmentHeaderView headerALaUne;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final RecyclerView rvALaUne;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private FragmentAlaUneBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CollapsingToolbarLayout collapsing, @NonNull CoordinatorLayout coordinatorALaUne,
      @NonNull FragmentHeaderView headerALaUne, @NonNull ProgressBar pbProgress,
      @NonNull RecyclerView rvALaUne, @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.collapsing = collapsing;
    this.coordinatorALaUne = coordinatorALaUne;
    this.headerALaUne = headerALaUne;
    this.pbProgress = pbProgress;
    this.rvALaUne = rvALaUne;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlaUneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlaUneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params, with attachToRoot false. Attaching is done by hand
    // below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ala_une, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlaUneBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is rewritten before each lookup, so on a break it still names the view that failed. If
    // app_bar is present but collapsing is absent, the message names collapsing and the later
    // views are not searched.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.collapsing;
      CollapsingToolbarLayout collapsing = ViewBindings.findChildViewById(rootView, id);
      if (collapsing == null) {
        break missingId;
      }

      // No lookup happens here, so id still holds R.id.collapsing. That value is never reported,
      // because the next statement overwrites it before any break can occur.
      CoordinatorLayout coordinatorALaUne = (CoordinatorLayout) rootView;

      id = R.id.header_a_la_une;
      FragmentHeaderView headerALaUne = ViewBindings.findChildViewById(rootView, id);
      if (headerALaUne == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.rv_a_la_une;
      RecyclerView rvALaUne = ViewBindings.findChildViewById(rootView, id);
      if (rvALaUne == null) {
        break missingId;
      }

      // This is the last required view; once it is found, the only failure left before the
      // constructor is the root cast.
      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // The root is cast twice, once for rootView and once above for coordinatorALaUne. A root
      // that is not a CoordinatorLayout would already have thrown ClassCastException at the
      // earlier cast.
      return new FragmentAlaUneBinding((CoordinatorLayout) rootView, appBar, collapsing,
          coordinatorALaUne, headerALaUne, pbProgress, rvALaUne, swipeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
