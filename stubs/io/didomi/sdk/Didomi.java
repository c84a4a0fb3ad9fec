// Stand-in for the Didomi consent SDK (io.didomi.sdk), not served here: only the members this
// project calls. No remote notice: the vendor list comes from the app's local notice configuration
// (assets/didomi_config.json, or the path given, if present: app.vendors.iab.include and
// app.vendors.custom[{id, name}]). The notice and preferences ask the user in a plain dialog to
// agree or disagree to all; the choice is recorded in SharedPreferences and the matching events are
// sent to the listeners. The SDK is ready at once after initialize.
package io.didomi.sdk;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import io.didomi.sdk.events.ConsentChangedEvent;
import io.didomi.sdk.events.ErrorEvent;
import io.didomi.sdk.events.HideNoticeEvent;
import io.didomi.sdk.events.HidePreferencesEvent;
import io.didomi.sdk.events.NoticeClickAgreeEvent;
import io.didomi.sdk.events.NoticeClickDisagreeEvent;
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent;
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent;
import io.didomi.sdk.events.ReadyEvent;
import io.didomi.sdk.events.ShowNoticeEvent;
import io.didomi.sdk.events.ShowPreferencesEvent;
import io.didomi.sdk.functionalinterfaces.DidomiEventListener;

public class Didomi {
    private static final String TAG = "Didomi";
    private static final String PREFS = "io.didomi.sdk.standin";
    private static final String KEY_CHOICE = "choice"; // "agree" or "disagree"; absent: not asked yet
    private static Didomi instance;

    private final List<DidomiEventListener> listeners = new CopyOnWriteArrayList<>();
    private Set<Vendor> requiredVendors = Collections.emptySet();
    private SharedPreferences prefs;
    private boolean ready;

    public static synchronized Didomi getInstance() {
        if (instance == null) {
            instance = new Didomi();
        }
        return instance;
    }

    /**
     * The level is ignored in this stub; the real SDK uses it as the minimum level of its own log
     * messages.
     */
    public void setLogLevel(int minLevel) {
    }

    /**
     * Only localConfigurationPath is read here; the API key, notice id and remote settings are
     * ignored, whereas the real SDK uses them to load its notice configuration.
     */
    public void initialize(Application application, DidomiInitializeParameters parameters) throws Exception {
        prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String path = parameters.localConfigurationPath != null ? parameters.localConfigurationPath : "didomi_config.json";
        try {
            requiredVendors = readVendors(application, path);
        } catch (Exception e) {
            Log.w(TAG, "No local notice configuration (" + path + "): no vendors", e);
            requiredVendors = Collections.emptySet();
        }
        ready = true;
        for (DidomiEventListener l : listeners) l.ready(new ReadyEvent());
    }

    private static Set<Vendor> readVendors(Context context, String path) throws Exception {
        String text;
        try (InputStream in = context.getAssets().open(path)) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JSONObject vendors = new JSONObject(text).getJSONObject("app").getJSONObject("vendors");
        Set<Vendor> result = new LinkedHashSet<>();
        JSONObject iab = vendors.optJSONObject("iab");
        JSONArray include = iab != null ? iab.optJSONArray("include") : null;
        for (int i = 0; include != null && i < include.length(); i++) {
            String id = include.get(i).toString();
            result.add(new Vendor(id, id, true));
        }
        JSONArray custom = vendors.optJSONArray("custom");
        for (int i = 0; custom != null && i < custom.length(); i++) {
            JSONObject v = custom.getJSONObject(i);
            result.add(new Vendor(v.getString("id"), v.optString("name", v.getString("id")), false));
        }
        return result;
    }

    public boolean isReady() {
        return ready;
    }

    public void addEventListener(DidomiEventListener listener) {
        listeners.add(listener);
    }

    public void removeEventListener(DidomiEventListener listener) {
        listeners.remove(listener);
    }

    private String choice() {
        return prefs == null ? null : prefs.getString(KEY_CHOICE, null);
    }

