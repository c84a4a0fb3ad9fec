/*
 * Tracks the app's in-app purchases and subscriptions through the Google Play Billing client, and
 * keeps a locally saved list of subscriptions up to date with the store. A singleton is rebound to
 * the current Activity on each getInstance call, which rebuilds the BillingClient. Each query
 * opens a connection through setConnection, runs one billing call and then ends the connection
 * with disconnectFromPLayBilling. Store subscriptions are compared with LocalPurchase records,
 * which carry a pending sync action and monthly expiration dates, and the merged list is saved
 * through PurchaseManager.
 */
package com.zenlano.lib.managers.purchase;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.torlalia.io.libs.billy.Billy;
import com.torlalia.io.libs.billy.BillySkuCallback;
import com.torlalia.io.libs.billy.BillySkuType;
import com.torlalia.io.libs.billy.BillyStatus;
import com.torlalia.io.libs.billy.objects.BillySkuDetails;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.zenlano.lib.listener.HasAlreadyPurchaseCallback;
import com.zenlano.lib.managers.firebase.FirebaseRC;
import com.zenlano.lib.managers.firebase.rules.PurchaseId;
import com.zenlano.lib.tools.DateAndTimeUtils;
import com.zenlano.lib.tools.PurchaseUtils;
import com.zenlano.lib.tools.SharedPrefManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

public class InAppPurchaseManager {

    private static final String TAG = InAppPurchaseManager.class.getSimpleName();
    /**
     * Single shared instance; mActivity and mBillingClient are replaced on every getInstance call,
     * so they always reflect the most recent caller.
     */
    private static InAppPurchaseManager mInstance;
    private BillingClient mBillingClient;
    private Activity mActivity;
    private PurchaseResultCallback mCallback;
    /**
     * Suppresses repeated success callbacks: set after the first successful purchase update and
     * cleared 2000 ms later.
     */
    private boolean alreadyTriggered = false;

