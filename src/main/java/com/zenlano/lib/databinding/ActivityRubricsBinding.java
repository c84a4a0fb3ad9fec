/*
 * Wraps the activity_rubrics layout and gives typed access to its root FrameLayout and to the
 * child FrameLayout with id rubrics_frame. Both inflate overloads end in bind, which finds that
 * child and throws at once if it is absent.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class ActivityRubricsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout rubricsFrame;

  @NonNull
  public final FrameLayout rubricsRoot;

  private ActivityRubricsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout rubricsFrame, @NonNull FrameLayout rubricsRoot) {
    this.rootView = rootView;
    // rubricsRoot is the same object as rootView, because bind passes the cast root for both
    // arguments.
    this.rubricsFrame = rubricsFrame;
    this.rubricsRoot = rubricsRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRubricsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRubricsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build matching layout params while false defers attaching;
    // if attachToParent is true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.activity_rubrics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRubricsBinding bind(@NonNull View rootView) {
    FrameLayout rubricsFrame = ViewBindings.findChildViewById(rootView, R.id.rubrics_frame);
    if (rubricsFrame == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.rubrics_frame)));
    }

    // Throws ClassCastException if the view passed in is not a FrameLayout.
    FrameLayout rootView1 = (FrameLayout) rootView;
    return new ActivityRubricsBinding(rootView1, rubricsFrame, rootView1);
  }
}
