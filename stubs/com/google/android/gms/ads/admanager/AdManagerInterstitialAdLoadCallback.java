// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not served here: only the
// members this project calls; no ad service, so every load answers "no fill".
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.LoadAdError;

public abstract class AdManagerInterstitialAdLoadCallback {
    public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
