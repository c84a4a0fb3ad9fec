/*
 * Wraps the item_inread_abo layout, whose ConstraintLayout root contains a button, a logo image
 * and a text, in typed fields. Inflation passes the tree to bind, which checks the button, logo
 * and text in that order and throws naming the first one it cannot find.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class ItemInreadAboBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root, exposed under its own name; bind assigns it without a lookup.
   */
  @NonNull
  public final ConstraintLayout blocInRead;

  @NonNull
  public final AppCompatButton btnAbo;

  @NonNull
  public final ImageView ivExpLogo;

  @NonNull
  public final TextView tvInReadText;

  private ItemInreadAboBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout blocInRead, @NonNull AppCompatButton btnAbo,
      @NonNull ImageView ivExpLogo, @NonNull TextView tvInReadText) {
    this.rootView = rootView;
    this.blocInRead = blocInRead;
    this.btnAbo = btnAbo;
    this.ivExpLogo = ivExpLogo;
    this.tvInReadText = tvInReadText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInreadAboBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInreadAboBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in the inflate call so layout parameters come from parent without adding
    // the view twice when attachToParent is true.
    View root = inflater.inflate(R.layout.item_inread_abo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInreadAboBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is named in the error.
    int id;
    missingId: {
      // The cast comes first, so a root of another type throws ClassCastException before any child
      // lookup.
      ConstraintLayout blocInRead = (ConstraintLayout) rootView;

      id = R.id.btn_abo;
      // AppCompatButton is required by the assignment; a view with this id of another type throws
      // ClassCastException instead of breaking out.
      AppCompatButton btnAbo = ViewBindings.findChildViewById(rootView, id);
      if (btnAbo == null) {
        break missingId;
      }

      id = R.id.iv_exp_logo;
      ImageView ivExpLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivExpLogo == null) {
        break missingId;
      }

      id = R.id.tv_in_read_text;
      TextView tvInReadText = ViewBindings.findChildViewById(rootView, id);
      if (tvInReadText == null) {
        break missingId;
      }

      return new ItemInreadAboBinding((ConstraintLayout) rootView, blocInRead, btnAbo, ivExpLogo,
          tvInReadText);
    }
    // id still holds the failed lookup; if iv_exp_logo were missing, the message would end with
    // id/iv_exp_logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
