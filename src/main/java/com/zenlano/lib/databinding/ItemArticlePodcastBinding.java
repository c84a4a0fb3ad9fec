/*
 * Binds a podcast player item: play and pause buttons, a Lottie loading animation, a rounded
 * image, a seek bar, and three text views for the title, the current position and the maximum
 * time. inflate builds the tree and passes it to bind. bind looks up all eight children in a fixed
 * order and throws on the first one not found. A returned binding thus has every field non-null,
 * so callers can use the fields without null checks.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zenlano.lib.R;
import com.zenlano.lib.views.RoundedImageView;

public final class ItemArticlePodcastBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Pause and play are separate ImageViews with separate IDs. Nothing here ties their visibility
   * together.
   */
  @NonNull
  public final ImageView ivArticlePodcastPauseButton;

  @NonNull
  public final ImageView ivArticlePodcastPlayButton;

  /**
   * Typed as LottieAnimationView, so the view with this ID must be one, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final LottieAnimationView lavPodcastAudioLoader;

  @NonNull
  public final RoundedImageView rivArticlePodcast;

  /**
   * Typed as AppCompatSeekBar. The view found under sb_article_podcast must be that class or a
   * subclass.
   */
  @NonNull
  public final AppCompatSeekBar sbArticlePodcast;

  @NonNull
  public final TextView tvArticlePodcastTitle;

  @NonNull
  public final TextView tvAudioPositionTime;

  @NonNull
  public final TextView tvAudioTimeMax;

  private ItemArticlePodcastBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivArticlePodcastPauseButton,
      @NonNull ImageView ivArticlePodcastPlayButton,
      @NonNull LottieAnimationView lavPodcastAudioLoader,
      @NonNull RoundedImageView rivArticlePodcast, @NonNull AppCompatSeekBar sbArticlePodcast,
      @NonNull TextView tvArticlePodcastTitle, @NonNull TextView tvAudioPositionTime,
      @NonNull TextView tvAudioTimeMax) {
    this.rootView = rootView;
    this.ivArticlePodcastPauseButton = ivArticlePodcastPauseButton;
    this.ivArticlePodcastPlayButton = ivArticlePodcastPlayButton;
    this.lavPodcastAudioLoader = lavPodcastAudioLoader;
    this.rivArticlePodcast = rivArticlePodcast;
    this.sbArticlePodcast = sbArticlePodcast;
    this.tvArticlePodcastTitle = tvArticlePodcastTitle;
    this.tvAudioPositionTime = tvAudioPositionTime;
    this.tvAudioTimeMax = tvAudioTimeMax;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArticlePodcastBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflation: no parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArticlePodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params, since attachToRoot is false.
    View root = inflater.inflate(R.layout.item_article_podcast, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArticlePodcastBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order and stop at the first miss, so later IDs are not checked once
      // one fails.
      id = R.id.iv_article_podcast_pause_button;
      ImageView ivArticlePodcastPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (ivArticlePodcastPauseButton == null) {
        break missingId;
      }

      id = R.id.iv_article_podcast_play_button;
      ImageView ivArticlePodcastPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (ivArticlePodcastPlayButton == null) {
        break missingId;
      }

      id = R.id.lav_podcast_audio_loader;
      // The generic lookup result is cast on assignment. A view with this ID of another class
      // throws ClassCastException, not the missing-view error.
      LottieAnimationView lavPodcastAudioLoader = ViewBindings.findChildViewById(rootView, id);
      if (lavPodcastAudioLoader == null) {
        break missingId;
      }

      id = R.id.riv_article_podcast;
      // RoundedImageView comes from this library's views package. The found view must be that
      // class for the assignment to succeed.
      RoundedImageView rivArticlePodcast = ViewBindings.findChildViewById(rootView, id);
      if (rivArticlePodcast == null) {
        break missingId;
      }

      id = R.id.sb_article_podcast;
      // Same cast rule: a non-AppCompatSeekBar view under this ID throws ClassCastException here.
      AppCompatSeekBar sbArticlePodcast = ViewBindings.findChildViewById(rootView, id);
      if (sbArticlePodcast == null) {
        break missingId;
      }

      id = R.id.tv_article_podcast_title;
      TextView tvArticlePodcastTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvArticlePodcastTitle == null) {
        break missingId;
      }

      id = R.id.tv_audio_position_time;
      TextView tvAudioPositionTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioPositionTime == null) {
        break missingId;
      }

      id = R.id.tv_audio_time_max;
      TextView tvAudioTimeMax = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTimeMax == null) {
        break missingId;
      }

      // The root cast comes last. A root that is not a ConstraintLayout throws ClassCastException
      // only after all eight lookups succeed.
      return new ItemArticlePodcastBinding((ConstraintLayout) rootView, ivArticlePodcastPauseButton,
          ivArticlePodcastPlayButton, lavPodcastAudioLoader, rivArticlePodcast, sbArticlePodcast,
          tvArticlePodcastTitle, tvAudioPositionTime, tvAudioTimeMax);
    }
    // Suppose the first six lookups succeed and tv_audio_position_time is absent. Then id equals
    // R.id.tv_audio_position_time, the message names it, and tv_audio_time_max is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
