/*
 * Binds the view_button_listen_track_list layout, whose root is a CardView rather than a
 * ConstraintLayout. bind takes the card from the root by casting, then looks up an icon, a
 * LottieAnimationView and a text view beneath it. It throws a NullPointerException naming the
 * first missing ID. cvListenTrackList and rootView therefore refer to the same CardView.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zenlano.lib.R;

/**
 * A view binding class for the layout file view_button_listen_track_list.xml.
 */
public final class ViewButtonListenTrackListBinding implements ViewBinding {
  /**
   * getRoot returns this CardView type, matching the layout root.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cvListenTrackList;

  @NonNull
  public final AppCompatImageView ivListenMagazineIcon;

  @NonNull
  public final LottieAnimationView lavAudioLoader;

  @NonNull
  public final AppCompatTextView tvListenMagazine;

  private ViewButtonListenTrackListBinding(@NonNull CardView rootView,
      @NonNull CardView cvListenTrackList, @NonNull AppCompatImageView ivListenMagazineIcon,
      @NonNull LottieAnimationView lavAudioLoader, @NonNull AppCompatTextView tvListenMagazine) {
    this.rootView = rootView;
    this.cvListenTrackList = cvListenTrackList;
    this.ivListenMagazineIcon = ivListenMagazineIcon;
    this.lavAudioLoader = lavAudioLoader;
    this.tvListenMagazine = tvListenMagazine;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewButtonListenTrackListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewButtonListenTrackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the card itself; with attachToParent true, parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.view_button_listen_track_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewButtonListenTrackListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before id is first assigned, so a root that is not a CardView fails with
      // ClassCastException instead of the missing-view message.
      CardView cvListenTrackList = (CardView) rootView;

      // The icon, loader and text are searched for below the card, since findChildViewById never
      // matches the root.
      id = R.id.iv_listen_magazine_icon;
      AppCompatImageView ivListenMagazineIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivListenMagazineIcon == null) {
        break missingId;
      }

      id = R.id.lav_audio_loader;
      LottieAnimationView lavAudioLoader = ViewBindings.findChildViewById(rootView, id);
      if (lavAudioLoader == null) {
        break missingId;
      }

      id = R.id.tv_listen_magazine;
      AppCompatTextView tvListenMagazine = ViewBindings.findChildViewById(rootView, id);
      if (tvListenMagazine == null) {
        break missingId;
      }

      return new ViewButtonListenTrackListBinding((CardView) rootView, cvListenTrackList,
          ivListenMagazineIcon, lavAudioLoader, tvListenMagazine);
    }
    // Every break follows an assignment to id, which is what lets the compiler treat it as
    // assigned here. For example, a missing lav_audio_loader reports that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
