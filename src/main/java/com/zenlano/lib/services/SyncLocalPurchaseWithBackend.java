/*
 * Replays purchase actions kept in shared preferences against the backend, one entry at a time, on
 * the IntentService worker thread. onHandleIntent loads the list and starts syncPurchase at index
 * 0. Each entry's mSyncToPerform picks an attach, subscribe or unsubscribe call through
 * ProfileManager, with a body built by createJsonObject. The backend callback drives the next
 * step: success updates or drops the entry, saves the whole list and then advances, while an error
 * just advances. The list lives in a field shared by these callbacks, and each next request starts
 * only from a callback, so requests run one after another.
 */
package com.zenlano.lib.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.adjust.sdk.AdjustEvent;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.valredex.xprconnect.database.entities.ProfileEntity;
import com.valredex.xprconnect.network.Callback;
import com.valredex.xprconnect.network.ch.objects.errors.CHError;
import com.zenlano.lib.managers.AdjustManager;
import com.zenlano.lib.managers.ConfigurationManager;
import com.zenlano.lib.managers.ProfileManager;
import com.zenlano.lib.managers.purchase.InAppPurchaseManager;
import com.zenlano.lib.managers.purchase.PurchaseManager;
import com.zenlano.lib.tools.DateAndTimeUtils;
import com.zenlano.lib.tools.SharedPrefManager;

import java.util.List;

public class SyncLocalPurchaseWithBackend extends IntentService {


    private static final String TAG = "SyncLocalBackService";
    /**
     * Working copy of the stored purchases; success edits it in place and writes it back, so an
     * index refers to this list as it stands at that moment.
     */
    List<InAppPurchaseManager.LocalPurchase> mLocalPurchaseList;
    Context mContext;

    public SyncLocalPurchaseWithBackend() {
        super("SyncLocalPurchaseWithBackend");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        mLocalPurchaseList = SharedPrefManager.INSTANCE.getLocalPurchases();
        // A null or empty store means nothing to send, so the service ends without any network
        // call.
        if (mLocalPurchaseList != null && !mLocalPurchaseList.isEmpty()) {
            mContext = this;
            syncPurchase(0);
        }
    }


    // ---------------------------------------------------------------------------------------------
    // Synchronization methods
    // ---------------------------------------------------------------------------------------------



    private void syncPurchase(final int i) {
        // Callers pass 0 on a non-empty list, or i + 1 only after checking it against the current
        // size.
        final InAppPurchaseManager.LocalPurchase localPurchase = mLocalPurchaseList.get(i);

        if (!"sync_completed".equalsIgnoreCase(localPurchase.mSyncToPerform)) {
            Log.d(TAG, "localPurchase needs to be synced");
            Callback callback = new Callback<Object>() {
                @Override
                public void onSuccess(Object result) {
                   success(localPurchase, i);
                }

                @Override
                public void onError(Integer responseCode, CHError response) {
                    // A failed request leaves the entry unchanged in the list and in preferences;
                    // the chain moves on only if another entry follows.
                    if (i + 1 < mLocalPurchaseList.size()) {
                        syncPurchase(i + 1);
                    }
                }

                @Override
                public void onNotInitError(String notInitError) {
                    // The chain stops here: no later entry is tried on this run.
                    Log.e(TAG, notInitError);

                }
            };

            // Attach is sent with mobile identification whatever the login state.
            if ("attach".equalsIgnoreCase(localPurchase.mSyncToPerform)) {
                JsonObject purchaseInfoJson = createJsonObject(localPurchase, "mobile");
                ProfileManager.INSTANCE.subscribeMobileAttachment(purchaseInfoJson, callback);
            } else {
                // Identification follows the current login: a connected profile sends as user,
                // otherwise as mobile, and the flag passed to subscribe or unsubscribe is that
                // same choice inverted.
                JsonObject purchaseInfoJson = createJsonObject(localPurchase,
                        ProfileManager.INSTANCE.isConnected() ? "user" : "mobile");
                if ("subscribe".equalsIgnoreCase(localPurchase.mSyncToPerform)) {
                    ProfileManager.INSTANCE.subscribe(!ProfileManager.INSTANCE.isConnected(), purchaseInfoJson, localPurchase.getmPurchaseOrderId(), callback);
                } else if ("unsubscribe".equalsIgnoreCase(localPurchase.mSyncToPerform)) {
                    ProfileManager.INSTANCE.unsubscribe(!ProfileManager.INSTANCE.isConnected(), purchaseInfoJson, localPurchase.getmPurchaseOrderId(), callback);
                }
            }
        }
    }

