/*
 * Binds the fragment_groupement layout: a ConstraintLayout root holding a ProgressBar and a
 * RecyclerView. inflate builds the view tree and passes it to bind, which fetches both children by
 * id. bind returns an immutable binding, or throws a NullPointerException naming the first child
 * it cannot find.
 */
package com.zenlano.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;

public final class FragmentGroupementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressGroupement;

  @NonNull
  public final RecyclerView rvGroupment;

  private FragmentGroupementBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressGroupement, @NonNull RecyclerView rvGroupment) {
    this.rootView = rootView;
    this.progressGroupement = progressGroupement;
    this.rvGroupment = rvGroupment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attachment happens below, so bind receives the
    // inflated root and not the parent.
    View root = inflater.inflate(R.layout.fragment_groupement, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupementBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The progress bar is checked before the recycler view, so when both are missing the message
    // names progress_groupement.
    missingId: {
      id = R.id.progress_groupement;
      ProgressBar progressGroupement = ViewBindings.findChildViewById(rootView, id);
      if (progressGroupement == null) {
        break missingId;
      }

      id = R.id.rv_groupment;
      RecyclerView rvGroupment = ViewBindings.findChildViewById(rootView, id);
      if (rvGroupment == null) {
        break missingId;
      }

      // The root cast throws a ClassCastException if the layout's root is not a ConstraintLayout,
      // even though both children were found.
      return new FragmentGroupementBinding((ConstraintLayout) rootView, progressGroupement,
          rvGroupment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
