/*
 * Wraps the Batch push and in-app messaging SDK in one object, so the app configures it once,
 * forwards activity lifecycle calls to it, and sends user attributes, tags and events to Batch.
 * initSDK has to run at application start, before the other calls. It sets the config, the
 * notification look and, on Android O and later, a notification channel that Batch is told to use.
 * In-app messages are gated twice: by the do-not-disturb flag that initSDK turns on, and by
 * isMessageAuthorized, which enableBatchInAppOrNot reads from remote config. showBatchMessage
 * lifts the flag and shows one queued message, and hideBatchMessage sets the flag again.
 */
package com.zenlano.lib.managers.batch

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.batch.android.Batch
import com.batch.android.BatchActivityLifecycleHelper
import com.batch.android.BatchUserDataEditor
import com.batch.android.Config
import com.batch.android.PushNotificationType
import com.valredex.xprbilling.XPRBilling
import com.valredex.xprconnect.database.entities.ProfileEntity
import com.zenlano.lib.App
import com.zenlano.lib.R
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.managers.firebase.CrashlyticsManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.tools.SharedPrefManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.EnumSet
import java.util.Locale

object BatchManager {

    private const val TAG = "BatchManager"
    private const val TAGS_FIRST_NAME = "prenom"
    private const val SUBSCRIPTION_SOURCE = "subscription_source"

    const val PAYLOAD_KEY = "batchPushPayload"
    const val TITLE_KEY = "title"
    const val ALERT_KEY = "msg"
    /**
     * Set only by enableBatchInAppOrNot. It stays false until that method runs, so any earlier
     * showBatchMessage call does nothing.
     */
    private var isMessageAuthorized: Boolean = false

    //Screen event
    const val SCREEN_LABEL_BOOKMARK: String = "selection"
    const val SCREEN_LABEL_A_LA_UNE: String = "a-la-une"
    const val SCREEN_LABEL_FIL_INFO: String = "fil_info"
    const val SCREEN_LABEL_MENU: String = "menu"
    const val SCREEN_LABEL_HOME_MAGAZINE: String = "home_magazine"

    //Interaction event
    const val EVENT_VISITED_SUBSCRIPTION_PAGE: String = "visited_subscription_page"
    const val EVENT_CLICKED_SUBSCRIBE_BUTTON: String = "clicked_subscribe_button"
    const val EVENT_CHAT_INTERACT: String = "chat_interact"
    const val EVENT_ARTICLE_INTERACT: String = "article_interact"
    const val EVENT_SHARED_ARTICLE: String = "shared_article"
    const val EVENT_SAVED_ARTICLE: String = "saved_article"
    const val EVENT_ARTICLE_SUB_TYPES: String = "read_article_sub_types"
    const val EVENT_ARTICLE_APPETENCIES: String = "read_article_appetencies"
    const val EVENT_LISTEN_ARTICLE_APPETENCIES: String = "listen_article_appetencies"
    const val EVENT_LISTEN_ARTICLE: String = "listen_article"
    const val EVENT_LISTEN_SELECTION: String = "listen_selection"
    const val EVENT_LISTEN_FULL: String = "listen_full"
    const val EVENT_LISTEN_PODCAST: String = "listen_podcast"
    const val EVENT_CLICK_PURCHASE_BUTTON_LP: String = "clicked_purchase_button_lp"
    const val EVENT_CLICK_PURCHASE_BUTTON_ARTICLE: String = "clicked_purchase_buttonarticle"
    const val EVENT_READ_ARTICLE_FORMAT: String = "read_article_format"

    //number of user session
    const val EVENT_SESSION_COUNT: String = "session_count"

    //Subscribe button click event
    const val EVENT_CLICK_SUBSCRIBE_BRIEF: String = "clicked_subscribe_brief"
    const val EVENT_CLICK_SUBSCRIBE_HP: String = "clicked_subscribe_HP"
    const val EVENT_CLICK_SUBSCRIBE_MENU: String = "clicked_subscribe_menu"
    const val EVENT_CLICK_SUBSCRIBE_INREAD: String = "clicked_subscribe_inread"
    const val EVENT_CLICK_SUBSCRIBE_BOTTOM_FREE: String = "clicked_subscribe_bottom_free"
    const val EVENT_CLICK_SUBSCRIBE_BOTTOM_PAID: String = "clicked_subscribe_bottom_paid"
    const val EVENT_CLICK_SUBSCRIBE_HEBDO: String = "clicked_subscribe_hebdo"
    const val EVENT_CLICK_SUBSCRIBE_BLOCK_ABO: String = "clicked_subscribe_bloc_abo"


