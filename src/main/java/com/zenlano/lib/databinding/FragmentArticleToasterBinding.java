/*
 * Wraps the fragment_article_toaster layout, whose root is a CardView holding two
 * ConstraintLayouts, an image view and two text views, and exposes them as typed fields. The
 * inflate overloads build the view tree and hand it to bind, which can also be called directly on
 * an existing root. The private constructor is reached only after all five lookups succeed, so
 * each field refers to a real view.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class FragmentArticleToasterBinding implements ViewBinding {
  /**
   * Typed as CardView because bind casts the root to that class; getRoot returns it with the same
   * type.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout clToaster;

  @NonNull
  public final ConstraintLayout clToasterArrow;

  @NonNull
  public final ImageView ivToaster;

  @NonNull
  public final TextView tvToasterLabel;

  @NonNull
  public final TextView tvToasterTitle;

  private FragmentArticleToasterBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout clToaster, @NonNull ConstraintLayout clToasterArrow,
      @NonNull ImageView ivToaster, @NonNull TextView tvToasterLabel,
      @NonNull TextView tvToasterTitle) {
    this.rootView = rootView;
    this.clToaster = clToaster;
    this.clToasterArrow = clToasterArrow;
    this.ivToaster = ivToaster;
    this.tvToasterLabel = tvToasterLabel;
    this.tvToasterTitle = tvToasterTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArticleToasterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArticleToasterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with parent for layout params but not attached to it. attachToParent
    // true adds it afterwards and therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_article_toaster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArticleToasterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The five lookups run in order: cl_toaster, cl_toaster_arrow, iv_toaster, tv_toaster_label,
    // tv_toaster_title. Because id is set before each search, a break leaves it pointing at the
    // first one missing. If only tv_toaster_label is absent, the message names it and
    // tv_toaster_title is never looked up.
    missingId: {
      id = R.id.cl_toaster;
      ConstraintLayout clToaster = ViewBindings.findChildViewById(rootView, id);
      if (clToaster == null) {
        break missingId;
      }

      id = R.id.cl_toaster_arrow;
      ConstraintLayout clToasterArrow = ViewBindings.findChildViewById(rootView, id);
      if (clToasterArrow == null) {
        break missingId;
      }

      id = R.id.iv_toaster;
      ImageView ivToaster = ViewBindings.findChildViewById(rootView, id);
      if (ivToaster == null) {
        break missingId;
      }

      id = R.id.tv_toaster_label;
      TextView tvToasterLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvToasterLabel == null) {
        break missingId;
      }

      id = R.id.tv_toaster_title;
      TextView tvToasterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToasterTitle == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a CardView; any other root type throws
      // ClassCastException.
      return new FragmentArticleToasterBinding((CardView) rootView, clToaster, clToasterArrow,
          ivToaster, tvToasterLabel, tvToasterTitle);
    }
    // The resource name for id is resolved only on failure, so a successful bind never touches
    // Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
