/*
 * Wraps one card-shaped list item so callers reach its checkbox image and three text lines through
 * typed fields instead of repeated lookups. Callers either inflate the layout through inflate,
 * which always ends in bind, or pass an existing view straight to bind. bind casts the root to a
 * card, looks up four children in a fixed order and throws on the first one absent. A binding that
 * is returned therefore has every public field non-null. The root card is held twice: once
 * privately for getRoot and once as blockAboOfferCardview.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.zenlano.lib.R;

public final class ItemArticleBlocAboOfferBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Same object as rootView, because bind passes the cast root for both, so changing this card
   * changes the root.
   */
  @NonNull
  public final MaterialCardView blockAboOfferCardview;

  @NonNull
  public final AppCompatImageView blockAboOfferCheckbox;

  @NonNull
  public final MaterialTextView blockAboOfferFirstLine;

  @NonNull
  public final MaterialTextView blockAboOfferPeriod;

  @NonNull
  public final MaterialTextView blockAboOfferSecondLine;

  private ItemArticleBlocAboOfferBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView blockAboOfferCardview,
      @NonNull AppCompatImageView blockAboOfferCheckbox,
      @NonNull MaterialTextView blockAboOfferFirstLine,
      @NonNull MaterialTextView blockAboOfferPeriod,
      @NonNull MaterialTextView blockAboOfferSecondLine) {
    this.rootView = rootView;
    this.blockAboOfferCardview = blockAboOfferCardview;
    this.blockAboOfferCheckbox = blockAboOfferCheckbox;
    this.blockAboOfferFirstLine = blockAboOfferFirstLine;
    this.blockAboOfferPeriod = blockAboOfferPeriod;
    this.blockAboOfferSecondLine = blockAboOfferSecondLine;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArticleBlocAboOfferBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArticleBlocAboOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view. The add happens below, and only when asked.
    View root = inflater.inflate(R.layout.item_article_bloc_abo_offer, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws here, so that combination needs a real
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArticleBlocAboOfferBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast throws ClassCastException if the root is not a MaterialCardView. The root itself
      // gets no ID check.
      MaterialCardView blockAboOfferCardview = (MaterialCardView) rootView;

      // id is set before each lookup so that, after a break, it still holds the ID that was not
      // found.
      id = R.id.block_abo_offer_checkbox;
      AppCompatImageView blockAboOfferCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (blockAboOfferCheckbox == null) {
        // Leaves the labeled block, skipping construction and jumping to the error path with id
        // naming the checkbox.
        break missingId;
      }

      id = R.id.block_abo_offer_first_line;
      MaterialTextView blockAboOfferFirstLine = ViewBindings.findChildViewById(rootView, id);
      if (blockAboOfferFirstLine == null) {
        break missingId;
      }

      id = R.id.block_abo_offer_period;
      MaterialTextView blockAboOfferPeriod = ViewBindings.findChildViewById(rootView, id);
      if (blockAboOfferPeriod == null) {
        break missingId;
      }

      id = R.id.block_abo_offer_second_line;
      MaterialTextView blockAboOfferSecondLine = ViewBindings.findChildViewById(rootView, id);
      if (blockAboOfferSecondLine == null) {
        break missingId;
      }

      return new ItemArticleBlocAboOfferBinding((MaterialCardView) rootView,
          blockAboOfferCardview, blockAboOfferCheckbox, blockAboOfferFirstLine, blockAboOfferPeriod,
          blockAboOfferSecondLine);
    }
    // Suppose the first three lookups succeed and the fourth fails. Then id is
    // R.id.block_abo_offer_second_line, and getResourceName turns it into the full resource name
    // shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
