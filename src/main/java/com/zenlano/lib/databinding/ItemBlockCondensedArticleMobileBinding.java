/*
 * Binds the condensed article item layout. inflate turns
 * R.layout.item_block_condensed_article_mobile into a view tree, and bind collects its image
 * views, text views and an included footer into one object. The footer is found as a plain view
 * and then wrapped by BlockBottomButtonsBinding.bind, so callers reach it through
 * includeFooterArticle. Every child listed is required, and the first absent one ends bind with a
 * NullPointerException naming its id. containerArticle and the private root refer to the same
 * ConstraintLayout.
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

// ViewBinding for item_block_condensed_article_mobile.xml
public final class ItemBlockCondensedArticleMobileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind casts the root view once for this field and again for rootView,
   * so both expose the layout root.
   */
  @NonNull
  public final ConstraintLayout containerArticle;

  /**
   * Holds a nested binding for the included footer rather than the included view itself.
   */
  @NonNull
  public final BlockBottomButtonsBinding includeFooterArticle;

  @NonNull
  public final ImageView ivCartridgeCondensed;

  @NonNull
  public final ImageView ivCondensedArticle;

  @NonNull
  public final TextView tvReadingTimeCondensedArticle;

  @NonNull
  public final TextView tvSubtypeCondensedArticle;

  @NonNull
  public final TextView tvTitleCondensed;

  private ItemBlockCondensedArticleMobileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerArticle,
      @NonNull BlockBottomButtonsBinding includeFooterArticle,
      @NonNull ImageView ivCartridgeCondensed, @NonNull ImageView ivCondensedArticle,
      @NonNull TextView tvReadingTimeCondensedArticle,
      @NonNull TextView tvSubtypeCondensedArticle, @NonNull TextView tvTitleCondensed) {
    this.rootView = rootView;
    this.containerArticle = containerArticle;
    this.includeFooterArticle = includeFooterArticle;
    this.ivCartridgeCondensed = ivCartridgeCondensed;
    this.ivCondensedArticle = ivCondensedArticle;
    this.tvReadingTimeCondensedArticle = tvReadingTimeCondensedArticle;
    this.tvSubtypeCondensedArticle = tvSubtypeCondensedArticle;
    this.tvTitleCondensed = tvTitleCondensed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockCondensedArticleMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is given to inflate only so the root receives matching layout params. When
   * attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static ItemBlockCondensedArticleMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_block_condensed_article_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockCondensedArticleMobileBinding bind(@NonNull View rootView) {
    // The cast comes before the labeled block, so a root that is not a ConstraintLayout throws
    // ClassCastException before any child lookup.
    ConstraintLayout containerArticle = (ConstraintLayout) rootView;

    int id;
    // Each null lookup breaks out of this block to the throw below, carrying the last id assigned.
    // For example, a missing title leaves id equal to R.id.tv_title_condensed.
    missingId: {
      id = R.id.include_footer_article;
      View includeFooterArticle = ViewBindings.findChildViewById(rootView, id);
      if (includeFooterArticle == null) {
        break missingId;
      }
      // The footer is wrapped only after its null check passes, so the nested bind never receives
      // null here.
      BlockBottomButtonsBinding binding_includeFooterArticle = BlockBottomButtonsBinding.bind(includeFooterArticle);

      id = R.id.iv_cartridge_condensed;
      ImageView ivCartridgeCondensed = ViewBindings.findChildViewById(rootView, id);
      if (ivCartridgeCondensed == null) {
        break missingId;
      }

      id = R.id.iv_condensed_article;
      ImageView ivCondensedArticle = ViewBindings.findChildViewById(rootView, id);
      if (ivCondensedArticle == null) {
        break missingId;
      }

      id = R.id.tv_reading_time_condensed_article;
      TextView tvReadingTimeCondensedArticle = ViewBindings.findChildViewById(rootView, id);
      if (tvReadingTimeCondensedArticle == null) {
        break missingId;
      }

      id = R.id.tv_subtype_condensed_article;
      TextView tvSubtypeCondensedArticle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtypeCondensedArticle == null) {
        break missingId;
      }

      id = R.id.tv_title_condensed;
      TextView tvTitleCondensed = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCondensed == null) {
        break missingId;
      }

      return new ItemBlockCondensedArticleMobileBinding((ConstraintLayout) rootView,
          containerArticle, binding_includeFooterArticle, ivCartridgeCondensed, ivCondensedArticle,
          tvReadingTimeCondensedArticle, tvSubtypeCondensedArticle, tvTitleCondensed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
