// Stand-in for the Selligent mobile SDK (com.selligent.sdk), not served here: only the members this
// project calls; accepts the calls and sends nothing anywhere (no callback is answered).
package com.selligent.sdk;

import android.app.Application;

public class SMManager {
    public static boolean DEBUG;
    public static Class<?> MAIN_ACTIVITY;
    private static SMManager instance;

    private SMManager() {
    }

    public static synchronized SMManager getInstance() {
        if (instance == null) {
            instance = new SMManager();
        }
        return instance;
    }

    public void start(SMSettings settings, Application application) {
    }

    public void enableNotifications() {
    }

    public void disableNotifications() {
    }

    public void sendSMEvent(SMEvent event) {
    }
}
