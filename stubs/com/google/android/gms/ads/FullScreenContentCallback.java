// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not served here: only the
// members this project calls; no ad service, so every load answers "no fill".
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
