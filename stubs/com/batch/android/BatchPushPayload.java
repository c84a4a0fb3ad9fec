// Stand-in for the Batch SDK (com.batch.android), not served here: only the members this project
// calls. No Batch push service runs, so no intent carries a Batch payload and reading one fails.
package com.batch.android;

import android.content.Context;
import android.content.Intent;

public class BatchPushPayload {
    private BatchPushPayload() {
    }

    public static BatchPushPayload payloadFromReceiverIntent(Intent intent) throws ParsingException {
        throw new ParsingException("Intent has no Batch push payload (no Batch push service here)");
    }

    public boolean hasDeeplink() {
        return false;
    }

    public String getDeeplink() {
        return null;
    }

    public boolean hasBigPicture() {
        return false;
    }

    public String getBigPictureURL(Context context) {
        return null;
    }

    public static class ParsingException extends Exception {
        public ParsingException(String message) {
            super(message);
        }
    }
}
