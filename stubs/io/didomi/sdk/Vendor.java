// Stand-in for the Didomi consent SDK (io.didomi.sdk), not served here: only the members this
// project calls.
package io.didomi.sdk;

public class Vendor {
    private final String id;
    private final String name;
    private final boolean iabVendor;

    public Vendor(String id, String name, boolean iabVendor) {
        this.id = id;
        this.name = name;
        this.iabVendor = iabVendor;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isIABVendor() {
        return iabVendor;
    }
}
