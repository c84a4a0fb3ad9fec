/*
 * Sends app analytics and user identity to the Selligent SDK as key-value events, and reports how
 * much of an audio track was listened to. start must run first: it starts the SDK, applies the
 * push preference and subscribes this object to the Pulsar player's state and position
 * observables. Until start has run, or whenever remote config turns Selligent off, every send is
 * dropped. Tag helpers fill a Hashtable with the key constants below and pass it to sendEvent.
 * Position updates received in update are stored in two fields, and stop or track-change states
 * turn them into a listen-percentage event for the audio just played.
 */
package com.zenlano.lib.managers

import android.app.Application
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import com.valredex.xpraudio.pulsar.Pulsar
import com.valredex.xpraudio.pulsar.State
import com.valredex.xpraudio.pulsar.models.AudioPositionInformations
import com.valredex.xpraudio.pulsar.models.AudioStateInformations
import com.valredex.xprconnect.database.entities.ProfileEntity
import com.zenlano.lib.BuildConfig
import com.zenlano.lib.activities.HomeXdActivity
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.objects.Podcast
import com.zenlano.lib.tools.SharedPrefManager
import com.selligent.sdk.SMCallback
import com.selligent.sdk.SMEvent
import com.selligent.sdk.SMEventUserLogin
import com.selligent.sdk.SMEventUserLogout
import com.selligent.sdk.SMEventUserRegister
import com.selligent.sdk.SMManager
import com.selligent.sdk.SMSettings
import java.util.Hashtable
import java.util.Observable
import java.util.Observer
import kotlin.Pair

/**
 * Wrapper for Selligent API.
 */
object SelligentManager : Observer {
    const val tag = "SelligentManager"

    /**
     * Values stored under the userActionId key to name the user action; listenArticleAudio is
     * private because only this object's audio tracking sends it.
     */
    const val paidArticleBlockAboClicked = "1"
    const val viewLandingPage = "2"
    const val landingPageClicked = "3"
    const val headphoneIconClicked = "4"
    const val homePageAutoPromoClicked = "5"
    const val openArticle = "6"
    const val shareArticle = "7"
    const val freeArticleBottomBarClicked = "8"
    const val subscribeToReadBottomBarClicked = "9"
    const val homePageSubscribedButtonClicked = "10"
    const val hebdoSubscribedButtonClicked = "11"
    const val inReadArticleClicked = "12"
    const val subscribeMenuClicked = "13"
    const val articleAudioDownloaded = "14"
    const val addOrRemoveBookmark = "15"
    const val toggleNotifications = "16"
    private const val listenArticleAudio = "17"
    const val listenHebdoClicked = "18"
    const val confirmSubscribe = "19"
    const val openMenuRubric = "20"
    const val openNavBarEntry = "21"

    /**
     * Keys of the Hashtable entries that the tag helpers and other callers pass to sendEvent.
     */
    const val userActionId = "USER_ACTION_ID"
    const val articleId = "ARTICLE_ID"
    const val topicName = "TOPIC_NAME"
    const val audioId = "AUDIO_ID"
    const val audioPercentage = "AUDIO_PERCENTAGE"
    const val offerId = "OFFER_ID"
    const val bookmarkCounter = "FAV_ARTICLES_COUNTER"
    const val articlesBookmarked = "FAV_ARTICLES"
    const val alertInfoToggle = "ALERTE_INFO_TOGGLE"
    const val categoryNavName = "CATEGORY_NAV_NAME"
    const val emIdTag = "EMID"
    const val appetence = "APPETENCE"
    const val appVersion = "APP_VERSION"
    const val timeSpent = "TIME_SPENT"

    /*
     * Values for paidArticle
     * 0 : free
     * 1 : premium
     */
    const val paidArticle = "PAID_ARTICLE"
    /**
     * The two values allowed under the paidArticle key.
     */
    const val articleFree = "0"
    const val articlePremium = "1"

    /*
     * Values for darkMode
     * 0 : OFF
     * 1 : ON
     * 2 : AUTO
     */
    const val darkMode = "DARK_MODE"

    /**
     * Set only by start, after the SDK has started, so events sent earlier are dropped by
     * isAllowed.
     */
    private var isInitialized: Boolean = false

