/*
 * Binds the fragment_list_menu layout: a ConstraintLayout root containing a header view and a
 * ListView, both required. inflate builds the tree and passes it to bind. bind checks the header
 * first, then the list, and throws a NullPointerException carrying the resource name of the first
 * id it cannot find.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;
import com.zenlano.lib.views.FragmentHeaderView;

public final class FragmentListMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentHeaderView headerListMenu;

  /**
   * bind only locates this list; it attaches no adapter or listener.
   */
  @NonNull
  public final ListView menuList;

  private FragmentListMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentHeaderView headerListMenu, @NonNull ListView menuList) {
    this.rootView = rootView;
    this.headerListMenu = headerListMenu;
    this.menuList = menuList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params, and attaching happens below so that bind gets the
    // inflated root.
    View root = inflater.inflate(R.layout.fragment_list_menu, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.header_list_menu;
      FragmentHeaderView headerListMenu = ViewBindings.findChildViewById(rootView, id);
      if (headerListMenu == null) {
        break missingId;
      }

      id = R.id.menu_list;
      ListView menuList = ViewBindings.findChildViewById(rootView, id);
      if (menuList == null) {
        break missingId;
      }

      // This is reached only when both lookups succeed, but the root cast can still throw a
      // ClassCastException.
      return new FragmentListMenuBinding((ConstraintLayout) rootView, headerListMenu, menuList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
