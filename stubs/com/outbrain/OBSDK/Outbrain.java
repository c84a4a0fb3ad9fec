// Stand-in for the Outbrain SDK (com.outbrain.OBSDK), not served here: only the members this
// project calls; no recommendation service, so every fetch fails and the smart feed stays empty.
package com.outbrain.OBSDK;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.outbrain.OBSDK.Entities.OBRecommendation;
import com.outbrain.OBSDK.FetchRecommendations.OBRequest;
import com.outbrain.OBSDK.FetchRecommendations.RecommendationsListener;

public class Outbrain {
    private static boolean initialized;

    private Outbrain() {
    }

    public static void register(Context context, String partnerKey) throws OutbrainException {
        if (partnerKey == null || partnerKey.isEmpty()) {
            throw new OutbrainException("partnerKey is empty");
        }
        initialized = true;
    }

    public static boolean SDKInitialized() {
        return initialized;
    }

    public static void fetchRecommendations(OBRequest request, RecommendationsListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onOutbrainRecommendationsFailure(
                new OutbrainException("No recommendations: no Outbrain service here")));
    }

    public static String getUrl(OBRecommendation recommendation) {
        return recommendation == null ? null : recommendation.getUrl();
    }

    /** No Outbrain site is reachable here: an empty page. */
    public static String getOutbrainAboutURL() {
        return "about:blank";
    }
}
