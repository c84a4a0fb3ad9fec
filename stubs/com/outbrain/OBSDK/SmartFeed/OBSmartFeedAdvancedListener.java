// Stand-in for the Outbrain SDK (com.outbrain.OBSDK), not served here: only the members this
// project calls; no recommendation service, so every fetch fails and the smart feed stays empty.
package com.outbrain.OBSDK.SmartFeed;

import com.outbrain.OBSDK.Entities.OBRecommendation;

import java.util.ArrayList;

public interface OBSmartFeedAdvancedListener {
    void smartfeedIsReadyWithRecs();

    boolean isVideoCurrentlyPlaying();

    void onOutbrainRecsReceived(ArrayList<OBRecommendation> recommendations, String widgetId);
}