    /**
     * Position in ms of the audio whose id is stored as last played, so it can be reported when a
     * new track starts.
     */
    private var lastPlayedAudioPosition = 0
    /**
     * Position in ms of whatever Pulsar is playing, updated only while the state is PLAYING so
     * pauses do not change it.
     */
    private var currentPlayerPosition = 0
    /**
     * Podcast waiting to be reported, paired with its appetence, until the next podcast or a stop
     * with no current audio.
     */
    private var lastPodcastPlayed: Pair<Podcast, String?>? = null

    /**
     * Returns true if Selligent is enabled and initialized
     */
    private fun isAllowed() = FirebaseRC.selligentConfig.isSelligentEnabled() && isInitialized

    /**
     * Starts the Selligent Sdk.
     */
    fun start(application: Application) {
        // When remote config has Selligent off, the SDK is never started, isInitialized stays
        // false and Pulsar is not observed.
        if (!FirebaseRC.selligentConfig.isSelligentEnabled()) {
            return
        }
        if (BuildConfig.isNoProd) {
            SMManager.DEBUG = true
        }
        SMManager.MAIN_ACTIVITY = HomeXdActivity::class.java
        SMManager.getInstance().start(getSettings(), application)
        // Applies the user's stored push choice right after the SDK starts.
        handleNotifications()
        isInitialized = true
        Log.d(tag, "Selligent started successfully")

        // Observing starts only after a successful start, so audio events are only produced once
        // sending is allowed.
        observePulsar()
    }

    /**
     * Builds the settings object that start hands to the SDK.
     */
    private fun getSettings(): SMSettings = SMSettings().apply {
        // URL to WebService.
        WebServiceUrl = "https://mobile.slgnt.eu/MobilePush/api/"
        PrivateKey = ""
        // Application ID managed on Selligent platform
        ClientId = "YOUR_SELLIGENT_CLIENT_ID"
    }

    /**
     * Enables or disables Selligent notifications depending on preferences.
     */
    fun handleNotifications() {
        // Call this again whenever the push preference changes so the SDK follows it.
        if (SharedPrefManager.isPushSubscribe) {
            SMManager.getInstance().enableNotifications()
        } else {
            SMManager.getInstance().disableNotifications()
        }
    }

    /**
     * Custom interface with Selligent API to send an event.
     */
    fun sendEvent(hashtable: Hashtable<String, out String?>) {
        // Rechecks remote config on each call, so turning Selligent off later stops all sending at
        // once.
        if (!isAllowed()) {
            return
        }

        // Type erasure means this cast is not checked at runtime; it lets callers pass tables
        // typed with out String?.
        @Suppress("UNCHECKED_CAST")
        val event = SMEvent(hashtable as Hashtable<String, String?>, object : SMCallback {
            override fun onSuccess(result: String?) {}

            override fun onError(errorCode: Int, e: Exception?) {
                // Failures are only logged; the event is not retried.
                Log.w(tag, "Send event has failed ($errorCode): $e")
            }
        })

        SMManager.getInstance().sendSMEvent(event)
    }

    /**
     * Sends a login event whose EMID attribute is the current profile's email hash.
     */
    fun login() {
        if (!isAllowed()) {
            return
        }

        // Without a profile or email hash, no event is sent.
        val emid = emailHash ?: return
        val attributesTable = Hashtable<String, String?>()
        attributesTable[emIdTag] = emid
        val event = SMEventUserLogin(null, attributesTable, object : SMCallback {
            override fun onSuccess(result: String?) {
                Log.d(tag, "Login success for ${attributesTable[emIdTag]}")
            }

            override fun onError(errorCode: Int, t: Exception?) {
                Log.w(tag, "Login has failed ($errorCode): $t")
            }
        })
        SMManager.getInstance().sendSMEvent(event)
    }

    /**
     * Reads the email hash at call time, so it must run before the profile is cleared or nothing
     * is sent.
     */
    fun logout() {
        if (!isAllowed()) {
            return
        }

        val emid = emailHash ?: return
        val attributesTable = Hashtable<String, String?>()
        attributesTable[emIdTag] = emid
        val event = SMEventUserLogout(null, attributesTable, object : SMCallback {
            override fun onSuccess(result: String?) {
                Log.d(tag, "Logout success for ${attributesTable[emIdTag]}")
            }

            override fun onError(errorCode: Int, t: Exception?) {
                Log.w(tag, "Logout has failed ($errorCode): $t")
            }
        })
        SMManager.getInstance().sendSMEvent(event)
    }

