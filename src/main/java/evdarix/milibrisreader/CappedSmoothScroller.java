/*
 * Smooth scroller used for snapping. When the target view is found, it asks the RecyclerSnapHelper
 * for the remaining offset to the snap position and animates that offset with the inherited
 * decelerate interpolator, while per-pixel speed and linear scroll time get their own limits.
 */
package evdarix.milibrisreader;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public final class CappedSmoothScroller extends SmoothScrollerBase {
    public final RecyclerSnapHelper snapHelper;
    
    public CappedSmoothScroller(RecyclerSnapHelper recyclerSnapHelper, Context context) {
        super(context);
        this.snapHelper = recyclerSnapHelper;
    }

    @Override
    public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Returns 100 divided by densityDpi, so at 400 dpi each pixel costs 0.25.
        return 100.0F / (float)displayMetrics.densityDpi;
    }

    @Override
    public final int calculateTimeForScrolling(int distance) {
        // The base time is capped at 100, so a distance whose base time would be 250 yields 100,
        // while 40 stays 40.
        return Math.min(100, super.calculateTimeForScrolling(distance));
    }

    @Override
    public final void onTargetFound(View view, ScrollState state, ScrollAction action) {
        RecyclerSnapHelper recyclerSnapHelper = this.snapHelper;
        int[] distances = recyclerSnapHelper.calculateDistanceToFinalSnap(recyclerSnapHelper.recyclerView.getLayoutManager(), view);
        int dx = distances[0];
        int dy = distances[1];
        // The time comes from the larger of the two offsets, so dx 30 and dy -120 are timed as
        // 120; when it is not positive the action is left unchanged.
        int time = this.calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
        if (time > 0) {
            DecelerateInterpolator interpolator = this.mDecelerateInterpolator;
            action.dx = dx;
            action.dy = dy;
            action.duration = time;
            action.interpolator = interpolator;
            action.changed = true;
        }
    }
}
