// Stand-in for the Outbrain SDK (com.outbrain.OBSDK), not served here: only the members this
// project calls; no recommendation service, so every fetch fails and the smart feed stays empty.
package com.outbrain.OBSDK.Entities;

import java.util.ArrayList;

public class OBRecommendationsResponse {
    private final ArrayList<OBRecommendation> all;

    public OBRecommendationsResponse(ArrayList<OBRecommendation> all) {
        this.all = all;
    }

    public ArrayList<OBRecommendation> getAll() {
        return all;
    }
}
