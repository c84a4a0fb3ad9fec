/*
 * Binds the item_fil_info layout: a root container with image, text and plain views, most of them
 * required and one optional. inflate builds the tree and delegates to bind. bind looks up each
 * required child in a fixed order and throws NullPointerException naming the first absent id. The
 * iv_type view is looked up without that check, so its field may be null.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class ItemFilInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerArticle;

  @NonNull
  public final ImageView ivCartridgeFilInfo;

  /**
   * Typed as a plain View, so the lookup accepts any view class under that id.
   */
  @NonNull
  public final View ivFilInfoArticle;

  /**
   * The only nullable field; callers must null-check it before use.
   */
  @Nullable
  public final ImageView ivType;

  @NonNull
  public final ImageView tvSeparatorFilInfoArticle;

  @NonNull
  public final TextView tvSubtypeFilInfoArticle;

  @NonNull
  public final TextView tvTitleFilInfo;

  @NonNull
  public final TextView tvTopicFilInfoArticle;

  private ItemFilInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerArticle, @NonNull ImageView ivCartridgeFilInfo,
      @NonNull View ivFilInfoArticle, @Nullable ImageView ivType,
      @NonNull ImageView tvSeparatorFilInfoArticle, @NonNull TextView tvSubtypeFilInfoArticle,
      @NonNull TextView tvTitleFilInfo, @NonNull TextView tvTopicFilInfoArticle) {
    this.rootView = rootView;
    this.containerArticle = containerArticle;
    this.ivCartridgeFilInfo = ivCartridgeFilInfo;
    this.ivFilInfoArticle = ivFilInfoArticle;
    this.ivType = ivType;
    this.tvSeparatorFilInfoArticle = tvSeparatorFilInfoArticle;
    this.tvSubtypeFilInfoArticle = tvSubtypeFilInfoArticle;
    this.tvTitleFilInfo = tvTitleFilInfo;
    this.tvTopicFilInfoArticle = tvTopicFilInfoArticle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_fil_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilInfoBinding bind(@NonNull View rootView) {
    // The root itself serves as containerArticle; a root that is not a ConstraintLayout throws
    // ClassCastException.
    ConstraintLayout containerArticle = (ConstraintLayout) rootView;
    int id;
    missingId: {
      // id records the lookup in progress so the error path can name whichever required view was
      // missing.
      id = R.id.iv_cartridge_fil_info;
      ImageView ivCartridgeFilInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivCartridgeFilInfo == null) {
        break missingId;
      }

      // The lookup result is not cast to a narrower type, so any View with this id satisfies it.
      id = R.id.iv_fil_info_article;
      View ivFilInfoArticle = ViewBindings.findChildViewById(rootView, id);
      if (ivFilInfoArticle == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant
      ImageView ivType = ViewBindings.findChildViewById(rootView, R.id.iv_type);

      // The iv_type lookup did not update id, so if this view is absent the error names
      // tv_separator_fil_info_article and never iv_type.
      id = R.id.tv_separator_fil_info_article;
      ImageView tvSeparatorFilInfoArticle = ViewBindings.findChildViewById(rootView, id);
      if (tvSeparatorFilInfoArticle == null) {
        break missingId;
      }

      id = R.id.tv_subtype_fil_info_article;
      TextView tvSubtypeFilInfoArticle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtypeFilInfoArticle == null) {
        break missingId;
      }

      id = R.id.tv_title_fil_info;
      TextView tvTitleFilInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleFilInfo == null) {
        break missingId;
      }

      id = R.id.tv_topic_fil_info_article;
      TextView tvTopicFilInfoArticle = ViewBindings.findChildViewById(rootView, id);
      if (tvTopicFilInfoArticle == null) {
        break missingId;
      }

      // Reached only when all six required lookups succeeded; ivType is passed through whether or
      // not it was found.
      return new ItemFilInfoBinding((ConstraintLayout) rootView, containerArticle, ivCartridgeFilInfo, ivFilInfoArticle, ivType, tvSeparatorFilInfoArticle, tvSubtypeFilInfoArticle, tvTitleFilInfo, tvTopicFilInfoArticle);
    }
    // The message uses the full resource name of the required id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
