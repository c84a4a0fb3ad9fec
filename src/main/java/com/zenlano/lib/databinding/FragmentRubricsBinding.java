/*
 * Binds the views of the fragment_rubrics layout, a header, progress bar, list and
 * swipe-to-refresh container, to typed fields. inflate builds the tree and passes its root to
 * bind. bind finds the four required descendants in order and builds the binding only if all
 * exist. If one is absent, it throws a NullPointerException naming the first missing id.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlano.lib.R;
import com.zenlano.lib.views.FragmentHeaderView;

public final class FragmentRubricsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentHeaderView headerRubric;

  @NonNull
  public final ProgressBar progressRubrics;

  @NonNull
  public final RecyclerView rvRubrics;

  @NonNull
  public final SwipeRefreshLayout swipeRubricsContainer;

  /**
   * Private; bind passes only views it has already checked for null.
   */
  private FragmentRubricsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentHeaderView headerRubric, @NonNull ProgressBar progressRubrics,
      @NonNull RecyclerView rvRubrics, @NonNull SwipeRefreshLayout swipeRubricsContainer) {
    this.rootView = rootView;
    this.headerRubric = headerRubric;
    this.progressRubrics = progressRubrics;
    this.rvRubrics = rvRubrics;
    this.swipeRubricsContainer = swipeRubricsContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRubricsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRubricsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the layout root is returned; a parent, if given, only supplies
    // layout params.
    View root = inflater.inflate(R.layout.fragment_rubrics, parent, false);
    // A null parent with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRubricsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the current lookup so the error path can name the view that was not found.
    missingId: {
      id = R.id.header_rubric;
      // findChildViewById searches the root's descendants, not the root itself.
      FragmentHeaderView headerRubric = ViewBindings.findChildViewById(rootView, id);
      if (headerRubric == null) {
        break missingId;
      }

      id = R.id.progress_rubrics;
      ProgressBar progressRubrics = ViewBindings.findChildViewById(rootView, id);
      if (progressRubrics == null) {
        break missingId;
      }

      id = R.id.rv_rubrics;
      RecyclerView rvRubrics = ViewBindings.findChildViewById(rootView, id);
      if (rvRubrics == null) {
        break missingId;
      }

      id = R.id.swipe_rubrics_container;
      SwipeRefreshLayout swipeRubricsContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeRubricsContainer == null) {
        break missingId;
      }

      // All four lookups succeeded here; the cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new FragmentRubricsBinding((ConstraintLayout) rootView, headerRubric, progressRubrics,
          rvRubrics, swipeRubricsContainer);
    }
    // If, for example, rv_rubrics is missing, the header and progress bar lookups pass and the
    // message ends with rv_rubrics' resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
