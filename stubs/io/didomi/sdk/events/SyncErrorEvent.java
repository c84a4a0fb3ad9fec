// Stand-in for the Didomi consent SDK (io.didomi.sdk), not served here: only the members this
// project calls.
package io.didomi.sdk.events;

public class SyncErrorEvent {
    private final String error;

    public SyncErrorEvent(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