    /**
     * The instance is created lazily, but the client is rebuilt on every call. setBillingClient
     * posts the build to the UI thread, so mBillingClient is set before return only when the
     * caller is already on the UI thread.
     */
    public static InAppPurchaseManager getInstance(Activity activity) {
        if (mInstance == null) {
            mInstance = new InAppPurchaseManager();
        }
        mInstance.setBillingClient(activity);
        return mInstance;
    }
    /**
     * Collects the configured purchase ids from remote config, but queries details for only the
     * first id, as a subscription. Each returned detail is stored in shared preferences. Nothing
     * happens if the activity is null or no ids are configured.
     */
    public static void saveSkuDetails(Activity activity) {
        List<String> skuDetailsList = new ArrayList<>();
        List<PurchaseId> purchaseIds = FirebaseRC.INSTANCE.getInappConfig().inAppPurchasesKey();
        for (PurchaseId purchaseId : purchaseIds) {
            skuDetailsList.add(purchaseId.getId());
        }
        if (activity != null && !skuDetailsList.isEmpty()) {
            Billy.INSTANCE.getSkuDetails(activity, skuDetailsList.get(0), BillySkuType.SUBS.getType() , new BillySkuCallback() {
                        @Override
                        public void billySkuDetails(BillyStatus billyStatus, BillySkuDetails billySkuDetails) {
                            SharedPrefManager.INSTANCE.addSkuDetails(billySkuDetails);
                        }

                        @Override
                        public void billySkuDetailsList(BillyStatus billyStatus, List<BillySkuDetails> list) { }

                        @Override
                        public void billySkuResult(BillyStatus billyStatus, String s) { }
                    }
            );
        }
    }
    /**
     * Reports true when any purchase-history record of the given product type has a product id
     * equal to id, read from the record's original JSON. If the connection cannot be opened,
     * retrieveHistoryPurchases only logs, and listener is not called.
     */
    public void hasAlreadyPurchase(final String id, String productType, final HasAlreadyPurchaseCallback listener) {
        retrieveHistoryPurchases(productType, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchases) {
                // The connection is closed before the records are examined, because only the
                // already delivered list is needed. A response code of 0 is the billing OK code.
                disconnectFromPLayBilling();
                if (billingResult.getResponseCode() == 0 && purchases != null && !purchases.isEmpty()) {
                    for (PurchaseHistoryRecord purchase : purchases) {
                        if (id.equals(PurchaseUtils.INSTANCE.getProductId(purchase.getOriginalJson()))) {
                            listener.hasAlreadyPurchase(true);
                            return;
                        }
                    }
                }
                listener.hasAlreadyPurchase(false);
            }
        });
    }

    /**
     * Merges the store's current subscriptions into localPurchases in place and saves the result.
     * localPurchases is iterated and appended to without a null check, so it must be non-null once
     * the connection succeeds. Example: store {A, B} and local {B, C}: A is appended as unsynced,
     * C is flagged for unsubscribe, and B has its dates renewed.
     */
    public void hasActiveSubscription(final List<LocalPurchase> localPurchases, final ResultCallback callback) {
        if (localPurchases != null)
            Log.e(TAG, "1 : hasActiveSubscription: localPurchases: " + localPurchases.toString());

        setConnection(new ResultCallback() {
            @Override
            public void success() {
                // Synchronous query of the owned "subs" purchases. The client is ready at this
                // point because setConnection only reports success after setup finishes with code
                // 0.
                final List<Purchase> purchases = mBillingClient.queryPurchases("subs").getPurchasesList();
                if (purchases != null) {
                    Log.e(TAG, "2 : success: purchases: " + purchases);
                    // compare the ids of the store purchases with the ids of the local purchases
                    // to know what has to be subscribed or unsubscribed

                    // take ids of store purchases and LocalPurchases
                    List<String> purchasesIds = new ArrayList<>();
                    for (Purchase purchase : purchases) {
                        // Only the first SKU of each purchase is used as its id, both here and
                        // when adding missing purchases below.
                        purchasesIds.add(purchase.getSkus().get(0));
                    }
                    List<String> localPurchasesIds = new ArrayList<>();
                    for (LocalPurchase localPurchase : localPurchases) {
                        localPurchasesIds.add(localPurchase.mPurchaseId);
                    }

                    List<String> purchasesToAdd = new ArrayList<>(purchasesIds);
                    // Set difference: ids the store reports that are absent locally.
                    purchasesToAdd.removeAll(localPurchasesIds);

                    // we want to check if we have to remove a subscription if it's true, we have to unsubscribe it to the backend
                    List<String> purchasesToRemove = new ArrayList<>(localPurchasesIds);
                    // Set difference: local ids the store no longer reports.
                    purchasesToRemove.removeAll(purchasesIds);

                    ListIterator<LocalPurchase> iterator = localPurchases.listIterator();
                    while (iterator.hasNext()) {
                        LocalPurchase item = iterator.next();
                        if (purchasesToRemove.contains(item.mPurchaseId)) {
                            item.mSynced = false;
                            item.mSyncToPerform = LocalPurchase.SYNC_TO_PERFORM_UNSUBSCRIBE;
                        } else {
                            // check what are the dates to put to PurchaseExpiration
                            item.renewDates();
                        }
                    }
                    // add the store purchases missing from the local purchases
                    for (Purchase purchase : purchases) {
                        if (purchasesToAdd.contains(purchase.getSkus().get(0))) {
                            // New records start unsynced, with their sync action set to subscribe
                            // by the constructor, and use the store's purchase time and order id.
                            localPurchases.add(new LocalPurchase(purchase.getSkus().get(0), false, purchase.getPurchaseTime(), purchase.getOrderId()));
                        }
                    }
                    Log.e(TAG, "3 : success: localPurchases: " + localPurchases.toString());
                    // The mutated list is persisted before the connection is closed and the caller
                    // is notified.
                    PurchaseManager.INSTANCE.saveOldLocalPurchasesInPref(mActivity, localPurchases);
                    disconnectFromPLayBilling();
                    callback.success();
                } else {
                    Log.e(TAG, "2 : Failure: purchases: null");
                    disconnectFromPLayBilling();
                    callback.failure();
                }
            }

            @Override
            public void failure() {
                callback.failure();
                disconnectFromPLayBilling();
            }
        });
    }

    /**
     * Marks every record as unsynced and pending an attach, then saves the list using the Activity
     * from the last getInstance call.
     */
    public void setLocalPurchasesToAttach(List<LocalPurchase> localPurchases) {
        ListIterator<LocalPurchase> iterator = localPurchases.listIterator();
        while (iterator.hasNext()) {
            LocalPurchase item = iterator.next();
            item.mSynced = false;
            item.mSyncToPerform = LocalPurchase.SYNC_TO_PERFORM_ATTACH;
        }
        PurchaseManager.INSTANCE.saveOldLocalPurchasesInPref(mActivity, localPurchases);
    }

    /**
     * Builds a new BillingClient on the UI thread, with a listener that forwards purchase updates
     * to mCallback and then ends the connection. A RuntimeException during the build is logged,
     * which leaves the previous client, or null, in place.
     */
    private void setBillingClient(Activity activity) {
        mActivity = activity;
        activity.runOnUiThread(() -> {
            PurchasesUpdatedListener purchaseUpdateListener = (billingResult, purchases) -> {
                // if ok
                if (billingResult.getResponseCode() == 0 && purchases != null) {
                    // Within the 2000 ms window after a success, further successful updates are
                    // dropped, and each one restarts a new reset timer.
                    if (!alreadyTriggered) {
                        mCallback.success(purchases);
                    }
                    alreadyTriggered = true;
                    // new Handler() binds to the looper of the thread running this listener.
                    new Handler().postDelayed(() -> alreadyTriggered = false, 2000);
                } else {
                    // if error
                    mCallback.failure(billingResult.getResponseCode());
                }
                disconnectFromPLayBilling();
            };
            try {
                mBillingClient = BillingClient.newBuilder(activity).setListener(purchaseUpdateListener).enablePendingPurchases().build();
            } catch (RuntimeException e) {
                Log.e(TAG, "setBillingClient: ", e );
            }
        });
    }

    /**
     * Starts a connection only when a client exists and is not yet ready. In every other case,
     * including a client that is already connected, failure is reported at once.
     * onBillingServiceDisconnected takes no action, so a dropped connection is not retried here.
     */
    private void setConnection(final ResultCallback callback) {
        if (mBillingClient != null && !mBillingClient.isReady()) {
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == 0) {
                        callback.success();
                    } else {
                        callback.failure();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        } else {
            callback.failure();
        }
    }

    /**
     * Ends the connection only when the client reports ready, so calling it repeatedly or after a
     * failed setup does nothing. An IllegalArgumentException from endConnection is logged.
     */
    private void disconnectFromPLayBilling() {
        if (mBillingClient != null && mBillingClient.isReady()) {
            try {
                mBillingClient.endConnection();
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "IllegalArgumentException : ", e);
            }
        }
    }

    /**
     * Opens a connection and then runs the asynchronous history query. The callback passed in is
     * responsible for disconnecting when the query succeeds.
     */
    private void retrieveHistoryPurchases(final String productType, PurchaseHistoryResponseListener callback) {
        setConnection(new ResultCallback() {
            @Override
            public void success() {
                mBillingClient.queryPurchaseHistoryAsync(productType, callback);
            }

            @Override
            public void failure() {
                Log.w(TAG, "failure: ");
                disconnectFromPLayBilling();
            }
        });
    }

    /**
     * Outcome of connection and sync steps, with no payload.
     */
    public interface ResultCallback {
        void success();
        void failure();
    }

    /**
     * Receives the result of a purchase flow through the listener installed in setBillingClient:
     * the purchase list on success, or the billing response code on failure.
     */
    public interface PurchaseResultCallback {
        void success(List<Purchase> purchases);
        void failure(int responseCode);
    }

    /**
     * Local record of one subscription, holding whether it has been synced with the server and
     * which sync action is pending. mPurchaseTime and mPurchaseExpiration move forward one period
     * at a time, while mOriginalPurchaseTime keeps the first purchase time.
     */
    public static class LocalPurchase {
        public final static String SYNC_TO_PERFORM_SUBSCRIBE = "subscribe";
        public final static String SYNC_TO_PERFORM_UNSUBSCRIBE = "unsubscribe";
        public final static String SYNC_TO_PERFORM_ATTACH = "attach";
        public final static String SYNC_SUBSCRIBE_AND_ATTACH_COMPLETED = "sync_completed";
        public String mPurchaseId;
        public boolean mSynced; // synced with server
        /**
         * Holds one of the SYNC_TO_PERFORM values above.
         */
        public String mSyncToPerform;
        private Calendar mPurchaseTime;
        private Calendar mOriginalPurchaseTime;
        private Calendar mPurchaseExpiration;
        private String mPurchaseOrderId;

        /**
         * Sets the expiration to one month after purchaseTime, then calls renewDates immediately.
         * A record built from an old timestamp is therefore already rolled forward and marked for
         * subscribe.
         */
        public LocalPurchase(String purchaseId, boolean synced, long purchaseTime, String purchaseOrderId) {
            mPurchaseId = purchaseId;
            mSynced = synced; // synced with server
            mSyncToPerform = SYNC_TO_PERFORM_SUBSCRIBE;
            mPurchaseTime = createDateFromTimestamp(purchaseTime);
            mOriginalPurchaseTime = createDateFromTimestamp(purchaseTime);
            // Purchase expiration is one month after the purchase date (same day)
            mPurchaseExpiration = setExpirationDate(mPurchaseTime);
            mPurchaseOrderId = purchaseOrderId;
            renewDates();
        }

        @Override
        public String toString() {
            return "LocalPurchase{" +
                    "mPurchaseId='" + mPurchaseId + '\'' +
                    ", mSynced=" + mSynced +
                    ", mSyncToPerform='" + mSyncToPerform + '\'' +
                    ", mPurchaseTime=" + mPurchaseTime +
                    ", mPurchaseExpiration=" + mPurchaseExpiration +
                    ", mPurchaseOrderId='" + mPurchaseOrderId + '\'' +
                    '}';
        }

        /**
         * The getm prefixes are part of the accessor names, and callers depend on them as written.
         */
        public String getmPurchaseOrderId() { return mPurchaseOrderId; }
        public Calendar getmOriginalPurchaseTimeNotFormatted() { return mOriginalPurchaseTime; }
        /**
         * Returns the current period's start as a string formatted by DateAndTimeUtils, not the
         * raw Calendar.
         */
        public String getmPurchaseTime() { return DateAndTimeUtils.INSTANCE.formatDate(mPurchaseTime); }

        /**
         * Acts only when now is past the expiration. It then moves the expiration forward with
         * renewExpirationDate, sets the purchase time to one month before it, and flags the record
         * for a new subscribe sync. If the expiration has not passed, the record is left
         * unchanged.
         */
        void renewDates() {
            Calendar now = Calendar.getInstance(Locale.getDefault());
            // Renew purchase expiration if the current date is after this date
            if (now.after(mPurchaseExpiration)) {
                // Renew purchase expiration
                mPurchaseExpiration = renewExpirationDate(mPurchaseExpiration);
                // Renew purchase date
                mPurchaseTime = renewPurchaseDate(mPurchaseExpiration);
                mSynced = false;
                mSyncToPerform = SYNC_TO_PERFORM_SUBSCRIBE;
            }
        }

        /**
         * Keeps the expiration's day of month and chooses the month from now. Example: expiration
         * on the 15th with now on the 20th of March gives 15 < 20, so the month becomes April and
         * the result is April 15. With now on March 10, 15 >= 10 keeps March 15. The year is kept
         * from renewedDate.
         */
        Calendar renewExpirationDate(Calendar renewedDate) {
            Calendar renewedExpirationDate = cloneDate(renewedDate);
            Calendar now = Calendar.getInstance(Locale.getDefault());
            // if the day (29, 30, 31) is the same day or beyond than today >> set the month to this month, otherwise the month will be set to next month
            if (renewedExpirationDate.get(Calendar.DAY_OF_MONTH) >= now.get(Calendar.DAY_OF_MONTH)) {
                renewedExpirationDate.set(Calendar.MONTH, now.get(Calendar.MONTH));
            } else {
                renewedExpirationDate.set(Calendar.MONTH, now.get(Calendar.MONTH) + 1);
            }

            // if the day (29, 30, 31) doesn't exist in this month, the day will be the last day of the month (28, 29, 30)
            checkDayOfMonthValid(renewedExpirationDate);
            return renewedExpirationDate;
        }

        /**
         * Clamps the day of month to the calendar's actual last day. For example, a day of 31 in a
         * 30-day month becomes 30.
         */
        private void checkDayOfMonthValid(Calendar calendar) {
            int lastDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            if (calendar.get(Calendar.DAY_OF_MONTH) > lastDayOfMonth) {
                calendar.set(Calendar.DAY_OF_MONTH, lastDayOfMonth);
            }
        }

        private Calendar cloneDate(Calendar originalCalendar) {
            // Copying through the timestamp gives a separate Calendar, so changing the copy leaves
            // the source date unchanged.
            return createDateFromTimestamp(originalCalendar.getTimeInMillis());
        }

        private Calendar createDateFromTimestamp(long timestamp) {
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            calendar.setTimeInMillis(timestamp);
            return calendar;
        }

        /**
         * Example: a purchase on March 10 expires on April 10. Calendar.add already limits the day
         * to the target month's length, and the clamp below keeps it within that month.
         */
        private Calendar setExpirationDate(Calendar originalCal) {
            Calendar calendar = cloneDate(originalCal);
            calendar.add(Calendar.MONTH, 1);
            checkDayOfMonthValid(calendar);
            return calendar;
        }

        /**
         * Derives the start of the renewed period as one month before the new expiration. Example:
         * April 15 gives March 15.
         */
        private Calendar renewPurchaseDate(Calendar renewedExpirationDate) {
            Calendar renewedPurchaseDate = cloneDate(renewedExpirationDate);
            renewedPurchaseDate.add(Calendar.MONTH, -1);

            // if the day (29, 30, 31) doesn't exist in this month, the day will be the last day of the month (28, 29, 30)
            checkDayOfMonthValid(renewedPurchaseDate);
            return renewedPurchaseDate;
        }
    }
}
