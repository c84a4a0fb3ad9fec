/*
 * Wraps the font_size layout, whose root is a RelativeLayout holding three image views for large,
 * normal and small text plus a title text view, and exposes each one as a typed field. Both
 * inflate overloads end in bind, and bind is also open to callers that already hold an inflated
 * root. An instance exists only once all four lookups have succeeded, so the public fields are
 * never null.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class FontSizeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView fontSizeLarge;

  @NonNull
  public final ImageView fontSizeNormal;

  @NonNull
  public final ImageView fontSizeSmall;

  @NonNull
  public final TextView fontsizeTitle;

  private FontSizeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView fontSizeLarge,
      @NonNull ImageView fontSizeNormal, @NonNull ImageView fontSizeSmall,
      @NonNull TextView fontsizeTitle) {
    this.rootView = rootView;
    this.fontSizeLarge = fontSizeLarge;
    this.fontSizeNormal = fontSizeNormal;
    this.fontSizeSmall = fontSizeSmall;
    this.fontsizeTitle = fontsizeTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FontSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FontSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while leaving attachToRoot false gives the root parent's layout params.
    // Attaching happens separately below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.font_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FontSizeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order: large, normal, small, title. Each one writes id first, so a
    // break leaves id naming the first absent view. If font_size_large and font_size_normal
    // resolve but font_size_small does not, the title is never searched and the error names
    // font_size_small.
    missingId: {
      id = R.id.font_size_large;
      ImageView fontSizeLarge = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeLarge == null) {
        break missingId;
      }

      id = R.id.font_size_normal;
      ImageView fontSizeNormal = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeNormal == null) {
        break missingId;
      }

      id = R.id.font_size_small;
      ImageView fontSizeSmall = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeSmall == null) {
        break missingId;
      }

      id = R.id.fontsize_title;
      TextView fontsizeTitle = ViewBindings.findChildViewById(rootView, id);
      if (fontsizeTitle == null) {
        break missingId;
      }

      // The root must really be a RelativeLayout, or this cast throws ClassCastException even
      // though every child was found.
      return new FontSizeBinding((RelativeLayout) rootView, fontSizeLarge, fontSizeNormal,
          fontSizeSmall, fontsizeTitle);
    }
    // getResourceName turns the numeric ID back into its package:id/name form, so the message
    // shows a readable name rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
