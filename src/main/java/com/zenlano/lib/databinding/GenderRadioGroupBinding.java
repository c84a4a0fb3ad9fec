/*
 * Wraps the gender choice layout, whose root is a RadioGroup holding two AppCompatRadioButton
 * views, one for man and one for woman. inflate inflates the layout and passes the root to bind.
 * bind finds both buttons by id and throws NullPointerException naming the first one it cannot
 * find.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class GenderRadioGroupBinding implements ViewBinding {
  @NonNull
  private final RadioGroup rootView;

  @NonNull
  public final AppCompatRadioButton radioMan;

  @NonNull
  public final AppCompatRadioButton radioWoman;

  private GenderRadioGroupBinding(@NonNull RadioGroup rootView,
      @NonNull AppCompatRadioButton radioMan, @NonNull AppCompatRadioButton radioWoman) {
    this.rootView = rootView;
    this.radioMan = radioMan;
    this.radioWoman = radioWoman;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static GenderRadioGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenderRadioGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added by hand, so bind gets the RadioGroup root rather
    // than the parent. If attachToParent is true and parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.gender_radio_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenderRadioGroupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The button ids are checked in order, radio_man first. If both buttons are absent, only
    // radio_man is named in the exception.
    missingId: {
      id = R.id.radio_man;
      AppCompatRadioButton radioMan = ViewBindings.findChildViewById(rootView, id);
      if (radioMan == null) {
        break missingId;
      }

      id = R.id.radio_woman;
      AppCompatRadioButton radioWoman = ViewBindings.findChildViewById(rootView, id);
      if (radioWoman == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RadioGroup; any other root throws
      // ClassCastException here.
      return new GenderRadioGroupBinding((RadioGroup) rootView, radioMan, radioWoman);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
