// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not served here: only the
// members this project calls; no ad service, so every load answers "no fill".
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    protected AdRequest() {
    }
}
