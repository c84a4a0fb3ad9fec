// Stand-in for the Batch SDK (com.batch.android), not served here: only the members this project
// calls; no push service.
package com.batch.android;

public enum PushNotificationType {
    NONE,
    SOUND,
    VIBRATE,
    LIGHTS,
    ALERT
}
