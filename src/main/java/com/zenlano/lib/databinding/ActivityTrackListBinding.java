/*
 * Binds the activity_track_list layout to typed fields for its header, back button, offline
 * switch, labels, list and audio button. It also holds a nested binding for an included
 * sub-layout. bind finds each child in a fixed order and throws naming the first missing id. If
 * every outer lookup succeeds, bind delegates the included view to
 * ViewButtonListenTrackListBinding.bind. clTrackList is not looked up; it is the root view itself.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.zenlano.lib.R;
import com.zenlano.lib.views.AudioFloatingButton;

public final class ActivityTrackListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AudioFloatingButton audioFab;

  /**
   * Holds the same object as rootView; bind casts the root once and passes it for both.
   */
  @NonNull
  public final ConstraintLayout clTrackList;

  @NonNull
  public final AppCompatImageView imageviewHeaderTrackList;

  @NonNull
  public final MaterialButton ivBackButtonTrackList;

  @NonNull
  public final RecyclerView rvTrackList;

  @NonNull
  public final SwitchCompat scOfflineMode;

  @NonNull
  public final TextView tvDownloadStateLabel;

  @NonNull
  public final AppCompatTextView tvLabelDateTrackList;

  @NonNull
  public final TextView tvNumberAndDurationOfArticles;

  @NonNull
  public final MaterialButton tvUnselectOrSelectAll;

  /**
   * A binding object rather than a view. Its views are reached through it, and it is built by
   * ViewButtonListenTrackListBinding.bind from the view with id view_button_listen_track_list.
   */
  @NonNull
  public final ViewButtonListenTrackListBinding viewButtonListenTrackList;

  /**
   * Private, so instances come only from bind once every lookup and the nested bind have
   * succeeded.
   */
  private ActivityTrackListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AudioFloatingButton audioFab, @NonNull ConstraintLayout clTrackList,
      @NonNull AppCompatImageView imageviewHeaderTrackList,
      @NonNull MaterialButton ivBackButtonTrackList, @NonNull RecyclerView rvTrackList,
      @NonNull SwitchCompat scOfflineMode, @NonNull TextView tvDownloadStateLabel,
      @NonNull AppCompatTextView tvLabelDateTrackList,
      @NonNull TextView tvNumberAndDurationOfArticles,
      @NonNull MaterialButton tvUnselectOrSelectAll,
      @NonNull ViewButtonListenTrackListBinding viewButtonListenTrackList) {
    this.rootView = rootView;
    this.audioFab = audioFab;
    this.clTrackList = clTrackList;
    this.imageviewHeaderTrackList = imageviewHeaderTrackList;
    this.ivBackButtonTrackList = ivBackButtonTrackList;
    this.rvTrackList = rvTrackList;
    this.scOfflineMode = scOfflineMode;
    this.tvDownloadStateLabel = tvDownloadStateLabel;
    this.tvLabelDateTrackList = tvLabelDateTrackList;
    this.tvNumberAndDurationOfArticles = tvNumberAndDurationOfArticles;
    this.tvUnselectOrSelectAll = tvUnselectOrSelectAll;
    this.viewButtonListenTrackList = viewButtonListenTrackList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrackListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added afterwards only on request. With attachToParent
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_track_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrackListBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    // A null from any lookup breaks out of this block to the throw at its end; success leaves only
    // through the return.
    missingId: {
      id = R.id.audio_fab;
      AudioFloatingButton audioFab = ViewBindings.findChildViewById(rootView, id);
      if (audioFab == null) {
        break missingId;
      }

      // The cast runs after audio_fab is found. A root of another type throws ClassCastException
      // here, not the missing-view exception.
      ConstraintLayout clTrackList = (ConstraintLayout) rootView;

      id = R.id.imageview_header_track_list;
      AppCompatImageView imageviewHeaderTrackList = ViewBindings.findChildViewById(rootView, id);
      if (imageviewHeaderTrackList == null) {
        break missingId;
      }

      id = R.id.iv_back_button_track_list;
      MaterialButton ivBackButtonTrackList = ViewBindings.findChildViewById(rootView, id);
      if (ivBackButtonTrackList == null) {
        break missingId;
      }

      id = R.id.rv_track_list;
      // Only the presence of the RecyclerView is checked; an adapter and layout manager, if any,
      // come from elsewhere.
      RecyclerView rvTrackList = ViewBindings.findChildViewById(rootView, id);
      if (rvTrackList == null) {
        break missingId;
      }

      id = R.id.sc_offline_mode;
      SwitchCompat scOfflineMode = ViewBindings.findChildViewById(rootView, id);
      if (scOfflineMode == null) {
        break missingId;
      }

      id = R.id.tv_download_state_label;
      TextView tvDownloadStateLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadStateLabel == null) {
        break missingId;
      }

      id = R.id.tv_label_date_track_list;
      AppCompatTextView tvLabelDateTrackList = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelDateTrackList == null) {
        break missingId;
      }

      id = R.id.tv_number_and_duration_of_articles;
      TextView tvNumberAndDurationOfArticles = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberAndDurationOfArticles == null) {
        break missingId;
      }

      id = R.id.tv_unselect_or_select_all;
      MaterialButton tvUnselectOrSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvUnselectOrSelectAll == null) {
        break missingId;
      }

      id = R.id.view_button_listen_track_list;
      // Fetched as a plain View because its children are reached through the nested binding built
      // next.
      View viewButtonListenTrackList = ViewBindings.findChildViewById(rootView, id);
      if (viewButtonListenTrackList == null) {
        break missingId;
      }
      // The nested bind runs only after every outer view is found. A view missing inside the
      // included layout surfaces from that call, not from this method's throw.
      ViewButtonListenTrackListBinding binding_viewButtonListenTrackList = ViewButtonListenTrackListBinding.bind(viewButtonListenTrackList);

      return new ActivityTrackListBinding((ConstraintLayout) rootView, audioFab, clTrackList,
          imageviewHeaderTrackList, ivBackButtonTrackList, rvTrackList, scOfflineMode,
          tvDownloadStateLabel, tvLabelDateTrackList, tvNumberAndDurationOfArticles,
          tvUnselectOrSelectAll, binding_viewButtonListenTrackList);
    }
    // Only a break reaches here. The saved id is turned into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
