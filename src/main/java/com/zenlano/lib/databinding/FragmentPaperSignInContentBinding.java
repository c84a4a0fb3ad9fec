/*
 * Binds the views of the fragment_paper_sign_in_content layout to typed fields. The root here is a
 * NestedScrollView. Its form holds two TextInputLayout fields, each with its own edit text, plus a
 * ButtonWithLoader, titles and a help text. inflate builds the tree and passes the root to bind.
 * bind resolves nine required descendants in a fixed order and reuses the root as the scroll view
 * field. The first missing view stops binding with a NullPointerException that names its id.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.zenlano.lib.R;
import com.zenlano.lib.views.ButtonWithLoader;

public final class FragmentPaperSignInContentBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object is stored in paperSignInNsv.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout paperSignInCl;

  @NonNull
  public final MaterialTextView paperSignInNeedHelp;

  @NonNull
  public final NestedScrollView paperSignInNsv;

  @NonNull
  public final ButtonWithLoader paperSignInSend;

  @NonNull
  public final TextInputEditText paperSignInSubscriberIdEditText;

  @NonNull
  public final TextInputLayout paperSignInSubscriberIdTil;

  @NonNull
  public final MaterialTextView paperSignInSubtitle;

  @NonNull
  public final MaterialTextView paperSignInTitle;

  @NonNull
  public final TextInputEditText paperSignInZipCodeEditText;

  @NonNull
  public final TextInputLayout paperSignInZipCodeTil;

  /**
   * Private and called only from bind, after every view has passed its null check, so each field
   * is non-null.
   */
  private FragmentPaperSignInContentBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout paperSignInCl, @NonNull MaterialTextView paperSignInNeedHelp,
      @NonNull NestedScrollView paperSignInNsv, @NonNull ButtonWithLoader paperSignInSend,
      @NonNull TextInputEditText paperSignInSubscriberIdEditText,
      @NonNull TextInputLayout paperSignInSubscriberIdTil,
      @NonNull MaterialTextView paperSignInSubtitle, @NonNull MaterialTextView paperSignInTitle,
      @NonNull TextInputEditText paperSignInZipCodeEditText,
      @NonNull TextInputLayout paperSignInZipCodeTil) {
    this.rootView = rootView;
    this.paperSignInCl = paperSignInCl;
    this.paperSignInNeedHelp = paperSignInNeedHelp;
    this.paperSignInNsv = paperSignInNsv;
    this.paperSignInSend = paperSignInSend;
    this.paperSignInSubscriberIdEditText = paperSignInSubscriberIdEditText;
    this.paperSignInSubscriberIdTil = paperSignInSubscriberIdTil;
    this.paperSignInSubtitle = paperSignInSubtitle;
    this.paperSignInTitle = paperSignInTitle;
    this.paperSignInZipCodeEditText = paperSignInZipCodeEditText;
    this.paperSignInZipCodeTil = paperSignInZipCodeTil;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaperSignInContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaperSignInContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the returned view is always the layout root; a non-null
    // parent is used only for layout params.
    View root = inflater.inflate(R.layout.fragment_paper_sign_in_content, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaperSignInContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each lookup, id is set to that view's id, so after a break it names the view that
    // failed.
    missingId: {
      id = R.id.paper_sign_in_cl;
      // findChildViewById searches only below rootView, so the root cannot satisfy this lookup.
      ConstraintLayout paperSignInCl = ViewBindings.findChildViewById(rootView, id);
      if (paperSignInCl == null) {
        break missingId;
      }

      id = R.id.paper_sign_in_need_help;
      MaterialTextView paperSignInNeedHelp = ViewBindings.findChildViewById(rootView, id);
      if (paperSignInNeedHelp == null) {
        break missingId;
      }

      // The scroll view is the root itself, taken by cast rather than a lookup; findChildViewById
      // would skip it, and the cast throws ClassCastException if the layout root is not a
      // NestedScrollView.
      NestedScrollView paperSignInNsv = (NestedScrollView) rootView;

      id = R.id.paper_sign_in_send;
      ButtonWithLoader paperSignInSend = ViewBindings.findChildViewById(rootView, id);
      if (paperSignInSend == null) {
        break missingId;
      }

      id = R.id.paper_sign_in_subscriber_id_edit_text;
      // Each edit text is looked up separately from its enclosing TextInputLayout, so both must
      // carry their ids in the layout.
      TextInputEditText paperSignInSubscriberIdEditText = ViewBindings.findChildViewById(rootView, id);
      if (paperSignInSubscriberIdEditText == null) {
        break missingId;
      }

      id = R.id.paper_sign_in_subscriber_id_til;
      TextInputLayout paperSignInSubscriberIdTil = ViewBindings.findChildViewById(rootView, id);
      if (paperSignInSubscriberIdTil == null) {
        break missingId;
      }

      id = R.id.paper_sign_in_subtitle;
      MaterialTextView paperSignInSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (paperSignInSubtitle == null) {
        break missingId;
      }

      id = R.id.paper_sign_in_title;
      MaterialTextView paperSignInTitle = ViewBindings.findChildViewById(rootView, id);
      if (paperSignInTitle == null) {
        break missingId;
      }

      id = R.id.paper_sign_in_zip_code_edit_text;
      TextInputEditText paperSignInZipCodeEditText = ViewBindings.findChildViewById(rootView, id);
      // Lookup order decides what is reported: if the zip code edit text and its layout are both
      // missing, id is paper_sign_in_zip_code_edit_text when the break happens, so only that name
      // appears.
      if (paperSignInZipCodeEditText == null) {
        break missingId;
      }

      id = R.id.paper_sign_in_zip_code_til;
      TextInputLayout paperSignInZipCodeTil = ViewBindings.findChildViewById(rootView, id);
      if (paperSignInZipCodeTil == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view.
      return new FragmentPaperSignInContentBinding((NestedScrollView) rootView, paperSignInCl,
          paperSignInNeedHelp, paperSignInNsv, paperSignInSend, paperSignInSubscriberIdEditText,
          paperSignInSubscriberIdTil, paperSignInSubtitle, paperSignInTitle,
          paperSignInZipCodeEditText, paperSignInZipCodeTil);
    }
    // Converts the failing id into its resource name for the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
