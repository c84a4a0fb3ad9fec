/*
 * Holds references to the views of an inflated layout; as a ViewBinding, getRoot returns the outer
 * FrameLayout. The constructor only assigns its arguments and checks none of them.
 */
package evdarix.milibrisreader;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evdarix.onereader.databinding.OrToolbarBinding;
import com.evdarix.onereader.feature.summary.view.SummarySearchEmptyView;

/**
 * The views of or_summary_fragment (SummaryFragment): the articles list (summaryList), the
 * rubrics list (resultsList), the empty view of the search, the toolbar and the spacer under the
 * status bar (appBarSpace).
 */
public final class SummaryBinding implements ViewBinding {
    public final FrameLayout rootView;

    public final View appBarSpace;

    /**
     * Declared as Object although the constructor takes a RecyclerView, so readers must cast it
     * back; summaryList and toolbarBinding work the same way with their own types.
     */
    public final Object resultsList;

    /**
     * The constraint layout that holds the content, which the summary above does not list.
     */
    public final ConstraintLayout contentLayout;

    public final Object toolbarBinding;

    public final SummarySearchEmptyView emptyView;

    public final Object summaryList;

    /**
     * A view passed in last; nothing here sets or reads it beyond the assignment.
     */
    public final View footerView;

    public SummaryBinding(FrameLayout rootView, View appBarSpace,
                          RecyclerView summaryList,
                          SummarySearchEmptyView emptyView, RecyclerView resultsList,
                          ConstraintLayout contentLayout, OrToolbarBinding toolbarBinding,
                          View footerView) {
        this.rootView = rootView;
        this.appBarSpace = appBarSpace;
        this.summaryList = summaryList;
        this.emptyView = emptyView;
        this.resultsList = resultsList;
        this.contentLayout = contentLayout;
        this.toolbarBinding = toolbarBinding;
        this.footerView = footerView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
