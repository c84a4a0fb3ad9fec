/*
 * Holds typed references to the views of the content_my_account layout: a ScrollView root that
 * embeds five sub-layouts and three text views. Callers get an instance either through inflate,
 * which builds the layout from R.layout.content_my_account and hands its root to bind, or by
 * calling bind on a view tree that already exists. bind resolves each id in a fixed order and
 * wraps each embedded section in its own binding class by calling that class's bind. It fails on
 * the first id it cannot find. All fields are final, so an instance keeps the views that were
 * found at bind time.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.zenlano.lib.R;

public final class ContentMyAccountBinding implements ViewBinding {
  /**
   * Same object as contentMyAccount, because bind passes the one root view for both; getRoot
   * returns it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ScrollView contentMyAccount;

  /**
   * Each sub-binding wraps a child view found by id and has its own typed fields, so views inside
   * a section are reached through it, for example contentMyAccountId.myAccountMyId.
   */
  @NonNull
  public final ContentMyAccountAboBinding contentMyAccountAbo;

  @NonNull
  public final ContentMyAccountIdBinding contentMyAccountId;

  @NonNull
  public final ContentMyAccountNoAboBinding contentMyAccountNoAbo;

  @NonNull
  public final ContentMyAccountPaperBinding contentMyAccountPaper;

  @NonNull
  public final ContentMyAccountPersonnalInfosBinding contentMyAccountPersonnalInfos;

  @NonNull
  public final MaterialTextView myAccountLegals;

  @NonNull
  public final MaterialTextView myAccountTitle;

  @NonNull
  public final MaterialTextView myAccountUnsub;

  private ContentMyAccountBinding(@NonNull ScrollView rootView, @NonNull ScrollView contentMyAccount,
      @NonNull ContentMyAccountAboBinding contentMyAccountAbo,
      @NonNull ContentMyAccountIdBinding contentMyAccountId,
      @NonNull ContentMyAccountNoAboBinding contentMyAccountNoAbo,
      @NonNull ContentMyAccountPaperBinding contentMyAccountPaper,
      @NonNull ContentMyAccountPersonnalInfosBinding contentMyAccountPersonnalInfos,
      @NonNull MaterialTextView myAccountLegals, @NonNull MaterialTextView myAccountTitle,
      @NonNull MaterialTextView myAccountUnsub) {
    this.rootView = rootView;
    this.contentMyAccount = contentMyAccount;
    this.contentMyAccountAbo = contentMyAccountAbo;
    this.contentMyAccountId = contentMyAccountId;
    this.contentMyAccountNoAbo = contentMyAccountNoAbo;
    this.contentMyAccountPaper = contentMyAccountPaper;
    this.contentMyAccountPersonnalInfos = contentMyAccountPersonnalInfos;
    this.myAccountLegals = myAccountLegals;
    this.myAccountTitle = myAccountTitle;
    this.myAccountUnsub = myAccountUnsub;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params are not resolved against any container
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always given false and attaching is done by addView below, so bind always
    // receives the layout root rather than the parent that an attaching inflate returns. A
    // non-null parent still lets the inflater build layout params for the root. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.content_my_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMyAccountBinding bind(@NonNull View rootView) {
    // The cast comes first, so a root that is not a ScrollView fails with ClassCastException
    // before any lookup.
    ScrollView contentMyAccount = (ScrollView) rootView;

    // id always holds the id currently being looked up, so after a break it names the view that
    // was missing.
    int id;
    missingId: {
      id = R.id.content_my_account_abo;
      View contentMyAccountAbo = ViewBindings.findChildViewById(rootView, id);
      if (contentMyAccountAbo == null) {
        break missingId;
      }
      // The sub-binding checks its own children and, if one is absent, throws the same kind of
      // exception naming that child's id, so a failure here comes from inside the section.
      ContentMyAccountAboBinding binding_contentMyAccountAbo = ContentMyAccountAboBinding.bind(contentMyAccountAbo);

      id = R.id.content_my_account_id;
      View contentMyAccountId = ViewBindings.findChildViewById(rootView, id);
      if (contentMyAccountId == null) {
        break missingId;
      }
      ContentMyAccountIdBinding binding_contentMyAccountId = ContentMyAccountIdBinding.bind(contentMyAccountId);

      id = R.id.content_my_account_no_abo;
      View contentMyAccountNoAbo = ViewBindings.findChildViewById(rootView, id);
      if (contentMyAccountNoAbo == null) {
        break missingId;
      }
      ContentMyAccountNoAboBinding binding_contentMyAccountNoAbo = ContentMyAccountNoAboBinding.bind(contentMyAccountNoAbo);

      id = R.id.content_my_account_paper;
      View contentMyAccountPaper = ViewBindings.findChildViewById(rootView, id);
      if (contentMyAccountPaper == null) {
        break missingId;
      }
      ContentMyAccountPaperBinding binding_contentMyAccountPaper = ContentMyAccountPaperBinding.bind(contentMyAccountPaper);

      id = R.id.content_my_account_personnal_infos;
      View contentMyAccountPersonnalInfos = ViewBindings.findChildViewById(rootView, id);
      if (contentMyAccountPersonnalInfos == null) {
        break missingId;
      }
      ContentMyAccountPersonnalInfosBinding binding_contentMyAccountPersonnalInfos = ContentMyAccountPersonnalInfosBinding.bind(contentMyAccountPersonnalInfos);

      id = R.id.my_account_legals;
      // The assignment casts the found view to MaterialTextView, so a view of another class under
      // this id fails with ClassCastException, not with the missing-view error.
      MaterialTextView myAccountLegals = ViewBindings.findChildViewById(rootView, id);
      if (myAccountLegals == null) {
        break missingId;
      }

      id = R.id.my_account_title;
      MaterialTextView myAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (myAccountTitle == null) {
        break missingId;
      }

      id = R.id.my_account_unsub;
      MaterialTextView myAccountUnsub = ViewBindings.findChildViewById(rootView, id);
      if (myAccountUnsub == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; rootView is passed twice, as the root and
      // as contentMyAccount.
      return new ContentMyAccountBinding((ScrollView) rootView, contentMyAccount,
          binding_contentMyAccountAbo, binding_contentMyAccountId, binding_contentMyAccountNoAbo,
          binding_contentMyAccountPaper, binding_contentMyAccountPersonnalInfos, myAccountLegals,
          myAccountTitle, myAccountUnsub);
    }
    // Example: if my_account_title is absent, the first six lookups pass and id is left at
    // R.id.my_account_title. The message then ends with that id's full resource name in
    // package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
