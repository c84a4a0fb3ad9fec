package evdarix.milibrisreader;

import android.content.Context;
import android.os.Handler;

import com.adjust.sdk.AdjustTimeoutCallback;

import java.util.ArrayList;

/**
 * Action 0 handles the ADID listener, any other action the attribution listener; each removes the
 * callback from the list and posts a DispatchRunnable to the main looper.
 */
public final class AdjustListenerRemover implements Runnable {
    public final int action;
    public final AdjustTimeoutCallback callback;
    public final ArrayList listeners;
    public final Context context;

    public AdjustListenerRemover(AdjustTimeoutCallback callback, ArrayList listeners, Context context, int action) {
        this.action = action;
        this.callback = callback;
        this.listeners = listeners;
        this.context = context;
    }

    /**
     * When an object implementing interface <code>Runnable</code> is used
     * to create a thread, starting the thread causes the object's
     * <code>run</code> method to be called in that separately executing
     * thread.
     *
     * <p>The general contract of the method <code>run</code> is that it may
     * take any action whatsoever.
     *
     * @see Thread#run()
     */
    @Override
    public final void run() {
        // When the relevant listener is null, nothing is removed and nothing is posted.
        switch (this.action) {
            case 0:
                if (this.callback.getOnAdidReadListener() != null) {
                    // Removal locks on the list itself, so other code changing it must synchronize
                    // on the same list.
                    synchronized (this.listeners) {
                        this.listeners.remove(this.callback);
                    }
                    new Handler(this.context.getMainLooper()).post(new DispatchRunnable(this, 2));
                }
                break;
            default:
                if (this.callback.getOnAttributionReadListener() != null) {
                    synchronized (this.listeners) {
                        this.listeners.remove(this.callback);
                    }
                    new Handler(this.context.getMainLooper()).post(new DispatchRunnable(this, 3));
                }
                break;
        }
    }
}
