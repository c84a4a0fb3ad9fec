// Stand-in for the Batch SDK (com.batch.android), not served here: only the members this project
// calls. The payload is the JSON of the intent's "com.batch" extra, with Batch's keys: "l" the
// deep link, "bp": {"u": URL} the big picture.
package com.batch.android;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchPushPayload {
    static final String EXTRA = "com.batch";
    private final JSONObject payload;

    private BatchPushPayload(JSONObject payload) {
        this.payload = payload;
    }

    public static BatchPushPayload payloadFromReceiverIntent(Intent intent) throws ParsingException {
        String json = intent == null ? null : intent.getStringExtra(EXTRA);
        if (json == null) {
            throw new ParsingException("Intent has no Batch push payload");
        }
        try {
            return new BatchPushPayload(new JSONObject(json));
        } catch (JSONException e) {
            throw new ParsingException("Unreadable Batch push payload: " + e.getMessage());
        }
    }

    public boolean hasDeeplink() {
        return payload.optString("l", "").length() > 0;
    }

    public String getDeeplink() {
        return hasDeeplink() ? payload.optString("l") : null;
    }

    public boolean hasBigPicture() {
        JSONObject bigPicture = payload.optJSONObject("bp");
        return bigPicture != null && bigPicture.optString("u", "").length() > 0;
    }

    public String getBigPictureURL(Context context) {
        return hasBigPicture() ? payload.optJSONObject("bp").optString("u") : null;
    }

    public static class ParsingException extends Exception {
        public ParsingException(String message) {
            super(message);
        }
    }
}
