// Stand-in for the Didomi consent SDK (io.didomi.sdk), not served here: only the members this
// project calls.
package io.didomi.sdk.events;

public class ErrorEvent {
    private final String errorMessage;

    public ErrorEvent(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
