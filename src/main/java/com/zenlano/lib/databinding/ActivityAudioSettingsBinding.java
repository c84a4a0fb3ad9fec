/*
 * Binds the activity_audio_settings layout, exposing its toolbar, app bar layout and clear-all
 * text view as final fields beside the ConstraintLayout root. Callers get an instance either from
 * inflate, which builds the tree and then calls bind, or from bind on a tree they already hold;
 * both paths end in the same three lookups, and none of them is repeated later.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textview.MaterialTextView;
import com.zenlano.lib.R;

public final class ActivityAudioSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppBarLayout toolbarLayout;

  @NonNull
  public final MaterialTextView tvClearAllAudio;

  private ActivityAudioSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Toolbar toolbar, @NonNull AppBarLayout toolbarLayout,
      @NonNull MaterialTextView tvClearAllAudio) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.tvClearAllAudio = tvClearAllAudio;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attach false still lets the inflater build layout params for the root
    // from parent; attaching happens on the next line only when requested, and a null parent then
    // fails with NullPointerException.
    View root = inflater.inflate(R.layout.activity_audio_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run toolbar, then toolbar_layout, then tv_clear_all_audio; the first one that
    // returns null leaves the block with id still set to that view's ID, and the lines after the
    // block turn it into a readable resource name for the exception.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      AppBarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.tv_clear_all_audio;
      MaterialTextView tvClearAllAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvClearAllAudio == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new ActivityAudioSettingsBinding((ConstraintLayout) rootView, toolbar, toolbarLayout,
          tvClearAllAudio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