    /**
     * Registers only users who are not connected, using the device UUID as EMID instead of an
     * email hash.
     */
    fun register() {
        if (!isAllowed() || ProfileManager.isConnected()) {
            return
        }

        val subscriptionId = SharedPrefManager.getUUID() ?: run {
            Log.e(tag, "Cannot retrieve an UUID for register")
            return
        }

        val attributesTable = Hashtable<String, String?>()
        attributesTable[emIdTag] = subscriptionId
        val event = SMEventUserRegister(null, attributesTable, object : SMCallback {
            override fun onSuccess(result: String?) {
                Log.d(tag, "Register success for $subscriptionId")
                // The register-done flag is stored only after the SDK reports success.
                SharedPrefManager.setSelligentRegisterDone()
            }

            override fun onError(errorCode: Int, t: Exception?) {
                Log.w(tag, "Register has failed ($errorCode): $t")
            }
        })
        SMManager.getInstance().sendSMEvent(event)
    }

    /**
     * Reads the current value of the profile LiveData; null when no profile is loaded.
     */
    private val emailHash: String?
        get() = (ProfileManager.profileLiveData.value as ProfileEntity?)?.emailHash

    // region [ Selligent Tags ]

    fun sendBookmarkTag() {
        // Sends the bookmark count and a comma-joined list of ids; for example, ids a, b, c give
        // counter 3 and the list "a,b,c".
        val keyValues = Hashtable<String, String?>()
        keyValues[userActionId] = addOrRemoveBookmark

        val bookmarks = BookmarkManager.getmBookmarksList()
        keyValues[bookmarkCounter] = bookmarks.size.toString()

        // Generates a string list of bookmark ids
        var bookmarkIds = ""
        // A comma is added after every id except the last, so the list never ends with a comma.
        bookmarks.forEach {
            bookmarkIds += it.id
            if (bookmarks.last().id != it.id) {
                bookmarkIds += ","
            }
        }
        keyValues[articlesBookmarked] = bookmarkIds

        sendEvent(keyValues)
    }

    fun sendDarkModeTag() {
        // Updates dark mode status
        val keyValues = Hashtable<String, String?>()
        // Maps the night mode choice to the darkMode codes; any value not listed is sent as 2, the
        // same as follow system.
        keyValues[darkMode] = when (SharedPrefManager.getNightModeChoice()) {
            AppCompatDelegate.MODE_NIGHT_NO -> "0"
            AppCompatDelegate.MODE_NIGHT_YES -> "1"
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> "2"
            else -> "2"
        }

        sendEvent(keyValues)
    }

    // endregion [ Selligent Tags ]

    /**
     * Observe Pulsar to send events when a podcast is paused or another one is played.
     */
    private fun observePulsar() {
        // Both observables notify update, which tells the state and position objects apart by
        // their type.
        val audioState = Pulsar.audioStateInformations
        audioState.addObserver(this)

        val audioPosition = Pulsar.audioPositionInformations
        audioPosition.addObserver(this)
    }

    /**
     * Sends an event with the previous audio id and its percentage progression when a new audio is played.
     */
    private fun sendTagForLastAudioPlayed() {
        // Nothing is sent if no id is stored or the track is no longer in Pulsar's track list.
        val previousTrackId = SharedPrefManager.getLastAudioPlayedId() ?: return
        val previousTrack = Pulsar.trackList.firstOrNull { it.id == previousTrackId } ?: return

        // Percentage is position / 10 / duration with integer division: 90000 ms into a 180 s
        // track gives 9000 / 180 = 50.
        val progession = getProgessionPercentage(lastPlayedAudioPosition, previousTrack.audioDuration.toInt())
        // Zero progress, including under 1 percent after truncation, sends nothing.
        if (progession > 0) {
            val keyValues = Hashtable<String, String?>()
            keyValues[userActionId] = listenArticleAudio
            keyValues[audioId] = previousTrack.id
            keyValues[audioPercentage] = progession.toString()
            keyValues[appetence] = previousTrack.category ?: ""
            sendEvent(keyValues)

            // Un-referent the audio
            lastPodcastPlayed = null
            Log.d("TOTO", "Previous track is ${previousTrack.title} at $progession %")
        }
    }

