/*
 * Adapts one lifecycle listener to three targets picked by branch. Branch 0 forwards the event's
 * target state to a ServiceChannel. Branch 1 keeps a StartStateTracker's started flag true between
 * ON_START and ON_STOP. Any other value hands the source and the event to TeadsAd.a.
 */
package evdarix.milibrisreader;

import tv.teads.sdk.core.TeadsAd;

public final class LifecycleEventForwarder implements LifecycleEventListener {
    public final int branch;
    public final Object target;

    public LifecycleEventForwarder(Object obj, int i) {
        this.branch = i;
        this.target = obj;
    }

    @Override // evdarix.milibrisreader.LifecycleEventListener
    public final void onStateChanged(ViewLifecycleOwner source, LifecycleEvent event) {
        switch (this.branch) {
            case 0:
                ((ServiceChannel) this.target).handleEvent(null, event.getTargetState());
                return;
            case 1:
                StartStateTracker tracker = (StartStateTracker) this.target;
                // Events other than start and stop leave the flag as it was.
                if (event == LifecycleEvent.ON_START) {
                    tracker.started = true;
                } else if (event == LifecycleEvent.ON_STOP) {
                    tracker.started = false;
                }
                return;
            default:
                TeadsAd.a((TeadsAd) this.target, source, event);
                return;
        }
    }
}
