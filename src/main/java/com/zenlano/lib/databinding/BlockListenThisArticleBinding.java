/*
 * Gives typed access to six views that the block_listen_this_article layout places directly into a
 * parent supplied by the caller. inflate requires that parent, inflates the layout attached to it,
 * and then binds the parent itself. As a result, getRoot returns the parent and the views are
 * found among its children. bind can also be called on any view that already contains these ids,
 * and it reports the first absent one.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class BlockListenThisArticleBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate, or the view passed to bind, rather than a view created
   * from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button btnListenThisArticle;

  @NonNull
  public final Group groupListenThisArticle;

  @NonNull
  public final ImageView ivListenThisArticle;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView tvListenThisArticle;

  @NonNull
  public final View viewSeparatorListenThisArticle;

  private BlockListenThisArticleBinding(@NonNull View rootView,
      @NonNull Button btnListenThisArticle, @NonNull Group groupListenThisArticle,
      @NonNull ImageView ivListenThisArticle, @NonNull Space space,
      @NonNull TextView tvListenThisArticle, @NonNull View viewSeparatorListenThisArticle) {
    this.rootView = rootView;
    this.btnListenThisArticle = btnListenThisArticle;
    this.groupListenThisArticle = groupListenThisArticle;
    this.ivListenThisArticle = ivListenThisArticle;
    this.space = space;
    this.tvListenThisArticle = tvListenThisArticle;
    this.viewSeparatorListenThisArticle = viewSeparatorListenThisArticle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockListenThisArticleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Repeats the @NonNull contract at run time, so a null parent fails with the message "parent"
    // before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the result to parent, which is why bind receives parent
    // rather than the inflated view.
    inflater.inflate(R.layout.block_listen_this_article, parent);
    return bind(parent);
  }

  @NonNull
  public static BlockListenThisArticleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The order matters only for the error: if space and the text view are both missing, the
    // message names space.
    missingId: {
      id = R.id.btn_listen_this_article;
      Button btnListenThisArticle = ViewBindings.findChildViewById(rootView, id);
      if (btnListenThisArticle == null) {
        break missingId;
      }

      id = R.id.group_listen_this_article;
      Group groupListenThisArticle = ViewBindings.findChildViewById(rootView, id);
      if (groupListenThisArticle == null) {
        break missingId;
      }

      id = R.id.iv_listen_this_article;
      ImageView ivListenThisArticle = ViewBindings.findChildViewById(rootView, id);
      if (ivListenThisArticle == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tv_listen_this_article;
      TextView tvListenThisArticle = ViewBindings.findChildViewById(rootView, id);
      if (tvListenThisArticle == null) {
        break missingId;
      }

      id = R.id.view_separator_listen_this_article;
      View viewSeparatorListenThisArticle = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparatorListenThisArticle == null) {
        break missingId;
      }

      // No cast is needed, because the root is kept as a plain View and never needs a concrete
      // layout type.
      return new BlockListenThisArticleBinding(rootView, btnListenThisArticle,
          groupListenThisArticle, ivListenThisArticle, space, tvListenThisArticle,
          viewSeparatorListenThisArticle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
