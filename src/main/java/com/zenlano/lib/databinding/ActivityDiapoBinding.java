/*
 * Binds the activity_diapo layout to typed fields: a toolbar, a ViewPager, a FrameLayout, a
 * RelativeLayout, and an included layout that gets its own nested binding. inflate builds the tree
 * and passes its root to bind. bind finds each required id below the root in order, then either
 * returns a complete instance or throws NullPointerException naming the first id it could not
 * find.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zenlano.lib.R;

public final class ActivityDiapoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout diapoFooter;

  /**
   * This field holds a binding rather than a view, so the included layout's views are reached
   * through this object's own fields.
   */
  @NonNull
  public final DiapoFooterBinding diapoFooterInclude;

  @NonNull
  public final FrameLayout diapoProgressbar;

  @NonNull
  public final Toolbar diapoToolbar;

  @NonNull
  public final ViewPager diapoViewpager;

  private ActivityDiapoBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout diapoFooter, @NonNull DiapoFooterBinding diapoFooterInclude,
      @NonNull FrameLayout diapoProgressbar, @NonNull Toolbar diapoToolbar,
      @NonNull ViewPager diapoViewpager) {
    this.rootView = rootView;
    this.diapoFooter = diapoFooter;
    this.diapoFooterInclude = diapoFooterInclude;
    this.diapoProgressbar = diapoProgressbar;
    this.diapoToolbar = diapoToolbar;
    this.diapoViewpager = diapoViewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiapoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiapoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is non-null, the root gets layout parameters built for that parent. If
    // attachToParent is true, parent must not be null, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_diapo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiapoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Success leaves this block through the return at its end. A null lookup leaves it through
    // break, and only that path reaches the throw below.
    missingId: {
      id = R.id.diapo_footer;
      RelativeLayout diapoFooter = ViewBindings.findChildViewById(rootView, id);
      if (diapoFooter == null) {
        break missingId;
      }

      id = R.id.diapo_footer_include;
      // The include is fetched as a plain View because only its presence is checked here; its
      // typed contents come from the nested bind that follows.
      View diapoFooterInclude = ViewBindings.findChildViewById(rootView, id);
      if (diapoFooterInclude == null) {
        break missingId;
      }
      // The nested binding is made right after the include is found and before the remaining
      // lookups. If DiapoFooterBinding.bind throws, that happens before any check for
      // diapo_progressbar, diapo_toolbar or diapo_viewpager.
      DiapoFooterBinding binding_diapoFooterInclude = DiapoFooterBinding.bind(diapoFooterInclude);

      id = R.id.diapo_progressbar;
      FrameLayout diapoProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (diapoProgressbar == null) {
        break missingId;
      }

      id = R.id.diapo_toolbar;
      Toolbar diapoToolbar = ViewBindings.findChildViewById(rootView, id);
      if (diapoToolbar == null) {
        break missingId;
      }

      id = R.id.diapo_viewpager;
      ViewPager diapoViewpager = ViewBindings.findChildViewById(rootView, id);
      if (diapoViewpager == null) {
        break missingId;
      }

      // The root cast runs only after all five lookups succeed, so a root of the wrong type shows
      // up here as ClassCastException.
      return new ActivityDiapoBinding((ConstraintLayout) rootView, diapoFooter,
          binding_diapoFooterInclude, diapoProgressbar, diapoToolbar, diapoViewpager);
    }
    // For example, a missing pager leaves id equal to R.id.diapo_viewpager at this point, and
    // getResourceName turns it into the name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
