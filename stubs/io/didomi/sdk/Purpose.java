// Stand-in for the Didomi consent SDK (io.didomi.sdk), not served here: only the members this
// project calls. isConsent answers whether the user's recorded choice grants this purpose.
package io.didomi.sdk;

public class Purpose {
    private final String id;
    private final boolean consent;

    public Purpose(String id, boolean consent) {
        this.id = id;
        this.consent = consent;
    }

    public String getId() {
        return id;
    }

    public boolean isConsent() {
        return consent;
    }
}
