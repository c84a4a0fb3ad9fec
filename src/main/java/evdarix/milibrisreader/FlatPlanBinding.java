package evdarix.milibrisreader;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The view binding of the reader's flat plan (the bottom sheet of reader_fragment: page
 * thumbnails and the mini summary), bound by hand in ReaderFragment.onCreateView.
 */
public final class FlatPlanBinding implements ViewBindingRoot {

    public final ConstraintLayout rootView;
    public final ConstraintLayout flatPlan;
    public final ImageView flatPlanLine;
    public final RecyclerView flatPlanRecycler;
    public final RecyclerView miniSummaryRecycler;
    public final Group noArticlesGroupIds;

    public FlatPlanBinding(ConstraintLayout rootView, ConstraintLayout flatPlan, ImageView flatPlanLine,
                           RecyclerView flatPlanRecycler, RecyclerView miniSummaryRecycler, Group noArticlesGroupIds) {
        this.rootView = rootView;
        this.flatPlan = flatPlan;
        this.flatPlanLine = flatPlanLine;
        this.flatPlanRecycler = flatPlanRecycler;
        this.miniSummaryRecycler = miniSummaryRecycler;
        this.noArticlesGroupIds = noArticlesGroupIds;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
