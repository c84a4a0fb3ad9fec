/*
 * Binds the activity_my_account layout: a RelativeLayout root holding an included
 * content_my_account view, which gets its own ContentMyAccountBinding, and a CHTopBar found by ID.
 * inflate inflates the layout and calls bind, which throws naming the first missing child or
 * returns a binding holding all three references.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;
import com.zenlano.lib.views.CHTopBar;

public final class ActivityMyAccountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the nested binding that ContentMyAccountBinding.bind builds from the view with ID
   * content_my_account, not that view itself.
   */
  @NonNull
  public final ContentMyAccountBinding contentMyAccount;

  /**
   * Refers to the same object as rootView; bind fills it from the root instead of from a lookup.
   */
  @NonNull
  public final RelativeLayout contentMyAccountContainer;

  @NonNull
  public final CHTopBar topBar;

  private ActivityMyAccountBinding(@NonNull RelativeLayout rootView,
      @NonNull ContentMyAccountBinding contentMyAccount,
      @NonNull RelativeLayout contentMyAccountContainer, @NonNull CHTopBar topBar) {
    this.rootView = rootView;
    this.contentMyAccount = contentMyAccount;
    this.contentMyAccountContainer = contentMyAccountContainer;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyAccountBinding bind(@NonNull View rootView) {
    // Each missing required child breaks out of the block with its ID still set in id.
    int id;
    missingId: {
      id = R.id.content_my_account;
      View contentMyAccount = ViewBindings.findChildViewById(rootView, id);
      if (contentMyAccount == null) {
        break missingId;
      }
      // Wrapping happens before top_bar is checked, so an exception from
      // ContentMyAccountBinding.bind surfaces ahead of a missing top_bar.
      ContentMyAccountBinding binding_contentMyAccount = ContentMyAccountBinding.bind(contentMyAccount);

      // No lookup and no null check here: the root is reused, and id stays at content_my_account,
      // which has already been found.
      RelativeLayout contentMyAccountContainer = (RelativeLayout) rootView;

      id = R.id.top_bar;
      CHTopBar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      return new ActivityMyAccountBinding((RelativeLayout) rootView, binding_contentMyAccount,
          contentMyAccountContainer, topBar);
    }
    // Reached only through a break, so id names either content_my_account or top_bar, whichever
    // was missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
