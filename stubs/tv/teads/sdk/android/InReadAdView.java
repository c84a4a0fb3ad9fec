// Stand-in for the Teads SDK (tv.teads.sdk.android), not served here: only the members this project
// calls; no ad service, so every load answers "failed to load" (no ad).
// The view stays empty; load reports the failure to the listener on the main thread.
package tv.teads.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class InReadAdView extends FrameLayout {
    private int pid;
    private TeadsListener listener;

    public InReadAdView(Context context) {
        super(context);
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setListener(TeadsListener listener) {
        this.listener = listener;
    }

    public void reset() {
        removeAllViews();
    }

    public void load(AdSettings adSettings) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailedToLoad(new AdFailedReason(0, "No ad: no Teads ad service here"));
            }
        });
    }
}
