/*
 * Decides whether to show an app-update prompt by comparing remote-config values with a fixed app
 * version code and the device API level. showUpdatePopup gathers the inputs, reads the highest
 * store version already recorded in the private "app_update_checked" preferences file, and hands
 * everything to isPopupNeedToBeDisplay. Only when that returns true is the current store version
 * written back. Because of that record, a non-recursive prompt is shown once per store version,
 * while a recursive one is shown on every call that passes the other checks.
 */
package com.zenlano.lib.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlano.lib.managers.firebase.AppVersionConfigInterface;

import java.util.Map;

public class UpdatePopupManager {

    private Context context;

    public UpdatePopupManager(Context context) {
        this.context = context;
    }

    public boolean showUpdatePopup(AppVersionConfigInterface remoteConfig){
        long systemVErsion = android.os.Build.VERSION.SDK_INT;
        long versionCurrentGooglePlay = remoteConfig.currentGooglePlayVersion();
        long versionMinSystemGooglePlay = remoteConfig.currentGooglePlayVersionMinimumSystemVersionSupported();
        // Fixed constant rather than read from the installed package, so the comparison with the
        // store version uses exactly this value.
        long versionCurrentApp = 1201001;
        boolean isActive = remoteConfig.isAppAlertUpdateActived();
        boolean isRecursive = remoteConfig.isAppAlertUpdateRecursive();
        long lastDejaVuVersion = getLastDejaVuVersion();

        boolean result = isPopupNeedToBeDisplay(versionCurrentGooglePlay, versionMinSystemGooglePlay, versionCurrentApp,
                systemVErsion, lastDejaVuVersion, isActive, isRecursive);
        // Recording only on a positive result means a check that decides not to prompt leaves the
        // stored history unchanged.
        if (result){
            addDejaVuVersion(versionCurrentGooglePlay);
        }
        return result;
    }

    private long getLastDejaVuVersion(){
        // Tracks the entry with the largest stored value, so the result is the highest version
        // ever recorded, not the most recent write.
        Map.Entry<String, ?> lastDejaVuVersionEntry = null;

        SharedPreferences appUpdateCheckedPref = context.getSharedPreferences("app_update_checked", Context.MODE_PRIVATE);
        Map<String, ?> dejaVuVersions = appUpdateCheckedPref.getAll();
        for (Map.Entry<String, ?> dejaVuVersionEntry: dejaVuVersions.entrySet()) {
            // Values are cast straight to long, which matches what addDejaVuVersion stores; with
            // ">=" a tie simply replaces the entry with an equal value.
            if (lastDejaVuVersionEntry == null || ((long) dejaVuVersionEntry.getValue()) >= ((long) lastDejaVuVersionEntry.getValue())){
                lastDejaVuVersionEntry = dejaVuVersionEntry;
            }
        }
        // An empty preferences file yields 0, so on first use only a store version of 0 could
        // count as already seen.
        if (lastDejaVuVersionEntry == null || lastDejaVuVersionEntry.getValue() == null){
            return 0;
        }
        return ((long) lastDejaVuVersionEntry.getValue());
    }

    private void addDejaVuVersion(long versionCurrentGooglePlay){
        SharedPreferences appUpdateCheckedPref = context.getSharedPreferences("app_update_checked", Context.MODE_PRIVATE);
        // The key is the version itself as a string, so showing the same version again overwrites
        // one entry instead of adding another.
        appUpdateCheckedPref.edit().putLong(String.valueOf(versionCurrentGooglePlay), versionCurrentGooglePlay).apply();

    }

    /**
     * Pure decision with no side effects. Example: active, app 100, store 120, minimum system 21,
     * device 30, last seen 110 gives true. With last seen 120 it gives false unless recursive.
     * With app 120 it gives false whatever the other values are.
     */
    public boolean isPopupNeedToBeDisplay(long versionCurrentGooglePlay, long versionMinSystemGooglePlay, long versionCurrentApp,
                                          long systemVersion, long lastDejaVuVersion, boolean isActive, boolean isRecursive){
        if (isActive){
            // An app already at or above the store version never prompts, even when recursive is
            // set.
            if (versionCurrentApp >= versionCurrentGooglePlay){
                return false;
            }
            if (systemVersion >= versionMinSystemGooglePlay){
                if (lastDejaVuVersion != versionCurrentGooglePlay || isRecursive){
                    return true;
                }
            }
        }
        return false;
    }
}
