/*
 * Binds a constraint-layout row holding an image, a separator view and two text views to typed
 * fields. inflate builds the view tree from the layout and then delegates to bind. bind finds the
 * four children below the root in order and fails on the first one missing. A returned binding
 * therefore has all fields non-null, and getRoot gives back the same ConstraintLayout that was
 * passed to bind.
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

public final class ItemArticleCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAudio;

  @NonNull
  public final View separatorAudio;

  @NonNull
  public final TextView tvToCustomize;

  @NonNull
  public final TextView tvTypeAudio;

  private ItemArticleCategoryBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAudio,
      @NonNull View separatorAudio, @NonNull TextView tvToCustomize,
      @NonNull TextView tvTypeAudio) {
    this.rootView = rootView;
    this.ivAudio = ivAudio;
    this.separatorAudio = separatorAudio;
    this.tvToCustomize = tvToCustomize;
    this.tvTypeAudio = tvTypeAudio;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArticleCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflation: no parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArticleCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is only used for layout params here, since attachToRoot is false. Attaching is left
    // to the check below.
    View root = inflater.inflate(R.layout.item_article_category, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArticleCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order. If several views are missing, only the first is reported,
      // starting with iv_audio.
      id = R.id.iv_audio;
      ImageView ivAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivAudio == null) {
        break missingId;
      }

      id = R.id.separator_audio;
      View separatorAudio = ViewBindings.findChildViewById(rootView, id);
      if (separatorAudio == null) {
        break missingId;
      }

      id = R.id.tv_to_customize;
      TextView tvToCustomize = ViewBindings.findChildViewById(rootView, id);
      if (tvToCustomize == null) {
        break missingId;
      }

      id = R.id.tv_type_audio;
      TextView tvTypeAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeAudio == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed. A root that is not a ConstraintLayout
      // therefore throws ClassCastException rather than the missing-view error.
      return new ItemArticleCategoryBinding((ConstraintLayout) rootView, ivAudio, separatorAudio,
          tvToCustomize, tvTypeAudio);
    }
    // id still holds the last assigned ID, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
