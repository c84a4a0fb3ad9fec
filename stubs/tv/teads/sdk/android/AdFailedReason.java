// Stand-in for the Teads SDK (tv.teads.sdk.android), not served here: only the members this project
// calls; no ad service, so every load answers "failed to load" (no ad).
package tv.teads.sdk.android;

public class AdFailedReason {
    private final int errorCode;
    private final String errorMessage;

    public AdFailedReason(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
