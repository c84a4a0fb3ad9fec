/*
 * Binds the fragment_menu layout, a ConstraintLayout holding a required FrameLayout and a second
 * FrameLayout that may be absent. inflate delegates to bind, which throws only when fl_list_menu
 * is missing and otherwise stores whatever the fl_rubrics lookup returns, including null.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class FragmentMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flListMenu;

  /**
   * bind stores the lookup result unchanged, so this field must be checked for null before use.
   */
  @Nullable
  public final FrameLayout flRubrics;

  private FragmentMenuBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flListMenu,
      @Nullable FrameLayout flRubrics) {
    this.rootView = rootView;
    this.flListMenu = flListMenu;
    this.flRubrics = flRubrics;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.fl_list_menu;
      FrameLayout flListMenu = ViewBindings.findChildViewById(rootView, id);
      if (flListMenu == null) {
        break missingId;
      }

      // Optional view: may be absent from some layout variants
      FrameLayout flRubrics = ViewBindings.findChildViewById(rootView, R.id.fl_rubrics);

      // The fl_rubrics lookup never updates id, so its absence cannot reach the exception path;
      // only a missing fl_list_menu can.
      return new FragmentMenuBinding((ConstraintLayout) rootView, flListMenu, flRubrics);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
