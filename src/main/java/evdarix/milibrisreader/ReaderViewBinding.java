/*
 * Holds the views of the reader screen, fixed at construction, and exposes the root FrameLayout
 * for ViewBindingRoot.
 */
package evdarix.milibrisreader;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evdarix.onereader.databinding.OrToolbarBinding;
import com.evdarix.onereader.feature.base.view.OrFallbackView;


/**
 * The reader fragment's view binding (layout reader_fragment), bound by hand in
 * ReaderFragment.onCreateView.
 */
public final class ReaderViewBinding implements ViewBindingRoot {

    /**
     * The root of the layout, which getRoot returns.
     */
    public final FrameLayout rootView;
    public final View appBarSpace;
    public final TextView availableArticles;
    public final AppCompatImageView availableArticlesArrow;
    public final TextView availableOnlyPdf;
    public final AppCompatImageView coverImage;
    public final OrFallbackView fallbackView;
    /**
     * A nested binding object for an included layout, rather than a single view, so its own fields
     * reach the inner views.
     */
    public final FlatPlanBinding flatPlan;
    /**
     * A nested binding for the toolbar layout. Its views are reached through this object.
     */
    public final OrToolbarBinding orToolbar;
    public final RecyclerView pagesRecyclerView;
    public final FloatingActionButton printButton;

    /**
     * Only stores the references; nothing is checked for null, so whatever the caller passes
     * becomes the public fields.
     */
    public ReaderViewBinding(FrameLayout rootView, View appBarSpace,
                             TextView availableArticles, AppCompatImageView availableArticlesArrow, TextView availableOnlyPdf, AppCompatImageView coverImage,
                             OrFallbackView fallbackView, FlatPlanBinding flatPlan, OrToolbarBinding orToolbar,
                             RecyclerView pagesRecyclerView, FloatingActionButton printButton) {
        this.rootView = rootView;
        this.appBarSpace = appBarSpace;
        this.availableArticles = availableArticles;
        this.availableArticlesArrow = availableArticlesArrow;
        this.availableOnlyPdf = availableOnlyPdf;
        this.coverImage = coverImage;
        this.fallbackView = fallbackView;
        this.flatPlan = flatPlan;
        this.orToolbar = orToolbar;
        this.pagesRecyclerView = pagesRecyclerView;
        this.printButton = printButton;
    }

    /**
     * Narrows the return type to FrameLayout, so callers get the concrete root without a cast.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
