/*
 * Binds the article_bottom_bar layout, a LinearLayout root holding a container, left and right
 * image and text pairs, a shadow and a text container. ActivityViewPagerBinding finds this bar as
 * a plain view and hands it to bind, while inflate serves callers that create the bar themselves.
 * bind checks the seven children in the order they are declared and fails on the first one
 * missing, so a binding returned by either path has all seven fields non-null.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

/**
 * Instances don't change: every field is final and set once in the private constructor.
 */
public final class ArticleBottomBarBinding implements ViewBinding {
  /**
   * When the bar is bound through ActivityViewPagerBinding, this is the view found there under
   * article_bottom_bar.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout articleBottomBarContainer;

  @NonNull
  public final AppCompatImageView articleBottomBarLeftImage;

  @NonNull
  public final TextView articleBottomBarLeftText;

  @NonNull
  public final AppCompatImageView articleBottomBarRightImage;

  @NonNull
  public final TextView articleBottomBarRightText;

  @NonNull
  public final FrameLayout articleBottomBarShadow;

  @NonNull
  public final ConstraintLayout articleBottomBarTextContainer;

  private ArticleBottomBarBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout articleBottomBarContainer,
      @NonNull AppCompatImageView articleBottomBarLeftImage,
      @NonNull TextView articleBottomBarLeftText,
      @NonNull AppCompatImageView articleBottomBarRightImage,
      @NonNull TextView articleBottomBarRightText, @NonNull FrameLayout articleBottomBarShadow,
      @NonNull ConstraintLayout articleBottomBarTextContainer) {
    this.rootView = rootView;
    this.articleBottomBarContainer = articleBottomBarContainer;
    this.articleBottomBarLeftImage = articleBottomBarLeftImage;
    this.articleBottomBarLeftText = articleBottomBarLeftText;
    this.articleBottomBarRightImage = articleBottomBarRightImage;
    this.articleBottomBarRightText = articleBottomBarRightText;
    this.articleBottomBarShadow = articleBottomBarShadow;
    this.articleBottomBarTextContainer = articleBottomBarTextContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind receives the bar's own LinearLayout.
    View root = inflater.inflate(R.layout.article_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleBottomBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any null lookup jumps past the return to the error code below, with id naming that lookup.
    missingId: {
      id = R.id.article_bottom_bar_container;
      FrameLayout articleBottomBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (articleBottomBarContainer == null) {
        break missingId;
      }

      id = R.id.article_bottom_bar_left_image;
      // The generic result is cast to AppCompatImageView on assignment, so a view of another class
      // under this id throws ClassCastException here.
      AppCompatImageView articleBottomBarLeftImage = ViewBindings.findChildViewById(rootView, id);
      if (articleBottomBarLeftImage == null) {
        break missingId;
      }

      id = R.id.article_bottom_bar_left_text;
      TextView articleBottomBarLeftText = ViewBindings.findChildViewById(rootView, id);
      if (articleBottomBarLeftText == null) {
        break missingId;
      }

      id = R.id.article_bottom_bar_right_image;
      AppCompatImageView articleBottomBarRightImage = ViewBindings.findChildViewById(rootView, id);
      if (articleBottomBarRightImage == null) {
        break missingId;
      }

      id = R.id.article_bottom_bar_right_text;
      TextView articleBottomBarRightText = ViewBindings.findChildViewById(rootView, id);
      if (articleBottomBarRightText == null) {
        break missingId;
      }

      id = R.id.article_bottom_bar_shadow;
      FrameLayout articleBottomBarShadow = ViewBindings.findChildViewById(rootView, id);
      if (articleBottomBarShadow == null) {
        break missingId;
      }

      // The last lookup; once it passes, every child is present.
      id = R.id.article_bottom_bar_text_container;
      ConstraintLayout articleBottomBarTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (articleBottomBarTextContainer == null) {
        break missingId;
      }

      // The root cast runs only after every lookup, so a missing child is reported before a wrong
      // root type would be.
      return new ArticleBottomBarBinding((LinearLayout) rootView, articleBottomBarContainer,
          articleBottomBarLeftImage, articleBottomBarLeftText, articleBottomBarRightImage,
          articleBottomBarRightText, articleBottomBarShadow, articleBottomBarTextContainer);
    }
    // When ActivityViewPagerBinding binds this bar, this exception passes up through that class's
    // bind unchanged and names a bar child, not article_bottom_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
