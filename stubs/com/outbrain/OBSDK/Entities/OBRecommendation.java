// Stand-in for the Outbrain SDK (com.outbrain.OBSDK), not served here: only the members this
// project calls; no recommendation service, so every fetch fails and the smart feed stays empty.
package com.outbrain.OBSDK.Entities;

public interface OBRecommendation {
    String getUrl();

    String getContent();

    String getSourceName();

    boolean isPaid();

    OBThumbnail getThumbnail();

    OBDisclosure getDisclosure();

    boolean shouldDisplayDisclosureIcon();
}
