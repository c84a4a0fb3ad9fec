// Stand-in for the Batch SDK (com.batch.android), not served here: only the members this project
// calls; no push service and no in-app messages. Opt-out is kept on the device, notification
// types for the process; events and user data are accepted and go nowhere. A push is an intent
// whose extra "com.batch" holds the Batch payload (JSON, see BatchPushPayload), as Batch's own
// receiver hands it on; the run gives it (start runner -Dstart.extras).
package com.batch.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.EnumSet;

public final class Batch {
    private static final String PREFS = "com.batch.android.standin";
    private static Config config;

    private Batch() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setConfig(Config config) {
        Batch.config = config;
    }

    public static void onStart(Activity activity) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void optIn(Context context) {
        prefs(context).edit().putBoolean("opted_out", false).apply();
    }

    public static void optOut(Context context) {
        prefs(context).edit().putBoolean("opted_out", true).apply();
    }

    public static boolean isOptedOut(Context context) {
        return prefs(context).getBoolean("opted_out", false);
    }

    public static final class Push {
        private static EnumSet<PushNotificationType> types = EnumSet.of(PushNotificationType.ALERT,
                PushNotificationType.LIGHTS, PushNotificationType.SOUND, PushNotificationType.VIBRATE);
        private static final ChannelsManager channelsManager = new ChannelsManager();

        private Push() {
        }

        public static void setNotificationsColor(int argbColor) {
        }

        public static void setSmallIconResourceId(int resourceId) {
        }

        public static void setAdditionalIntentFlags(Integer flags) {
        }

        public static ChannelsManager getChannelsManager() {
            return channelsManager;
        }

        /** Kept for the process; by default every kind of alert is allowed. */
        public static void setNotificationsType(EnumSet<PushNotificationType> notificationTypes) {
            types = EnumSet.copyOf(notificationTypes);
        }

        public static EnumSet<PushNotificationType> getNotificationsType(Context context) {
            return EnumSet.copyOf(types);
        }

        /** A push to display: the intent carries a Batch payload and the user has not opted out. */
        public static boolean shouldDisplayPush(Context context, Intent intent) {
            return intent != null && intent.getStringExtra(BatchPushPayload.EXTRA) != null && !isOptedOut(context);
        }

        public static void appendBatchData(Intent pushIntent, Intent openIntent) {
        }

        public static void onNotificationDisplayed(Context context, Intent intent) {
        }
    }

    public static final class ChannelsManager {
        private String channelIdOverride;

        public String getChannelIdOverride() {
            return channelIdOverride;
        }

        public void setChannelIdOverride(String channelId) {
            channelIdOverride = channelId;
        }
    }

    public static final class Messaging {
        private static boolean doNotDisturb;

        private Messaging() {
        }

        public static void setDoNotDisturbEnabled(boolean enabled) {
            doNotDisturb = enabled;
        }

        public static boolean isDoNotDisturbEnabled() {
            return doNotDisturb;
        }

        /** No message is ever received here, so nothing is pending. */
        public static BatchMessage popPendingMessage() {
            return null;
        }

        public static void show(Context context, BatchMessage message) {
        }
    }

    public static final class User {
        private User() {
        }

        public static BatchUserDataEditor editor() {
            return new BatchUserDataEditor();
        }

        public static void trackEvent(String event) {
        }

        public static void trackEvent(String event, String label) {
        }
    }
}
