/*
 * Binds the views of the fragment_one_article layout to typed fields. inflate builds the tree and
 * calls bind. bind finds four required descendants and reuses the root as a fifth field. If any
 * lookup returns null, no binding is returned and a NullPointerException names the missing id.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class FragmentOneArticleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clArticleContainer;

  @NonNull
  public final ConstraintLayout clParent;

  @NonNull
  public final FrameLayout flArrowsPositionHack;

  @NonNull
  public final FrameLayout progressbar;

  @NonNull
  public final RecyclerView rvArticle;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private FragmentOneArticleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clArticleContainer, @NonNull ConstraintLayout clParent,
      @NonNull FrameLayout flArrowsPositionHack, @NonNull FrameLayout progressbar,
      @NonNull RecyclerView rvArticle) {
    this.rootView = rootView;
    this.clArticleContainer = clArticleContainer;
    this.clParent = clParent;
    this.flArrowsPositionHack = flArrowsPositionHack;
    this.progressbar = progressbar;
    this.rvArticle = rvArticle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOneArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOneArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so the layout root comes back even when a parent is given; the
    // parent only shapes the layout params.
    View root = inflater.inflate(R.layout.fragment_one_article, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOneArticleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id keeps the id of the current lookup so the error path can name it after a break.
    missingId: {
      id = R.id.cl_article_container;
      ConstraintLayout clArticleContainer = ViewBindings.findChildViewById(rootView, id);
      if (clArticleContainer == null) {
        break missingId;
      }

      // clParent is the root view itself, not a lookup, because findChildViewById never matches
      // the root; clParent and getRoot() therefore return the same object, and no null check is
      // needed.
      ConstraintLayout clParent = (ConstraintLayout) rootView;

      id = R.id.fl_arrows_position_hack;
      FrameLayout flArrowsPositionHack = ViewBindings.findChildViewById(rootView, id);
      if (flArrowsPositionHack == null) {
        break missingId;
      }

      id = R.id.progressbar;
      FrameLayout progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.rv_article;
      // Lookup order is container, arrows frame, progressbar, then list; when several are missing,
      // the first in this order is reported.
      RecyclerView rvArticle = ViewBindings.findChildViewById(rootView, id);
      if (rvArticle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentOneArticleBinding((ConstraintLayout) rootView, clArticleContainer,
          clParent, flArrowsPositionHack, progressbar, rvArticle);
    }
    // Builds the message from the resource name of the last id tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