    private JsonObject createJsonObject(InAppPurchaseManager.LocalPurchase localPurchase,String identification){
        JsonObject jsonObject = new JsonObject();
        try {
            // Example: a subscribe entry while logged out gives customerId set to the order id
            // plus startDate; while connected, identification is user, so only startDate is added.
            if ("attach".equalsIgnoreCase(localPurchase.mSyncToPerform)) {
                jsonObject.addProperty("mobileCustomerId", localPurchase.getmPurchaseOrderId());
            } else if (!"user".equalsIgnoreCase(identification)){
                jsonObject.addProperty("customerId", localPurchase.getmPurchaseOrderId());
            }
            if ("subscribe".equalsIgnoreCase(localPurchase.mSyncToPerform)) {
                jsonObject.addProperty("startDate", localPurchase.getmPurchaseTime());
            } else if ("unsubscribe".equalsIgnoreCase(localPurchase.mSyncToPerform)) {
                // Unsubscribe has no stored end time, so the end date is the current date in the
                // server's format.
                jsonObject.addProperty("endDate", DateAndTimeUtils.INSTANCE.getCurrentDateToServerFormat());
            }

        } catch (JsonIOException e) {
            Log.e("SyncLocalPurchaseWith", "syncPurchase: ", e);
        }
        return jsonObject;
    }

    /**
     * Subscribe and attach entries are kept but marked synced and moved to the end of the list;
     * attach ones become sync_completed so later runs send nothing for them.
     */
    private void success(InAppPurchaseManager.LocalPurchase localPurchase, int i){
        if ("subscribe".equalsIgnoreCase(localPurchase.mSyncToPerform) ||
                "attach".equalsIgnoreCase(localPurchase.mSyncToPerform)) {
            // LP request synced.

            mLocalPurchaseList.remove(localPurchase);
            localPurchase.mSynced = true;
            if ("attach".equalsIgnoreCase(localPurchase.mSyncToPerform)) {
                localPurchase.mSyncToPerform = "sync_completed";
            }
            mLocalPurchaseList.add(localPurchase);

        } else {
            // Unsubscribe synced: drop the entry.
            mLocalPurchaseList.remove(i);
        }
        // Saving after every success keeps confirmed entries recorded even if a later step never
        // completes.
        PurchaseManager.INSTANCE.saveOldLocalPurchasesInPref(getApplicationContext(), mLocalPurchaseList);

        // Adjust tracking
        if ("subscribe".equalsIgnoreCase(localPurchase.mSyncToPerform)) {
            // The Adjust event token comes from configuration and the event is skipped without it;
            // revenue uses the last stored SKU price and currency, not values on the entry.
            String visited_lp_payment = ConfigurationManager.INSTANCE.getValue("visited_LP_payment");
            if (visited_lp_payment != null) {
                AdjustEvent adjustEvent = new AdjustEvent(visited_lp_payment);
                adjustEvent.setRevenue(SharedPrefManager.INSTANCE.getSkuDetailsPrice(), SharedPrefManager.INSTANCE.getSkuDetailsCurrency());
                adjustEvent.setOrderId(localPurchase.getmPurchaseOrderId());
                AdjustManager.INSTANCE.trackEvent(adjustEvent);
            }
        }

        // The size checked here is the list after the reordering or removal above.
        if (i + 1 < mLocalPurchaseList.size()) {
            syncPurchase( i + 1);
        }

    }


}