    public boolean shouldConsentBeCollected() {
        return choice() == null;
    }

    public Set<Vendor> getRequiredVendors() {
        return requiredVendors;
    }

    /**
     * vendorId is ignored: every vendor gets the same answer, true only after agree-to-all, where
     * the real SDK answers for each vendor.
     */
    public boolean getUserConsentStatusForVendor(String vendorId) {
        return "agree".equals(choice());
    }

    /**
     * Any id yields a purpose here, granted only after agree-to-all, whereas the real SDK takes
     * its purposes from the notice configuration.
     */
    public Purpose getPurpose(String purposeId) {
        return new Purpose(purposeId, "agree".equals(choice()));
    }

    /** Records agreement to every purpose and vendor; true when the recorded choice changed. */
    public boolean setUserAgreeToAll() {
        return record("agree");
    }

    /** Records refusal of every purpose and vendor; true when the recorded choice changed. */
    public boolean setUserDisagreeToAll() {
        return record("disagree");
    }

    private boolean record(String newChoice) {
        if (prefs == null) {
            for (DidomiEventListener l : listeners) l.error(new ErrorEvent("Didomi is not initialized"));
            return false;
        }
        boolean changed = !newChoice.equals(choice());
        prefs.edit().putString(KEY_CHOICE, newChoice).apply();
        if (changed) {
            for (DidomiEventListener l : listeners) l.consentChanged(new ConsentChangedEvent());
        }
        return changed;
    }

    /** Forgets the recorded choice, so consent has to be collected again. */
    public void reset() {
        if (prefs != null) {
            prefs.edit().remove(KEY_CHOICE).apply();
        }
    }

    /** Shows the consent notice when the user has not chosen yet. */
    public void setupUI(FragmentActivity activity) {
        if (ready && shouldConsentBeCollected()) {
            showNotice(activity);
        }
    }

    public void showNotice(FragmentActivity activity) {
        for (DidomiEventListener l : listeners) l.showNotice(new ShowNoticeEvent());
        new AlertDialog.Builder(activity)
                .setTitle("Vos choix")
                .setMessage("Acceptez-vous l'utilisation de vos données par l'application et ses partenaires ?")
                .setCancelable(false)
                .setPositiveButton("Accepter", (d, w) -> {
                    for (DidomiEventListener l : listeners) l.noticeClickAgree(new NoticeClickAgreeEvent());
                    setUserAgreeToAll();
                })
                .setNegativeButton("Refuser", (d, w) -> {
                    for (DidomiEventListener l : listeners) l.noticeClickDisagree(new NoticeClickDisagreeEvent());
                    setUserDisagreeToAll();
                })
                .setOnDismissListener(d -> {
                    for (DidomiEventListener l : listeners) l.hideNotice(new HideNoticeEvent());
                })
                .show();
    }

    /**
     * view is ignored: the same two-button dialog opens every time, where the real SDK opens the
     * requested screen of its preferences.
     */
    public void showPreferences(FragmentActivity activity, String view) {
        for (DidomiEventListener l : listeners) l.showPreferences(new ShowPreferencesEvent());
        new AlertDialog.Builder(activity)
                .setTitle("Préférences")
                .setMessage("Vos données peuvent être utilisées par l'application et ses partenaires.")
                .setPositiveButton("Tout accepter", (d, w) -> {
                    for (DidomiEventListener l : listeners) l.preferencesClickAgreeToAll(new PreferencesClickAgreeToAllEvent());
                    setUserAgreeToAll();
                })
                .setNegativeButton("Tout refuser", (d, w) -> {
                    for (DidomiEventListener l : listeners) l.preferencesClickDisagreeToAll(new PreferencesClickDisagreeToAllEvent());
                    setUserDisagreeToAll();
                })
                .setOnDismissListener(d -> {
                    for (DidomiEventListener l : listeners) l.hidePreferences(new HidePreferencesEvent());
                })
                .show();
    }
}
