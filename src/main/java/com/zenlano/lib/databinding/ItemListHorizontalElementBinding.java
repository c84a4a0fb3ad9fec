/*
 * Wraps the item_list_horizontal_element layout, a ConstraintLayout root holding a
 * RoundedImageView and two texts for reading time and title, in typed fields. Inflation passes the
 * tree to bind, which checks the image, reading time and title in that order and throws naming the
 * first one it cannot find.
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
import com.zenlano.lib.views.RoundedImageView;

public final class ItemListHorizontalElementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root, assigned by bind without a lookup.
   */
  @NonNull
  public final ConstraintLayout containerArticle;

  @NonNull
  public final RoundedImageView ivCarouselElement;

  @NonNull
  public final TextView tvReadingTimeCarouselElement;

  @NonNull
  public final TextView tvTitleCarouselElement;

  private ItemListHorizontalElementBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerArticle, @NonNull RoundedImageView ivCarouselElement,
      @NonNull TextView tvReadingTimeCarouselElement, @NonNull TextView tvTitleCarouselElement) {
    this.rootView = rootView;
    this.containerArticle = containerArticle;
    this.ivCarouselElement = ivCarouselElement;
    this.tvReadingTimeCarouselElement = tvReadingTimeCarouselElement;
    this.tvTitleCarouselElement = tvTitleCarouselElement;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListHorizontalElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListHorizontalElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false in the inflate call so parent only shapes layout parameters; the explicit
    // addView attaches it when asked.
    View root = inflater.inflate(R.layout.item_list_horizontal_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListHorizontalElementBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is named in the error.
    int id;
    missingId: {
      // This cast runs first, so a root that is not a ConstraintLayout throws ClassCastException
      // before any child is searched.
      ConstraintLayout containerArticle = (ConstraintLayout) rootView;

      id = R.id.iv_carousel_element;
      // The view with this id must be a RoundedImageView or subclass, or the assignment throws
      // ClassCastException.
      RoundedImageView ivCarouselElement = ViewBindings.findChildViewById(rootView, id);
      if (ivCarouselElement == null) {
        break missingId;
      }

      // Order matters for the message: if both texts are missing, this one is named because it is
      // checked before the title.
      id = R.id.tv_reading_time_carousel_element;
      TextView tvReadingTimeCarouselElement = ViewBindings.findChildViewById(rootView, id);
      if (tvReadingTimeCarouselElement == null) {
        break missingId;
      }

      id = R.id.tv_title_carousel_element;
      TextView tvTitleCarouselElement = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCarouselElement == null) {
        break missingId;
      }

      return new ItemListHorizontalElementBinding((ConstraintLayout) rootView, containerArticle,
          ivCarouselElement, tvReadingTimeCarouselElement, tvTitleCarouselElement);
    }
    // id still holds the failed lookup, which getResourceName turns into the name shown in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
