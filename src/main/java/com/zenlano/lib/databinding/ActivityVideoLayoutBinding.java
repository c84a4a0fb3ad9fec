/*
 * Binds the activity_video_layout layout to its RelativeLayout root, a close ImageView and a
 * VideoEnabledWebView. Both inflate overloads end in bind, which finds the two children in order
 * and throws naming the first missing id.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;
import com.zenlano.lib.views.VideoEnabledWebView;

public final class ActivityVideoLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView videoLayoutClose;

  @NonNull
  public final VideoEnabledWebView videoLayoutVideo;

  private ActivityVideoLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView videoLayoutClose, @NonNull VideoEnabledWebView videoLayoutVideo) {
    this.rootView = rootView;
    this.videoLayoutClose = videoLayoutClose;
    this.videoLayoutVideo = videoLayoutVideo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. With attachToParent true, the view is added to parent
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_video_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this block, leaving id set to the missing view's id.
    missingId: {
      // Looked up first, so if both children are missing the message names video_layout_close.
      id = R.id.video_layout_close;
      ImageView videoLayoutClose = ViewBindings.findChildViewById(rootView, id);
      if (videoLayoutClose == null) {
        break missingId;
      }

      id = R.id.video_layout_video;
      VideoEnabledWebView videoLayoutVideo = ViewBindings.findChildViewById(rootView, id);
      if (videoLayoutVideo == null) {
        break missingId;
      }

      // The root is cast only after both children are found; a root that is not a RelativeLayout
      // throws ClassCastException.
      return new ActivityVideoLayoutBinding((RelativeLayout) rootView, videoLayoutClose,
          videoLayoutVideo);
    }
    // Reached only after a break, with id naming the view that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
