/*
 * Gives typed access to the views of one audio element row: an action icon and label, a Lottie
 * loader, a seek bar and a duration text inside a ConstraintLayout root. inflate inflates the
 * layout and delegates to bind. bind casts the root and looks up the five child views by id,
 * throwing NullPointerException with the resource name of the first one absent. The fields are
 * final, set once by the private constructor.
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

public final class ItemArticleAudioElementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView. The layout's root is this container, so it is taken from
   * the root rather than searched for among the children.
   */
  @NonNull
  public final ConstraintLayout clContainerAudioElementArticle;

  @NonNull
  public final ImageView ivArticleAudioAction;

  @NonNull
  public final LottieAnimationView lavAudioLoader;

  /**
   * The seek bar is held as AppCompatSeekBar, so a view with this id that is not of that type
   * fails at lookup with ClassCastException.
   */
  @NonNull
  public final AppCompatSeekBar sbAudio;

  @NonNull
  public final TextView tvArticleAudioAction;

  @NonNull
  public final TextView tvArticleAudioDuration;

  private ItemArticleAudioElementBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainerAudioElementArticle,
      @NonNull ImageView ivArticleAudioAction, @NonNull LottieAnimationView lavAudioLoader,
      @NonNull AppCompatSeekBar sbAudio, @NonNull TextView tvArticleAudioAction,
      @NonNull TextView tvArticleAudioDuration) {
    this.rootView = rootView;
    this.clContainerAudioElementArticle = clContainerAudioElementArticle;
    this.ivArticleAudioAction = ivArticleAudioAction;
    this.lavAudioLoader = lavAudioLoader;
    this.sbAudio = sbAudio;
    this.tvArticleAudioAction = tvArticleAudioAction;
    this.tvArticleAudioDuration = tvArticleAudioDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArticleAudioElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArticleAudioElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and then added by hand when asked, so bind always receives
    // the inflated root. If attachToParent is true and parent is null, this throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_article_audio_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArticleAudioElementBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The children are looked up in the order iv, lav, sb, tv action, tv duration. The exception
    // names the first one missing in that order, not every missing view.
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before any missing-id check can run.
      ConstraintLayout clContainerAudioElementArticle = (ConstraintLayout) rootView;

      id = R.id.iv_article_audio_action;
      ImageView ivArticleAudioAction = ViewBindings.findChildViewById(rootView, id);
      if (ivArticleAudioAction == null) {
        break missingId;
      }

      id = R.id.lav_audio_loader;
      LottieAnimationView lavAudioLoader = ViewBindings.findChildViewById(rootView, id);
      if (lavAudioLoader == null) {
        break missingId;
      }

      id = R.id.sb_audio;
      AppCompatSeekBar sbAudio = ViewBindings.findChildViewById(rootView, id);
      if (sbAudio == null) {
        break missingId;
      }

      id = R.id.tv_article_audio_action;
      TextView tvArticleAudioAction = ViewBindings.findChildViewById(rootView, id);
      if (tvArticleAudioAction == null) {
        break missingId;
      }

      id = R.id.tv_article_audio_duration;
      TextView tvArticleAudioDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvArticleAudioDuration == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as clContainerAudioElementArticle,
      // because both are the same view.
      return new ItemArticleAudioElementBinding((ConstraintLayout) rootView,
          clContainerAudioElementArticle, ivArticleAudioAction, lavAudioLoader, sbAudio,
          tvArticleAudioAction, tvArticleAudioDuration);
    }
    // This is reached only after a break, so id is the id of the absent view, and the message
    // carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