    /**
     * The first call only stores the podcast; each later call reports the stored one at
     * currentPlayerPosition and then stores the new one.
     */
    fun sendTagForLastPodcastPlayed(podcast: Podcast, articleAppetence: String?) {
        val last = lastPodcastPlayed ?: run {
            // Save the first podcast played
            lastPodcastPlayed = Pair(podcast, articleAppetence)
            return
        }

        // The podcast duration is text; if it cannot be parsed as a number, progress counts as 0
        // and nothing is sent.
        val progession = try {
            getProgessionPercentage(currentPlayerPosition, last.first.duration.toInt())
        } catch (e: NumberFormatException) {
            Log.e(tag, "No duration has been found for podcast: ${last.first.title}")
            0
        }

        // On zero progress the stored podcast is kept and the new one is not stored.
        if (progession <= 0) {
            return
        }

        val keyValues = Hashtable<String, String?>()
        keyValues[userActionId] = listenArticleAudio
        keyValues[audioId] = last.first.id
        keyValues[audioPercentage] = progession.toString()
        keyValues[appetence] = last.second ?: ""
        sendEvent(keyValues)

        // Save the new podcast
        lastPodcastPlayed = Pair(podcast, articleAppetence)
    }

    // Given position is in ms, convert it to seconds, and then convert to percentage
    private fun getProgessionPercentage(currentPosition: Int, duration: Int) = currentPosition / 10 / duration

    /**
     * Receives Pulsar state and position changes registered in observePulsar.
     */
    override fun update(observable: Observable?, any: Any?) {
        if (any == null) {
            return
        }

        if (any is AudioStateInformations) {
            when (any.state) {
                // On stop, reports progress of the current audio, or of the pending podcast when
                // Pulsar has no current audio.
                State.STOPPED -> {
                    // Send event for last audio
                    val podcast = Pulsar.currentAudio
                    if (podcast == null) {
                        val last = lastPodcastPlayed
                        if (last != null) {
                            // Reports the pending podcast; clearing it afterwards keeps it from
                            // being reported again on the next stop.
                            sendTagForLastPodcastPlayed(last.first, last.second)
                            lastPodcastPlayed = null
                        }
                        return
                    }
                    // Uses the last position seen while playing, because position updates outside
                    // PLAYING are not stored.
                    val progession = getProgessionPercentage(currentPlayerPosition, podcast.audioDuration.toInt())
                    if (progession <= 0) {
                        return
                    }

                    val keyValues = Hashtable<String, String?>()
                    keyValues[userActionId] = listenArticleAudio
                    keyValues[audioId] = podcast.id
                    keyValues[audioPercentage] = progession.toString()
                    keyValues[appetence] = podcast.category ?: ""
                    sendEvent(keyValues)

                    // Un-referent the audio
                    lastPodcastPlayed = null
                    Log.d("TOTO", "Stop ${Pulsar.currentAudio?.title} at $progession %")
                }
                // Before a new track starts, reports the previous one from
                // lastPlayedAudioPosition, which only holds positions of the stored last-played
                // id.
                State.WILL_PLAYING_NEW_TRACK -> sendTagForLastAudioPlayed()
                else -> return
            }
        } else if (any is AudioPositionInformations) {
            // If the progression is made on the stored audio id, keep a reference of it
            val lastAudioId = SharedPrefManager.getLastAudioPlayedId()
            // Keeps the position only while the playing audio is the one stored as last played.
            if (lastAudioId != null && Pulsar.currentAudio?.id == lastAudioId) {
                any.currentPosition?.let { currentPosition ->
                    lastPlayedAudioPosition = currentPosition
                }
            }

            // Save current progression
            any.currentPosition?.let { currentPosition ->
                if (Pulsar.audioStateInformations.state == State.PLAYING) {
                    // Stored only while PLAYING, so a stop keeps the last playing position rather
                    // than a later one.
                    currentPlayerPosition = currentPosition
                }
            }
        }
    }
}
