/*
 * Binds the activity_home_xd layout. It exposes an AudioFloatingButton, a FrameLayout and a
 * BottomNavigationView found below the root, and exposes the root a second time as container.
 * inflate creates the tree and hands its root to bind. bind returns a complete instance or throws
 * NullPointerException naming the first required id that is missing.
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

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenlano.lib.R;
import com.zenlano.lib.views.AudioFloatingButton;

public final class ActivityHomeXdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AudioFloatingButton audioFabHome;

  /**
   * Refers to the same object as getRoot, since bind fills it straight from the root.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final BottomNavigationView navigation;

  private ActivityHomeXdBinding(@NonNull ConstraintLayout rootView,
      @NonNull AudioFloatingButton audioFabHome, @NonNull ConstraintLayout container,
      @NonNull FrameLayout flContainer, @NonNull BottomNavigationView navigation) {
    this.rootView = rootView;
    this.audioFabHome = audioFabHome;
    this.container = container;
    this.flContainer = flContainer;
    this.navigation = navigation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeXdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeXdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only. Attaching happens through addView, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_home_xd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeXdBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.audio_fab_home;
      AudioFloatingButton audioFabHome = ViewBindings.findChildViewById(rootView, id);
      if (audioFabHome == null) {
        break missingId;
      }

      // container is the root itself, taken by cast with no lookup and no null check. This cast
      // runs before the fl_container lookup, so a root of another type throws ClassCastException
      // before the remaining ids are checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.navigation;
      BottomNavigationView navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      // The root is passed twice, once as the private root and once as container, so both fields
      // point to one view.
      return new ActivityHomeXdBinding((ConstraintLayout) rootView, audioFabHome, container,
          flContainer, navigation);
    }
    // Only audio_fab_home, fl_container or navigation can be named here, since container has no id
    // check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
