/*
 * Defers a call on the relay's callback as a Runnable: route 0 passes the text and extras to
 * extraCallback, and every other route passes them to onPostMessage.
 */
package evdarix.milibrisreader;

import android.os.Bundle;

public final class ExtraCallbackRunner
implements Runnable {
    public final int route;
    public final CustomTabsCallbackRelay relay;
    public final String text;
    public final Bundle extras;

    public ExtraCallbackRunner(CustomTabsCallbackRelay relay, String text, Bundle extras, int route) {
        this.route = route;
        this.relay = relay;
        this.text = text;
        this.extras = extras;
    }

    @Override
    public final void run() {
        // The route is fixed at construction, so one instance makes the same call every time it
        // runs.
        switch (this.route) {
            case 0:
                this.relay.callback.extraCallback(this.text, this.extras);
                return;
            default:
                this.relay.callback.onPostMessage(this.text, this.extras);
                return;
        }
    }
}
