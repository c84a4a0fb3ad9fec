/*
 * Touch hook for a RecyclerView: one method decides interception, one receives the touch events,
 * and one is told when interception is disallowed.
 */
package evdarix.milibrisreader;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public interface OnRecyclerTouchListener {
    boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent);

    void onRequestDisallowInterceptTouchEvent(boolean z);

    void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent);
}
