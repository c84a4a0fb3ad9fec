/*
 * Binds the long-form article item layout, exposing its images, text views and two included
 * sub-layouts as typed fields. inflate builds the tree from
 * R.layout.item_block_long_form_article_mobile and calls bind, which checks ten children in a
 * fixed order and fails on the first one missing. The two included views, include and lyEnDirect,
 * are found as plain views. Each is then wrapped by its own nested binding's bind,
 * BlockBottomButtonsBinding and EnDirectCartoucheBinding. containerArticle and the private root
 * are the same ConstraintLayout.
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

// ViewBinding for item_block_long_form_article_mobile.xml
public final class ItemBlockLongFormArticleMobileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerArticle;

  /**
   * Holds a nested binding built over the view with id R.id.include, not the view itself.
   */
  @NonNull
  public final BlockBottomButtonsBinding include;

  @NonNull
  public final ImageView ivCartridgeLongForm;

  @NonNull
  public final ImageView ivLongForm;

  @NonNull
  public final ImageView ivPremium;

  @NonNull
  public final ImageView ivType;

  /**
   * Also a nested binding: bind wraps the found ly_en_direct view with
   * EnDirectCartoucheBinding.bind before storing it.
   */
  @NonNull
  public final EnDirectCartoucheBinding lyEnDirect;

  @NonNull
  public final TextView tvLeadLongForm;

  @NonNull
  public final TextView tvReadingTimeLongForm;

  @NonNull
  public final TextView tvSubtypeLongForm;

  @NonNull
  public final TextView tvTitleLongForm;

  private ItemBlockLongFormArticleMobileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerArticle, @NonNull BlockBottomButtonsBinding include,
      @NonNull ImageView ivCartridgeLongForm, @NonNull ImageView ivLongForm,
      @NonNull ImageView ivPremium, @NonNull ImageView ivType,
      @NonNull EnDirectCartoucheBinding lyEnDirect, @NonNull TextView tvLeadLongForm,
      @NonNull TextView tvReadingTimeLongForm, @NonNull TextView tvSubtypeLongForm,
      @NonNull TextView tvTitleLongForm) {
    this.rootView = rootView;
    this.containerArticle = containerArticle;
    this.include = include;
    this.ivCartridgeLongForm = ivCartridgeLongForm;
    this.ivLongForm = ivLongForm;
    this.ivPremium = ivPremium;
    this.ivType = ivType;
    this.lyEnDirect = lyEnDirect;
    this.tvLeadLongForm = tvLeadLongForm;
    this.tvReadingTimeLongForm = tvReadingTimeLongForm;
    this.tvSubtypeLongForm = tvSubtypeLongForm;
    this.tvTitleLongForm = tvTitleLongForm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockLongFormArticleMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed only for layout params. Attaching happens through addView when attachToParent
   * is true, which requires parent to be non-null.
   */
  @NonNull
  public static ItemBlockLongFormArticleMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_block_long_form_article_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockLongFormArticleMobileBinding bind(@NonNull View rootView) {
    // The cast precedes all lookups, so a root of another type throws ClassCastException before
    // any missing child could be reported.
    ConstraintLayout containerArticle = (ConstraintLayout) rootView;

    int id;
    // A null lookup breaks to the throw below with id set to that view's id. A missing
    // ly_en_direct, for instance, is reported even if tv_lead_long_form is also missing, because
    // it is checked first.
    missingId: {
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // Built only once the included view is known to be non-null, so the nested bind never gets
      // null.
      BlockBottomButtonsBinding binding_include = BlockBottomButtonsBinding.bind(include);

      id = R.id.iv_cartridge_long_form;
      ImageView ivCartridgeLongForm = ViewBindings.findChildViewById(rootView, id);
      if (ivCartridgeLongForm == null) {
        break missingId;
      }

      id = R.id.iv_long_form;
      ImageView ivLongForm = ViewBindings.findChildViewById(rootView, id);
      if (ivLongForm == null) {
        break missingId;
      }

      id = R.id.iv_premium;
      ImageView ivPremium = ViewBindings.findChildViewById(rootView, id);
      if (ivPremium == null) {
        break missingId;
      }

      id = R.id.iv_type;
      ImageView ivType = ViewBindings.findChildViewById(rootView, id);
      if (ivType == null) {
        break missingId;
      }

      id = R.id.ly_en_direct;
      View lyEnDirect = ViewBindings.findChildViewById(rootView, id);
      if (lyEnDirect == null) {
        break missingId;
      }
      // As with the footer, the cartouche binding is created only after its view passed the null
      // check, and before the text views are looked up.
      EnDirectCartoucheBinding binding_lyEnDirect = EnDirectCartoucheBinding.bind(lyEnDirect);

      id = R.id.tv_lead_long_form;
      TextView tvLeadLongForm = ViewBindings.findChildViewById(rootView, id);
      if (tvLeadLongForm == null) {
        break missingId;
      }

      id = R.id.tv_reading_time_long_form;
      TextView tvReadingTimeLongForm = ViewBindings.findChildViewById(rootView, id);
      if (tvReadingTimeLongForm == null) {
        break missingId;
      }

      id = R.id.tv_subtype_long_form;
      TextView tvSubtypeLongForm = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtypeLongForm == null) {
        break missingId;
      }

      id = R.id.tv_title_long_form;
      TextView tvTitleLongForm = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleLongForm == null) {
        break missingId;
      }

      return new ItemBlockLongFormArticleMobileBinding((ConstraintLayout) rootView,
          containerArticle, binding_include, ivCartridgeLongForm, ivLongForm, ivPremium, ivType,
          binding_lyEnDirect, tvLeadLongForm, tvReadingTimeLongForm, tvSubtypeLongForm,
          tvTitleLongForm);
    }
    // getResourceName turns the failing int id into its full resource name, so the message names
    // the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
