/*
 * A SceneTransitionListener whose behaviour depends on kind. Kind 1 keeps a SceneTransitionSet's
 * count of pending child transitions, starting the set on the first child start and ending it when
 * the count reaches zero. Kind 0 removes a cancelled child and cancels and ends the set once it
 * has no animators. Kind 2 runs the target's animators when a transition ends. For kinds 0 and 1,
 * target must be a SceneTransitionSet.
 */
package evdarix.milibrisreader;

public final class StateChangeListener extends SceneTransitionListener {
    public final int kind;
    public SceneTransition target;

    /**
     * Defaults to kind 1 and leaves target null. The field must be assigned before any callback
     * arrives, or the cast and dereference fail.
     */
    public StateChangeListener() {
        this.kind = 1;
    }

    @Override
    public void onEnd(SceneTransition transition) {
        switch (kind) {
            case 1: {
                SceneTransitionSet set = (SceneTransitionSet) target;
                --set.pendingListeners;
                // Only the last child to end finishes the set. For example, with three children
                // the count goes 3, 2, 1, 0, and end runs on the third callback.
                if (set.pendingListeners == 0) {
                    set.started = false;
                    set.end();
                }
                // Kinds 1 and 2 detach after an end, so a transition that is reused does not
                // decrement or run again through this listener.
                transition.removeListener(this);
                break;
            }
            case 2:
                target.runAnimators();
                transition.removeListener(this);
                break;
        }
    }

    @Override
    public void onCancel(SceneTransition transition) {
        switch (kind) {
            case 0:
                {
                    SceneTransitionSet set = (SceneTransitionSet) target;
                    set.transitions.remove(transition);
                    if (!set.hasAnimators()) {
                        // CANCEL is sent before ended is set and END is sent after. Listeners see
                        // the set as ended only at the END notification.
                        set.notifyListeners(set, TransitionEvent.CANCEL, false);
                        set.ended = true;
                        set.notifyListeners(set, TransitionEvent.END, false);
                    }
                    break;
                }
        }
    }

    @Override
    public void onStart(SceneTransition transition) {
        switch (kind) {
            case 1: {
                SceneTransitionSet set = (SceneTransitionSet) target;
                // The started flag makes the set start once, however many children report a start.
                // It is cleared again when the pending count reaches zero.
                if (!set.started) {
                    set.start();
                    set.started = true;
                }
                break;
            }
        }
    }

    public StateChangeListener(SceneTransition owner, int kind) {
        this.kind = kind;
        this.target = owner;
    }
}