    fun initSDK(app: App) {
        val batchConfig = Config("YOUR_BATCH_API_KEY")
        Batch.setConfig(batchConfig)

        app.registerActivityLifecycleCallbacks(BatchActivityLifecycleHelper())

        try {
            // ContextCompat.getColor returns an ARGB int, which is turned into hex and parsed
            // back. For example, 0xFF2A7FBC becomes "ff2a7fbc" and then "#ff2a7fbc", which
            // parseColor reads as #AARRGGBB. A parse failure is only logged, and the rest of
            // initSDK still runs.
            Batch.Push.setNotificationsColor(
                Color.parseColor(
                    "#" + Integer.toHexString(
                        ContextCompat.getColor(
                            app.applicationContext,
                            R.color.colorPush
                        )
                    )
                )
            )
        } catch (e: Exception) {
            Log.e(TAG, "Batch.Push.setNotificationsColor() failed.", e)
        }

        Batch.Push.setSmallIconResourceId(R.drawable.ic_notif_white)

        // These flags are added to the intent Batch starts when a notification is opened.
        // CLEAR_TOP removes the activities above an existing instance of the target, and NEW_TASK
        // lets the launch happen from a non-activity context.
        Batch.Push.setAdditionalIntentFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        // Starting with do-not-disturb on makes Batch hold in-app messages instead of showing them
        // at once. showBatchMessage later pops them from that queue.
        Batch.Messaging.setDoNotDisturbEnabled(true)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = app.applicationContext.getString(R.string.notification_channel_name)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            // This channel id must match the override set just below, so Batch posts to the
            // channel created here. Creating a channel with the same id on later launches does not
            // add a second channel.
            val mChannel = NotificationChannel("VALREDEX", name, importance)
            val notificationManager =
                app.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            notificationManager?.createNotificationChannel(mChannel)

            Batch.Push.getChannelsManager().channelIdOverride = "VALREDEX"
        }
    }

    /**
     * This and the next three methods forward the matching activity callbacks to Batch, which the
     * SDK needs so it can track the foreground activity.
     */
    fun onStart(activity: AppCompatActivity) {
        Batch.onStart(activity)
    }

    fun onNewIntent(activity: AppCompatActivity, intent: Intent) {
        Batch.onNewIntent(activity, intent)
    }

    fun onStop(activity: AppCompatActivity) {
        Batch.onStop(activity)
    }

    fun onDestroy(activity: AppCompatActivity) {
        Batch.onDestroy(activity)
    }

    fun enableBatchInAppOrNot() {
        isMessageAuthorized = FirebaseRC.batchConfig.batchMessageActivated()
    }

    fun optIn(context: Context) {
        Batch.optIn(context)
    }

    fun optOut(context: Context) {
        Batch.optOut(context)
    }

    /**
     * Acts only while messages are authorized and do-not-disturb is still on, so a second call
     * before hideBatchMessage does nothing. It turns do-not-disturb off, then shows at most one
     * pending message, using the application context.
     */
    fun showBatchMessage() {
        if (isMessageAuthorized && Batch.Messaging.isDoNotDisturbEnabled()) {
            Batch.Messaging.setDoNotDisturbEnabled(false)

            val message = Batch.Messaging.popPendingMessage()
            if (message != null) {
                Batch.Messaging.show(
                    App.mInstance.applicationContext,
                    message
                )
            }
        }
    }

    /**
     * Turns do-not-disturb back on so that new in-app messages are queued again until the next
     * showBatchMessage.
     */
    fun hideBatchMessage() {
        if (!Batch.Messaging.isDoNotDisturbEnabled()) {
            Batch.Messaging.setDoNotDisturbEnabled(true)
        }
    }

    /**
     * Every change goes through one editor and is saved once at the end. There are three cases: a
     * non-premium user has the source and start-date attributes removed; a connected premium user
     * with a profile subscription gets them from that subscription; any other premium user gets
     * them from local store purchases. The identifier and first name are written only when both
     * customId and the profile's first name are non-null.
     */
    fun batchTags(customId: String?) {
        val isSubscribed = ProfileManager.isPremium()

        val editor = Batch.User.editor()
        editor.setAttribute("is_subscribed", isSubscribed)
        editor.setAttribute("is_push_optin", SharedPrefManager.isPushSubscribe)

        if (!isSubscribed) {
            editor.removeAttribute(SUBSCRIPTION_SOURCE)
                .removeAttribute("subscription_start_date")
        } else if (ProfileManager.isConnected() && ProfileManager.getSubscription() != null) {
            addAttributeForUserSubscribed(editor)
        } else {
            addAttributeForUserNotConnected(editor)
        }

        // A null profile value gives a null first name, which skips the identifier step below.
        val prenom = (ProfileManager.profileLiveData.value as ProfileEntity?)?.firstName
        if (prenom != null && customId != null) {
            editor.setIdentifier(customId)
            editor.setAttribute(TAGS_FIRST_NAME, prenom)
        }

        editor.save()
    }

    /**
     * Reads only the first local purchase. An empty list, or a purchase whose orderId is null or
     * blank, sets nothing, so earlier values of these attributes stay as they are. purchaseTime is
     * taken as epoch milliseconds and turned into a Date through Calendar.
     */
    private fun addAttributeForUserNotConnected(editor: BatchUserDataEditor) {
        try {
            val purchases = XPRBilling.getLocalPurchases()
            if (purchases.isEmpty()) {
                return
            }

            val purchase = purchases[0]

            if (!purchase.orderId.isNullOrBlank()) {
                editor.setAttribute(SUBSCRIPTION_SOURCE, "in-app")
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = purchase.purchaseTime
                editor.setAttribute("subscription_start_date", calendar.time)
            }
        } catch (iobe: IndexOutOfBoundsException) {
            Log.e(TAG, "Cannot add attribute: " + iobe.message)
        }
    }

    /**
     * The source is "in-app" when isPremiumMobile is true, and otherwise the subscription's own
     * type string. The start date must match the pattern with a numeric zone offset such as +0100
     * (for example 2024-03-01T10:00:00+0100). A missing or empty start date is logged to
     * Crashlytics instead of being sent, which leaves any earlier subscription_start_date in
     * place.
     */
    private fun addAttributeForUserSubscribed(editor: BatchUserDataEditor) {
        val subscription = ProfileManager.getSubscription()

        if (subscription != null) {
            val subscriptionType =
                if (subscription.isPremiumMobile) "in-app" else subscription.type
            editor.setAttribute(SUBSCRIPTION_SOURCE, subscriptionType)

            val startDate = subscription.startDate
            if (!startDate.isNullOrEmpty()) {
                val format = SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ssZ",
                    Locale.getDefault()
                )
                val date = format.parse(startDate)

                if (date != null) {
                    editor.setAttribute("subscription_start_date", date)
                }
            } else {
                CrashlyticsManager.log(
                    "No subscription start date for subscription type: "
                            + subscriptionType
                            + ", name: "
                            + subscription.name
                )
            }
        }
    }

    /**
     * All screen visits share one event name, with the screen as the label. For example,
     * sendVisitedScreen(SCREEN_LABEL_MENU) tracks "visited_screens" with the label "menu".
     */
    fun sendVisitedScreen(screenLabel: String) {
        trackEvent("visited_screens", screenLabel)
    }

    /**
     * A null name is dropped without tracking anything.
     */
    fun sendEvent(name: String?) {
        name?.let { Batch.User.trackEvent(it) }
    }

    /**
     * If either argument is null, nothing is tracked. Only the event name is trimmed, so "
     * listen_full " is sent as "listen_full", while the label is passed through unchanged.
     */
    fun trackEvent(event: String?, label: String?) {
        if (event == null || label == null) return
        Batch.User.trackEvent(event.trim(), label)
    }

    /**
     * Unlike batchTags, this and the following editor helpers each open their own editor and save
     * it at once, so every call is a separate save.
     */
    fun addTag(collection: String, tag: String) {
        Batch.User.editor()
            .addTag(collection, tag)
            .save()
    }

    fun removeTag(collection: String, tag: String) {
        Batch.User.editor()
            .removeTag(collection, tag)
            .save()
    }

    fun setAttribute(key: String, value: Boolean) {
        Batch.User.editor()
            .setAttribute(key, value)
            .save()
    }

    fun setAttribute(key: String, date: Date) {
        Batch.User.editor()
            .setAttribute(key, date)
            .save()
    }

    fun setNotificationsType(types: EnumSet<PushNotificationType>) {
        Batch.Push.setNotificationsType(types)
    }

    fun getNotificationsType(context: Context): EnumSet<PushNotificationType> {
        return Batch.Push.getNotificationsType(context)
    }

    /**
     * Returns Batch's own decision on whether this push intent should be shown.
     */
    fun shouldDisplayPush(context: Context, intent: Intent): Boolean {
        return Batch.Push.shouldDisplayPush(context, intent)
    }

    fun appendBatchData(pushIntent: Intent?, openIntent: Intent) {
        Batch.Push.appendBatchData(pushIntent, openIntent)
    }

    fun onNotificationDisplayed(context: Context, intent: Intent) {
        Batch.Push.onNotificationDisplayed(context, intent)
    }

    /**
     * Clears the custom identifier that batchTags sets. Attributes and tags are not removed here.
     */
    fun resetIdentifier() {
        Batch.User.editor()
            .setIdentifier(null)
            .save()
    }
}
