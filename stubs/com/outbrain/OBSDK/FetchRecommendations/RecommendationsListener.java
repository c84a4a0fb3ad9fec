// Stand-in for the Outbrain SDK (com.outbrain.OBSDK), not served here: only the members this
// project calls; no recommendation service, so every fetch fails and the smart feed stays empty.
package com.outbrain.OBSDK.FetchRecommendations;

import com.outbrain.OBSDK.Entities.OBRecommendationsResponse;

public interface RecommendationsListener {
    void onOutbrainRecommendationsSuccess(OBRecommendationsResponse recommendations);

    void onOutbrainRecommendationsFailure(Exception ex);
}
