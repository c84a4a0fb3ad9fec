/*
 * Gives typed access to a subscription offer block: an advantages area with four advantage items,
 * an offers RecyclerView, percentage and support texts, a subscribe button and an
 * already-subscriber link text. inflate inflates the layout and hands the root to bind. bind finds
 * each view by id under the ConstraintLayout root and wraps each advantage item in its own
 * OfferAdvantageItemBinding. A missing view stops bind with NullPointerException naming the first
 * absent id.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.zenlano.lib.R;

public final class ItemArticleBlocAboBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout blockAboAdvantages;

  @NonNull
  public final TextView blockAboAlreadySubscriber;

  /**
   * Only the RecyclerView is bound here. Nothing here sets its adapter or layout manager, so
   * callers must supply them before any offers appear.
   */
  @NonNull
  public final RecyclerView blockAboOffersList;

  @NonNull
  public final MaterialTextView blockAboPercentage;

  @NonNull
  public final MaterialButton blockAboSubscribe;

  @NonNull
  public final MaterialTextView blockAboSupport;

  /**
   * All four advantage fields have the same type. Each wraps the view found under its own id
   * (first_advantage, second_advantage and so on), not a position in the layout.
   */
  @NonNull
  public final OfferAdvantageItemBinding firstAdvantage;

  @NonNull
  public final OfferAdvantageItemBinding fourthAdvantage;

  @NonNull
  public final OfferAdvantageItemBinding secondAdvantage;

  @NonNull
  public final OfferAdvantageItemBinding thirdAdvantage;

  /**
   * The advantage parameters run first, fourth, second, third, not in numeric order. Because they
   * share one type, a call that passed them numerically would compile yet store second in
   * fourthAdvantage, third in secondAdvantage and fourth in thirdAdvantage.
   */
  private ItemArticleBlocAboBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout blockAboAdvantages, @NonNull TextView blockAboAlreadySubscriber,
      @NonNull RecyclerView blockAboOffersList, @NonNull MaterialTextView blockAboPercentage,
      @NonNull MaterialButton blockAboSubscribe, @NonNull MaterialTextView blockAboSupport,
      @NonNull OfferAdvantageItemBinding firstAdvantage,
      @NonNull OfferAdvantageItemBinding fourthAdvantage,
      @NonNull OfferAdvantageItemBinding secondAdvantage,
      @NonNull OfferAdvantageItemBinding thirdAdvantage) {
    this.rootView = rootView;
    this.blockAboAdvantages = blockAboAdvantages;
    this.blockAboAlreadySubscriber = blockAboAlreadySubscriber;
    this.blockAboOffersList = blockAboOffersList;
    this.blockAboPercentage = blockAboPercentage;
    this.blockAboSubscribe = blockAboSubscribe;
    this.blockAboSupport = blockAboSupport;
    this.firstAdvantage = firstAdvantage;
    this.fourthAdvantage = fourthAdvantage;
    this.secondAdvantage = secondAdvantage;
    this.thirdAdvantage = thirdAdvantage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArticleBlocAboBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArticleBlocAboBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added by hand if requested, so bind gets this layout's
    // root. If attachToParent is true and parent is null, this throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.item_article_bloc_abo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArticleBlocAboBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run from block_abo_advantages to third_advantage, and the first null breaks out with
    // id set to that view's id.
    missingId: {
      id = R.id.block_abo_advantages;
      ConstraintLayout blockAboAdvantages = ViewBindings.findChildViewById(rootView, id);
      if (blockAboAdvantages == null) {
        break missingId;
      }

      id = R.id.block_abo_already_subscriber;
      TextView blockAboAlreadySubscriber = ViewBindings.findChildViewById(rootView, id);
      if (blockAboAlreadySubscriber == null) {
        break missingId;
      }

      id = R.id.block_abo_offers_list;
      RecyclerView blockAboOffersList = ViewBindings.findChildViewById(rootView, id);
      if (blockAboOffersList == null) {
        break missingId;
      }

      id = R.id.block_abo_percentage;
      MaterialTextView blockAboPercentage = ViewBindings.findChildViewById(rootView, id);
      if (blockAboPercentage == null) {
        break missingId;
      }

      id = R.id.block_abo_subscribe;
      MaterialButton blockAboSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (blockAboSubscribe == null) {
        break missingId;
      }

      id = R.id.block_abo_support;
      MaterialTextView blockAboSupport = ViewBindings.findChildViewById(rootView, id);
      if (blockAboSupport == null) {
        break missingId;
      }

      // Each advantage container is checked for presence before it is wrapped. Checks on the views
      // inside each item belong to OfferAdvantageItemBinding.bind, called just after.
      id = R.id.first_advantage;
      View firstAdvantage = ViewBindings.findChildViewById(rootView, id);
      if (firstAdvantage == null) {
        break missingId;
      }
      OfferAdvantageItemBinding binding_firstAdvantage = OfferAdvantageItemBinding.bind(firstAdvantage);

      id = R.id.fourth_advantage;
      View fourthAdvantage = ViewBindings.findChildViewById(rootView, id);
      if (fourthAdvantage == null) {
        break missingId;
      }
      OfferAdvantageItemBinding binding_fourthAdvantage = OfferAdvantageItemBinding.bind(fourthAdvantage);

      id = R.id.second_advantage;
      View secondAdvantage = ViewBindings.findChildViewById(rootView, id);
      if (secondAdvantage == null) {
        break missingId;
      }
      OfferAdvantageItemBinding binding_secondAdvantage = OfferAdvantageItemBinding.bind(secondAdvantage);

      id = R.id.third_advantage;
      View thirdAdvantage = ViewBindings.findChildViewById(rootView, id);
      if (thirdAdvantage == null) {
        break missingId;
      }
      OfferAdvantageItemBinding binding_thirdAdvantage = OfferAdvantageItemBinding.bind(thirdAdvantage);

      // The nested bindings are passed in the constructor's first, fourth, second, third order so
      // that each lands in the matching field. The root cast requires a ConstraintLayout root,
      // otherwise it throws ClassCastException.
      return new ItemArticleBlocAboBinding((ConstraintLayout) rootView, blockAboAdvantages,
          blockAboAlreadySubscriber, blockAboOffersList, blockAboPercentage, blockAboSubscribe,
          blockAboSupport, binding_firstAdvantage, binding_fourthAdvantage, binding_secondAdvantage,
          binding_thirdAdvantage);
    }
    // This is reached only through a break, so id names the missing view, and getResourceName
    // gives its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
