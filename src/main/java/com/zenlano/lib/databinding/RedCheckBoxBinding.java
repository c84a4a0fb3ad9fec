package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import com.zenlano.lib.R;

import java.util.Objects;

/**
 * A view binding class for the layout file red_check_box.xml.
 */
public final class RedCheckBoxBinding implements ViewBinding {
  /**
   * The check box is the whole layout, so the root and the only exposed view coincide.
   */
  @NonNull
  private final AppCompatCheckBox rootView;

  /**
   * The same object as rootView, not a child of it.
   */
  @NonNull
  public final AppCompatCheckBox checkbox;

  private RedCheckBoxBinding(@NonNull AppCompatCheckBox rootView,
      @NonNull AppCompatCheckBox checkbox) {
    this.rootView = rootView;
    this.checkbox = checkbox;
  }

  @Override
  @NonNull
  public AppCompatCheckBox getRoot() {
    return rootView;
  }

  /**
   * Inflates a new {@code RedCheckBoxBinding} view without a parent and returns the new binding
   * class.
   *
   * @param inflater to use to inflate the new view.
   * @return the new binding class.
   */
  @NonNull
  public static RedCheckBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new {@code RedCheckBoxBinding} view, optionally adds it to {@code parent} and
   * returns the new binding class.
   *
   * @param inflater to use to inflate the new view.
   * @param parent view used as parent for the new view.
   * @param attachToParent Whether the new view should be attached to the parent.
   * @return the new binding class.
   */
  @NonNull
  public static RedCheckBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only resolves layout params. A true attachToParent with a null parent throws
    // NullPointerException.
    View view = inflater.inflate(R.layout.red_check_box, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Binds a new {@code RedCheckBoxBinding} object to the given root view.
   *
   * @param rootView the inflated check box that is the layout root.
   * @return the new binding.
   */
  @NonNull
  public static RedCheckBoxBinding bind(@NonNull View rootView) {
      // A null rootView fails here with NullPointerException carrying the message "rootView"
      // rather than at the cast.
      Objects.requireNonNull(rootView, "rootView");
      // No child lookup is made, so there is no missing-id case. A root of any other type throws
      // ClassCastException.
      final AppCompatCheckBox rootAppCompatCheckBox = (AppCompatCheckBox)rootView;
      // Both arguments are the same instance, so getRoot() and checkbox are interchangeable.
      return new RedCheckBoxBinding((AppCompatCheckBox) rootView, rootAppCompatCheckBox);
  }
}
