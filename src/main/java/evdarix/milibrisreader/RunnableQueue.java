/*
 * Runs queued runnables from the head while unpaused or finished; it starts paused, so drain runs
 * nothing until that changes.
 */
package evdarix.milibrisreader;

import java.util.ArrayDeque;

public final class RunnableQueue {
    public boolean draining;
    public final ArrayDeque queue = new ArrayDeque();
    public boolean paused = true;
    public boolean finished;

    public RunnableQueue() {
        super();
    }

    public final void drain() {
        ArrayDeque queue = this.queue;
        // A drain started from inside a running task returns here, so the outer loop keeps going
        // and tasks never run nested.
        if (this.draining) {
            return;
        }
        try {
            this.draining = true;
            // Runs queued tasks while finished or not paused.
            while (!queue.isEmpty() && (this.finished || !this.paused)) {
                Runnable runnable = (Runnable) queue.poll();
                if (runnable != null) {
                    runnable.run();
                }
            }
        } finally {
            this.draining = false;
        }
    }
}
