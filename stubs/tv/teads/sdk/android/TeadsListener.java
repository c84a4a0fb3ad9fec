// Stand-in for the Teads SDK (tv.teads.sdk.android), not served here: only the members this project
// calls; no ad service, so every load answers "failed to load" (no ad).
package tv.teads.sdk.android;

public abstract class TeadsListener {
    public void onAdFailedToLoad(AdFailedReason adFailedReason) {
    }

    public void onError(String errorMessage) {
    }

    public void onAdLoaded(float adRatio) {
    }

    public void onAdDisplayed() {
    }
}
