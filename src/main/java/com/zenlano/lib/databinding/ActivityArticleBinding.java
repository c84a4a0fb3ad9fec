/*
 * Ties the activity_article layout to typed view references. inflate builds the view tree from the
 * layout and hands it to bind, which finds the bottom bar, toaster, bottom-bars container,
 * fragment container and toolbar under the root and keeps them in final fields. The bottom bar and
 * toaster are wrapped in their own binding objects, so their inner views are reached through those
 * objects. Once built, the object keeps the same view instances, and getRoot returns the
 * ConstraintLayout at the top of the tree.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class ActivityArticleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArticleBottomBarBinding articleBottomBar;

  @NonNull
  public final FragmentArticleToasterBinding articleToaster;

  @NonNull
  public final CoordinatorLayout cdlArticleBottomBarsContainer;

  @NonNull
  public final FrameLayout containerArticleFragment;

  @NonNull
  public final Toolbar toolbarArticle;

  private ActivityArticleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArticleBottomBarBinding articleBottomBar,
      @NonNull FragmentArticleToasterBinding articleToaster,
      @NonNull CoordinatorLayout cdlArticleBottomBarsContainer,
      @NonNull FrameLayout containerArticleFragment, @NonNull Toolbar toolbarArticle) {
    this.rootView = rootView;
    this.articleBottomBar = articleBottomBar;
    this.articleToaster = articleToaster;
    this.cdlArticleBottomBarsContainer = cdlArticleBottomBarsContainer;
    this.containerArticleFragment = containerArticleFragment;
    this.toolbarArticle = toolbarArticle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityArticleBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is returned detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so that parent only supplies layout params; attaching is
    // done on the next line when asked, and then parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityArticleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id at the first required
    // view that was not found, in the order written here; reaching the return means all five were
    // present.
    missingId: {
      id = R.id.article_bottom_bar;
      View articleBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (articleBottomBar == null) {
        break missingId;
      }
      ArticleBottomBarBinding binding_articleBottomBar = ArticleBottomBarBinding.bind(articleBottomBar);

      id = R.id.article_toaster;
      View articleToaster = ViewBindings.findChildViewById(rootView, id);
      if (articleToaster == null) {
        break missingId;
      }
      FragmentArticleToasterBinding binding_articleToaster = FragmentArticleToasterBinding.bind(articleToaster);

      id = R.id.cdl_article_bottom_bars_container;
      CoordinatorLayout cdlArticleBottomBarsContainer = ViewBindings.findChildViewById(rootView, id);
      if (cdlArticleBottomBarsContainer == null) {
        break missingId;
      }

      id = R.id.container_article_fragment;
      FrameLayout containerArticleFragment = ViewBindings.findChildViewById(rootView, id);
      if (containerArticleFragment == null) {
        break missingId;
      }

      id = R.id.toolbar_article;
      Toolbar toolbarArticle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarArticle == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new ActivityArticleBinding((ConstraintLayout) rootView, binding_articleBottomBar,
          binding_articleToaster, cdlArticleBottomBarsContainer, containerArticleFragment,
          toolbarArticle);
    }
    // Example: with the bottom bar present but the toaster absent, id is R.id.article_toaster, and
    // the message ends with its package-qualified resource name, ending in id/article_toaster.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
