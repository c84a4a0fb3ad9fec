/*
 * Binds the views of the custom audio bottom sheet layout to typed fields so callers reach them
 * without repeated lookups. Callers either inflate the layout through one of the two inflate
 * overloads or pass an already inflated root to bind. Both paths end in bind, which looks up every
 * child by id and builds the instance through the private constructor. All fields are final and
 * set once, so an instance reflects exactly the view tree it was bound to.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.zenlano.lib.R;

public final class ViewCustomBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomSheetAudio;

  @NonNull
  public final MaterialButton btnActionNextTrack;

  @NonNull
  public final MaterialButton btnActionPreviousTrack;

  @NonNull
  public final MaterialButton btnAudioBottomSheet;

  @NonNull
  public final LottieAnimationView lavAudioBottomSheetLoader;

  @NonNull
  public final LinearLayout lytAudioData;

  @NonNull
  public final AppCompatSeekBar sbAudioBottomSheet;

  @NonNull
  public final AppCompatTextView tvAudioPositionTime;

  @NonNull
  public final AppCompatTextView tvAudioSerieBottomSheet;

  @NonNull
  public final AppCompatTextView tvAudioTimeMax;

  @NonNull
  public final AppCompatTextView tvAudioTitleBottomSheet;

  @NonNull
  public final AppCompatTextView tvLinkToTrackList;

  @NonNull
  public final View viewSeparatorBottomSheet;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found.
   */
  private ViewCustomBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomSheetAudio, @NonNull MaterialButton btnActionNextTrack,
      @NonNull MaterialButton btnActionPreviousTrack, @NonNull MaterialButton btnAudioBottomSheet,
      @NonNull LottieAnimationView lavAudioBottomSheetLoader, @NonNull LinearLayout lytAudioData,
      @NonNull AppCompatSeekBar sbAudioBottomSheet, @NonNull AppCompatTextView tvAudioPositionTime,
      @NonNull AppCompatTextView tvAudioSerieBottomSheet,
      @NonNull AppCompatTextView tvAudioTimeMax, @NonNull AppCompatTextView tvAudioTitleBottomSheet,
      @NonNull AppCompatTextView tvLinkToTrackList, @NonNull View viewSeparatorBottomSheet) {
    this.rootView = rootView;
    this.bottomSheetAudio = bottomSheetAudio;
    this.btnActionNextTrack = btnActionNextTrack;
    this.btnActionPreviousTrack = btnActionPreviousTrack;
    this.btnAudioBottomSheet = btnAudioBottomSheet;
    this.lavAudioBottomSheetLoader = lavAudioBottomSheetLoader;
    this.lytAudioData = lytAudioData;
    this.sbAudioBottomSheet = sbAudioBottomSheet;
    this.tvAudioPositionTime = tvAudioPositionTime;
    this.tvAudioSerieBottomSheet = tvAudioSerieBottomSheet;
    this.tvAudioTimeMax = tvAudioTimeMax;
    this.tvAudioTitleBottomSheet = tvAudioTitleBottomSheet;
    this.tvLinkToTrackList = tvLinkToTrackList;
    this.viewSeparatorBottomSheet = viewSeparatorBottomSheet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCustomBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCustomBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and attaches separately below, so bind receives
    // the inflated root rather than the parent. When attachToParent is true, parent must be
    // non-null or addView fails.
    View root = inflater.inflate(R.layout.view_custom_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCustomBottomSheetBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. Each step assigns it before searching, so after a
    // break it names the first view that was missing.
    int id;
    // Labeled block: a failed lookup breaks out to the error path below instead of reaching the
    // return, and lookups stop at the first miss.
    missingId: {
      // The root must itself be a ConstraintLayout. Any other root type fails this cast with
      // ClassCastException before any child is searched.
      ConstraintLayout bottomSheetAudio = (ConstraintLayout) rootView;

      id = R.id.btn_action_next_track;
      // findChildViewById searches the root's descendants. A null result means the inflated layout
      // has no view with this id.
      MaterialButton btnActionNextTrack = ViewBindings.findChildViewById(rootView, id);
      if (btnActionNextTrack == null) {
        break missingId;
      }

      id = R.id.btn_action_previous_track;
      MaterialButton btnActionPreviousTrack = ViewBindings.findChildViewById(rootView, id);
      if (btnActionPreviousTrack == null) {
        break missingId;
      }

      id = R.id.btn_audio_bottom_sheet;
      MaterialButton btnAudioBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (btnAudioBottomSheet == null) {
        break missingId;
      }

      id = R.id.lav_audio_bottom_sheet_loader;
      LottieAnimationView lavAudioBottomSheetLoader = ViewBindings.findChildViewById(rootView, id);
      if (lavAudioBottomSheetLoader == null) {
        break missingId;
      }

      id = R.id.lyt_audio_data;
      LinearLayout lytAudioData = ViewBindings.findChildViewById(rootView, id);
      if (lytAudioData == null) {
        break missingId;
      }

      id = R.id.sb_audio_bottom_sheet;
      AppCompatSeekBar sbAudioBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (sbAudioBottomSheet == null) {
        break missingId;
      }

      id = R.id.tv_audio_position_time;
      AppCompatTextView tvAudioPositionTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioPositionTime == null) {
        break missingId;
      }

      id = R.id.tv_audio_serie_bottom_sheet;
      AppCompatTextView tvAudioSerieBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioSerieBottomSheet == null) {
        break missingId;
      }

      id = R.id.tv_audio_time_max;
      AppCompatTextView tvAudioTimeMax = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTimeMax == null) {
        break missingId;
      }

      id = R.id.tv_audio_title_bottom_sheet;
      AppCompatTextView tvAudioTitleBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTitleBottomSheet == null) {
        break missingId;
      }

      id = R.id.tv_link_to_track_list;
      AppCompatTextView tvLinkToTrackList = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkToTrackList == null) {
        break missingId;
      }

      id = R.id.view_separator_bottom_sheet;
      View viewSeparatorBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparatorBottomSheet == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded, so every constructor argument is non-null.
      return new ViewCustomBottomSheetBinding((ConstraintLayout) rootView, bottomSheetAudio,
          btnActionNextTrack, btnActionPreviousTrack, btnAudioBottomSheet,
          lavAudioBottomSheetLoader, lytAudioData, sbAudioBottomSheet, tvAudioPositionTime,
          tvAudioSerieBottomSheet, tvAudioTimeMax, tvAudioTitleBottomSheet, tvLinkToTrackList,
          viewSeparatorBottomSheet);
    }
    // The local String shares its spelling with the block label, which Java keeps in a separate
    // namespace. getResourceName turns the failing id into its package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // If a layout edit removes or renames one of these ids, the failure shows up here at bind time
    // rather than later on field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
