/*
 * Binds the diapo_footer layout, a ConstraintLayout root with three text views, to typed fields.
 * inflate builds the layout and passes its root to bind, which can also bind a tree created
 * elsewhere. bind checks the three ids in order and throws a NullPointerException naming the first
 * missing one.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class DiapoFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView diapoFooterCaption;

  @NonNull
  public final TextView diapoFooterCounter;

  @NonNull
  public final TextView diapoFooterCredits;

  private DiapoFooterBinding(@NonNull ConstraintLayout rootView, @NonNull TextView diapoFooterCaption,
      @NonNull TextView diapoFooterCounter, @NonNull TextView diapoFooterCredits) {
    this.rootView = rootView;
    this.diapoFooterCaption = diapoFooterCaption;
    this.diapoFooterCounter = diapoFooterCounter;
    this.diapoFooterCredits = diapoFooterCredits;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiapoFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiapoFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater, so bind gets the footer's own root. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.diapo_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiapoFooterBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the error path can name it.
    int id;
    missingId: {
      id = R.id.diapo_footer_caption;
      TextView diapoFooterCaption = ViewBindings.findChildViewById(rootView, id);
      if (diapoFooterCaption == null) {
        break missingId;
      }

      id = R.id.diapo_footer_counter;
      TextView diapoFooterCounter = ViewBindings.findChildViewById(rootView, id);
      if (diapoFooterCounter == null) {
        break missingId;
      }

      id = R.id.diapo_footer_credits;
      TextView diapoFooterCredits = ViewBindings.findChildViewById(rootView, id);
      if (diapoFooterCredits == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all three lookups passed; another
      // root type throws ClassCastException.
      return new DiapoFooterBinding((ConstraintLayout) rootView, diapoFooterCaption,
          diapoFooterCounter, diapoFooterCredits);
    }
    // Example: if diapo_footer_counter is absent, the caption lookup passes, id remains the
    // counter id, and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
