// Stand-in for the Google Mobile Ads AdMob adapter (com.google.ads.mediation.admob), not served
// here: only the class, which the project names as the key of its network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
