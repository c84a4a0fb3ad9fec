/*
 * Binds the view_auth_providers layout: a ConstraintLayout root, two MaterialButton views, a
 * MaterialTextView and two plain View references. bind resolves five IDs in order beneath the root
 * and reuses the root as the container field. It throws a NullPointerException naming the first ID
 * it cannot find. Because the container is taken from the root, viewAuthProvidersContainer and
 * rootView are the same object.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.zenlano.lib.R;

/**
 * A view binding class for the layout file view_auth_providers.xml.
 */
public final class ViewAuthProvidersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so callers get no widget-specific methods from this field or from view2.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View view2;

  @NonNull
  public final MaterialButton viewAuthProvidersApple;

  @NonNull
  public final ConstraintLayout viewAuthProvidersContainer;

  @NonNull
  public final MaterialButton viewAuthProvidersGoogle;

  @NonNull
  public final MaterialTextView viewAuthProvidersTextSeparator;

  private ViewAuthProvidersBinding(@NonNull ConstraintLayout rootView, @NonNull View view,
      @NonNull View view2, @NonNull MaterialButton viewAuthProvidersApple,
      @NonNull ConstraintLayout viewAuthProvidersContainer,
      @NonNull MaterialButton viewAuthProvidersGoogle,
      @NonNull MaterialTextView viewAuthProvidersTextSeparator) {
    this.rootView = rootView;
    this.view = view;
    this.view2 = view2;
    this.viewAuthProvidersApple = viewAuthProvidersApple;
    this.viewAuthProvidersContainer = viewAuthProvidersContainer;
    this.viewAuthProvidersGoogle = viewAuthProvidersGoogle;
    this.viewAuthProvidersTextSeparator = viewAuthProvidersTextSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAuthProvidersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAuthProvidersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned view is this layout's root. Attachment, if
    // asked, goes through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_auth_providers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAuthProvidersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in a fixed order: view, view2, the Apple button, the Google button, then the
      // separator. The first absent ID in that sequence is the one reported.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view_auth_providers_apple;
      MaterialButton viewAuthProvidersApple = ViewBindings.findChildViewById(rootView, id);
      if (viewAuthProvidersApple == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById only searches below the root's children, so the root itself
      // is cast instead of looked up. id is not changed here, and a non-ConstraintLayout root
      // throws ClassCastException.
      ConstraintLayout viewAuthProvidersContainer = (ConstraintLayout) rootView;

      id = R.id.view_auth_providers_google;
      MaterialButton viewAuthProvidersGoogle = ViewBindings.findChildViewById(rootView, id);
      if (viewAuthProvidersGoogle == null) {
        break missingId;
      }

      id = R.id.view_auth_providers_text_separator;
      MaterialTextView viewAuthProvidersTextSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewAuthProvidersTextSeparator == null) {
        break missingId;
      }

      return new ViewAuthProvidersBinding((ConstraintLayout) rootView, view, view2,
          viewAuthProvidersApple, viewAuthProvidersContainer, viewAuthProvidersGoogle,
          viewAuthProvidersTextSeparator);
    }
    // For example, if view_auth_providers_google is absent, id stays
    // R.id.view_auth_providers_google even though the container step came in between. The message
    // then shows its package:id/view_auth_providers_google name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
