// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not served here: only the
// members this project calls; no ad service, so every load answers "no fill".
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
