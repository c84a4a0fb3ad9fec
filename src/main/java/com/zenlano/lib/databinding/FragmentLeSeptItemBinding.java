/*
 * Binds the fragment_le_sept_item layout. Its ConstraintLayout root also serves as the
 * leSeptItemContainer field, and its single required child is a RecyclerView. inflate inflates the
 * layout and delegates to bind, which reads that one child and throws a NullPointerException
 * naming it if it is absent.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class FragmentLeSeptItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object that getRoot returns, because bind takes both from the view passed in.
   */
  @NonNull
  public final ConstraintLayout leSeptItemContainer;

  @NonNull
  public final RecyclerView rvLeSeptItem;

  private FragmentLeSeptItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout leSeptItemContainer, @NonNull RecyclerView rvLeSeptItem) {
    this.rootView = rootView;
    this.leSeptItemContainer = leSeptItemContainer;
    this.rvLeSeptItem = rvLeSeptItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLeSeptItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLeSeptItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout params; attaching manually keeps the binding rooted at the
    // inflated view.
    View root = inflater.inflate(R.layout.fragment_le_sept_item, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLeSeptItemBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a root of the wrong type fails with a
    // ClassCastException even when the recycler view is present.
    ConstraintLayout leSeptItemContainer = (ConstraintLayout) rootView;
    
    // The id comes from com.zenlano.valredex.R rather than this library's R, so this class
    // compiles only where that class is available. With one required view, a plain if takes the
    // place of the labelled block.
    int id = com.zenlano.valredex.R.id.rv_le_sept_item;
    RecyclerView rvLeSeptItem = ViewBindings.findChildViewById(rootView, id);
    if (rvLeSeptItem == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new FragmentLeSeptItemBinding((ConstraintLayout) rootView, leSeptItemContainer,
        rvLeSeptItem);
  }
}
