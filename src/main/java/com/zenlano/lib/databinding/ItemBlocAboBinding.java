/*
 * Binds the item_bloc_abo layout, whose root is a CardView exposed a second time as blocAbo
 * together with an image and two text views. The root cast comes before any child lookup, so the
 * view type is checked first. The three children are then required in order: image, tv_subscribe,
 * tv_support_express.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class ItemBlocAboBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView blocAbo;

  @NonNull
  public final ImageView ivBlocAbo;

  @NonNull
  public final TextView tvSubscribe;

  @NonNull
  public final TextView tvSupportExpress;

  private ItemBlocAboBinding(@NonNull CardView rootView, @NonNull CardView blocAbo,
      @NonNull ImageView ivBlocAbo, @NonNull TextView tvSubscribe,
      @NonNull TextView tvSupportExpress) {
    this.rootView = rootView;
    this.blocAbo = blocAbo;
    this.ivBlocAbo = ivBlocAbo;
    this.tvSubscribe = tvSubscribe;
    this.tvSupportExpress = tvSupportExpress;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlocAboBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlocAboBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, so the root is added exactly
    // once, by addView, rather than also by the inflater.
    View root = inflater.inflate(R.layout.item_bloc_abo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlocAboBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Here the root cast comes before any lookup, so a view that is not a CardView throws
      // ClassCastException before any child id is tried.
      CardView blocAbo = (CardView) rootView;

      id = R.id.iv_bloc_abo;
      ImageView ivBlocAbo = ViewBindings.findChildViewById(rootView, id);
      if (ivBlocAbo == null) {
        break missingId;
      }

      id = R.id.tv_subscribe;
      TextView tvSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscribe == null) {
        break missingId;
      }

      id = R.id.tv_support_express;
      TextView tvSupportExpress = ViewBindings.findChildViewById(rootView, id);
      if (tvSupportExpress == null) {
        break missingId;
      }

      return new ItemBlocAboBinding((CardView) rootView, blocAbo, ivBlocAbo, tvSubscribe,
          tvSupportExpress);
    }
    // id is set before every break, because the root cast needs no lookup, so the message always
    // names iv_bloc_abo, tv_subscribe or tv_support_express.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
