/*
 * Binds the view_audio_fab layout, whose ConstraintLayout root holds a single LottieAnimationView.
 * bind looks that view up under the root and either returns the binding or throws a
 * NullPointerException naming lav_audio.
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

import com.airbnb.lottie.LottieAnimationView;
import com.zenlano.lib.R;

/**
 * A view binding class for the layout file view_audio_fab.xml.
 */
public final class ViewAudioFabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView lavAudio;

  private ViewAudioFabBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView lavAudio) {
    this.rootView = rootView;
    this.lavAudio = lavAudio;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAudioFabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAudioFabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached so bind gets the layout root. addView then attaches it when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_audio_fab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAudioFabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only lookup, so any failure leaves id as R.id.lav_audio.
      id = R.id.lav_audio;
      LottieAnimationView lavAudio = ViewBindings.findChildViewById(rootView, id);
      if (lavAudio == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ViewAudioFabBinding((ConstraintLayout) rootView, lavAudio);
    }
    // getResourceName gives the package:id/lav_audio form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
