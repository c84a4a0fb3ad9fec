/*
 * Binds the content_magazine layout, whose root is a NestedScrollView. Seven required views sit
 * below that root, including a ConstraintLayout container. The inflate overloads inflate detached,
 * optionally add the view to a parent, and then call bind. bind finds each view by id, searching
 * beneath the root but never matching the root itself. It throws on the first missing id and casts
 * the root only once every lookup has succeeded.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class ContentMagazineBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView magDownload;

  @NonNull
  public final ImageView magImg;

  @NonNull
  public final ImageView magLarge;

  /**
   * Found by id below the scroll root; it is a separate view from the root.
   */
  @NonNull
  public final ConstraintLayout magRoot;

  @NonNull
  public final ImageView magSmall;

  @NonNull
  public final TextView magText1;

  @NonNull
  public final TextView magText2;

  private ContentMagazineBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView magDownload, @NonNull ImageView magImg, @NonNull ImageView magLarge,
      @NonNull ConstraintLayout magRoot, @NonNull ImageView magSmall, @NonNull TextView magText1,
      @NonNull TextView magText2) {
    this.rootView = rootView;
    this.magDownload = magDownload;
    this.magImg = magImg;
    this.magLarge = magLarge;
    this.magRoot = magRoot;
    this.magSmall = magSmall;
    this.magText1 = magText1;
    this.magText2 = magText2;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMagazineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMagazineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the root detached while the parent sets its LayoutParams. A true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.content_magazine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMagazineBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The lookups run in the order download, img, large, root, small, text1, text2. If mag_large
    // and mag_text2 are both missing, the error names mag_large.
    missingId: {
      id = R.id.mag_download;
      TextView magDownload = ViewBindings.findChildViewById(rootView, id);
      if (magDownload == null) {
        break missingId;
      }

      id = R.id.mag_img;
      ImageView magImg = ViewBindings.findChildViewById(rootView, id);
      if (magImg == null) {
        break missingId;
      }

      id = R.id.mag_large;
      ImageView magLarge = ViewBindings.findChildViewById(rootView, id);
      if (magLarge == null) {
        break missingId;
      }

      id = R.id.mag_root;
      ConstraintLayout magRoot = ViewBindings.findChildViewById(rootView, id);
      if (magRoot == null) {
        break missingId;
      }

      id = R.id.mag_small;
      ImageView magSmall = ViewBindings.findChildViewById(rootView, id);
      if (magSmall == null) {
        break missingId;
      }

      id = R.id.mag_text1;
      TextView magText1 = ViewBindings.findChildViewById(rootView, id);
      if (magText1 == null) {
        break missingId;
      }

      id = R.id.mag_text2;
      TextView magText2 = ViewBindings.findChildViewById(rootView, id);
      if (magText2 == null) {
        break missingId;
      }

      // The NestedScrollView cast runs only after all seven lookups succeed. Any other root type
      // throws ClassCastException here.
      return new ContentMagazineBinding((NestedScrollView) rootView, magDownload, magImg, magLarge,
          magRoot, magSmall, magText1, magText2);
    }
    // The resource name of the one failed id becomes the whole error message. Views checked after
    // it are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
