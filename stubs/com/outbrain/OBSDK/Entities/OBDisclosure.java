// Stand-in for the Outbrain SDK (com.outbrain.OBSDK), not served here: only the members this
// project calls; no recommendation service, so every fetch fails and the smart feed stays empty.
package com.outbrain.OBSDK.Entities;

public class OBDisclosure {
    private final String iconUrl;
    private final String clickUrl;

    public OBDisclosure(String iconUrl, String clickUrl) {
        this.iconUrl = iconUrl;
        this.clickUrl = clickUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
