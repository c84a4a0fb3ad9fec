/*
 * Binds the activity_image_full_screen layout: a GestureImageView, a LinearLayout and a TextView
 * inside a ConstraintLayout root. inflate builds the tree and passes its root to bind. bind checks
 * the three ids in order, then either returns an instance with every field set or throws
 * NullPointerException naming the first id it did not find.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.zenlano.lib.R;

public final class ActivityImageFullScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView galleryCredit;

  @NonNull
  public final LinearLayout galleryFooter;

  /**
   * Typed as GestureImageView, so callers can use that class's methods without a cast.
   */
  @NonNull
  public final GestureImageView imageFullScreen;

  private ActivityImageFullScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView galleryCredit, @NonNull LinearLayout galleryFooter,
      @NonNull GestureImageView imageFullScreen) {
    this.rootView = rootView;
    this.galleryCredit = galleryCredit;
    this.galleryFooter = galleryFooter;
    this.imageFullScreen = imageFullScreen;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageFullScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout parameters. The explicit addView attaches the root and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_image_full_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageFullScreenBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookups run credit, then footer, then image. If both the footer and the image are absent,
    // the message names gallery_footer.
    missingId: {
      id = R.id.gallery_credit;
      TextView galleryCredit = ViewBindings.findChildViewById(rootView, id);
      if (galleryCredit == null) {
        break missingId;
      }

      id = R.id.gallery_footer;
      LinearLayout galleryFooter = ViewBindings.findChildViewById(rootView, id);
      if (galleryFooter == null) {
        break missingId;
      }

      id = R.id.image_full_screen;
      // A view of another class under image_full_screen causes ClassCastException here rather than
      // taking the missing-view path.
      GestureImageView imageFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (imageFullScreen == null) {
        break missingId;
      }

      // All three lookups have succeeded by this point; the root cast still throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new ActivityImageFullScreenBinding((ConstraintLayout) rootView, galleryCredit,
          galleryFooter, imageFullScreen);
    }
    // Reached only through a break, so id holds the value of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
