/*
 * Binds the item_track row layout: a ConstraintLayout root with a checkbox, an image, a Lottie
 * animation view, a seek bar, title and duration texts, and a separator view. The inflate
 * overloads load the layout detached and funnel into bind. bind resolves the seven children by ID
 * in declaration order and throws with the name of the first one it cannot find. All seven are
 * required, so every child field of a returned holder is non-null.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zenlano.lib.R;

public final class ItemTrackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed AppCompatCheckBox; the lookup result is cast to this type, so the view with this ID in
   * the layout must be one.
   */
  @NonNull
  public final AppCompatCheckBox ivCheckboxTrack;

  @NonNull
  public final ImageView ivDownloaded;

  @NonNull
  public final LottieAnimationView lavEqualizerTrack;

  @NonNull
  public final AppCompatSeekBar sbStaticDownloadProgress;

  @NonNull
  public final TextView tvDurationItemTrack;

  @NonNull
  public final TextView tvTitleItemTrack;

  /**
   * Held as a plain View, so a view of any class with view_separator_track satisfies the lookup.
   */
  @NonNull
  public final View viewSeparatorTrack;

  private ItemTrackBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox ivCheckboxTrack, @NonNull ImageView ivDownloaded,
      @NonNull LottieAnimationView lavEqualizerTrack,
      @NonNull AppCompatSeekBar sbStaticDownloadProgress, @NonNull TextView tvDurationItemTrack,
      @NonNull TextView tvTitleItemTrack, @NonNull View viewSeparatorTrack) {
    this.rootView = rootView;
    this.ivCheckboxTrack = ivCheckboxTrack;
    this.ivDownloaded = ivDownloaded;
    this.lavEqualizerTrack = lavEqualizerTrack;
    this.sbStaticDownloadProgress = sbStaticDownloadProgress;
    this.tvDurationItemTrack = tvDurationItemTrack;
    this.tvTitleItemTrack = tvTitleItemTrack;
    this.viewSeparatorTrack = viewSeparatorTrack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent supply layout params while the call still
    // returns the row root, which bind needs.
    View root = inflater.inflate(R.layout.item_track, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrackBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // The labeled block works as an early exit: each missing child breaks out with id set to its
    // resource id. For example, if only lav_equalizer_track is absent, the checkbox and image are
    // found and the error names lav_equalizer_track.
    missingId: {
      id = R.id.iv_checkbox_track;
      AppCompatCheckBox ivCheckboxTrack = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckboxTrack == null) {
        break missingId;
      }

      id = R.id.iv_downloaded;
      ImageView ivDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloaded == null) {
        break missingId;
      }

      id = R.id.lav_equalizer_track;
      LottieAnimationView lavEqualizerTrack = ViewBindings.findChildViewById(rootView, id);
      if (lavEqualizerTrack == null) {
        break missingId;
      }

      id = R.id.sb_static_download_progress;
      AppCompatSeekBar sbStaticDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (sbStaticDownloadProgress == null) {
        break missingId;
      }

      id = R.id.tv_duration_item_track;
      TextView tvDurationItemTrack = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationItemTrack == null) {
        break missingId;
      }

      id = R.id.tv_title_item_track;
      TextView tvTitleItemTrack = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleItemTrack == null) {
        break missingId;
      }

      id = R.id.view_separator_track;
      View viewSeparatorTrack = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparatorTrack == null) {
        break missingId;
      }

      return new ItemTrackBinding((ConstraintLayout) rootView, ivCheckboxTrack, ivDownloaded,
          lavEqualizerTrack, sbStaticDownloadProgress, tvDurationItemTrack, tvTitleItemTrack,
          viewSeparatorTrack);
    }
    // Reached only through a break, so id is always the ID of a child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
