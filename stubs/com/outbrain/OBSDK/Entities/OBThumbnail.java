// Stand-in for the Outbrain SDK (com.outbrain.OBSDK), not served here: only the members this
// project calls; no recommendation service, so every fetch fails and the smart feed stays empty.
package com.outbrain.OBSDK.Entities;

public class OBThumbnail {
    private final String url;

    public OBThumbnail(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
