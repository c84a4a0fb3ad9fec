/*
 * Gives typed access to the ViewPager2 and TabLayout of the activity_onboard layout under a
 * ConstraintLayout root. inflate inflates the layout and calls bind, which finds both views and
 * returns a binding, or throws naming the first missing ID. The binding only holds references, and
 * no code here links the tabs to the pager.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zenlano.lib.R;

public final class ActivityOnboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 activityOnboardPager;

  @NonNull
  public final TabLayout activityOnboardTabLayout;

  private ActivityOnboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 activityOnboardPager,
      @NonNull TabLayout activityOnboardTabLayout) {
    this.rootView = rootView;
    this.activityOnboardPager = activityOnboardPager;
    this.activityOnboardTabLayout = activityOnboardTabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout root, which bind needs; parent only
    // shapes its layout params.
    View root = inflater.inflate(R.layout.activity_onboard, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException
    // after the layout has been inflated.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardBinding bind(@NonNull View rootView) {
    // Each missing required child breaks out of the block with its ID still set in id.
    int id;
    // activity_onboard_pager is checked first, so if both views are absent the message names the
    // pager and not the tab layout.
    missingId: {
      id = R.id.activity_onboard_pager;
      ViewPager2 activityOnboardPager = ViewBindings.findChildViewById(rootView, id);
      if (activityOnboardPager == null) {
        break missingId;
      }

      id = R.id.activity_onboard_tab_layout;
      TabLayout activityOnboardTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityOnboardTabLayout == null) {
        break missingId;
      }

      return new ActivityOnboardBinding((ConstraintLayout) rootView, activityOnboardPager,
          activityOnboardTabLayout);
    }
    // Runs only after a break, when id holds the ID of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
