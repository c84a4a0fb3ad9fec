// Stand-in for androidx.ads:ads-identifier (androidx.ads.identifier), not served here: only the
// members this project calls; no advertising id provider is installed here.
package androidx.ads.identifier;

public abstract class AdvertisingIdInfo {
    public abstract String getId();

    public abstract String getProviderPackageName();

    public abstract boolean isLimitAdTrackingEnabled();
}
