/*
 * Binds the fragment_magazine layout, a FrameLayout whose only required child is an included
 * layout represented by its own ContentMagazineBinding. bind finds that child by id and wraps it
 * with ContentMagazineBinding.bind, so callers reach the included views through contentMagazine.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class FragmentMagazineBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This field is a nested binding rather than a View; its root is the view found under
   * content_magazine.
   */
  @NonNull
  public final ContentMagazineBinding contentMagazine;

  private FragmentMagazineBinding(@NonNull FrameLayout rootView,
      @NonNull ContentMagazineBinding contentMagazine) {
    this.rootView = rootView;
    this.contentMagazine = contentMagazine;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMagazineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMagazineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_magazine, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMagazineBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.content_magazine;
      View contentMagazine = ViewBindings.findChildViewById(rootView, id);
      if (contentMagazine == null) {
        break missingId;
      }
      // This runs only after the null check, so ContentMagazineBinding.bind never receives null.
      // Any exception it raises passes straight out instead of through the missing-id message
      // below.
      ContentMagazineBinding binding_contentMagazine = ContentMagazineBinding.bind(contentMagazine);

      return new FragmentMagazineBinding((FrameLayout) rootView, binding_contentMagazine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
