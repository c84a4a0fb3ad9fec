/*
 * Pulsar is a single app-wide entry point for audio playback, offline downloads and stored audio
 * data. init must run first: it keeps the application context, and every public call that checks
 * for it logs an error and returns until then. Playback commands become intents to
 * AudioPlayerService, each carrying an action string and an optional Bundle. Database work starts
 * on ioScope, and results come back through callbacks. Track list reads go straight to
 * AudioPlayer. As a download-state observer, it writes the file paths of each finished download
 * into the matching track and stores that track in the database.
 */
package com.valredex.xpraudio.pulsar

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.valredex.xpraudio.downloadaudio.model.AudioDownloaded
import com.valredex.xpraudio.downloadaudio.model.DownloadAudioState
import com.valredex.xpraudio.downloadaudio.observable.DownloadAudioStateObservable
import com.valredex.xpraudio.downloadaudio.service.DownloadAudioService
import com.valredex.xpraudio.downloadaudio.service.util.deleteFiles
import com.valredex.xpraudio.pulsar.PulsarLog.printLog
import com.valredex.xpraudio.pulsar.models.Audio
import com.valredex.xpraudio.pulsar.models.AudioPositionInformations
import com.valredex.xpraudio.pulsar.models.AudioStateInformations
import com.valredex.xpraudio.pulsar.models.AudioTrackListState
import com.valredex.xpraudio.pulsar.models.DataBaseAudioState
import com.valredex.xpraudio.pulsar.models.TrackList
import com.valredex.xpraudio.pulsar.models.toAudioEntity
import com.valredex.xpraudio.pulsar.player.AudioPlayer
import com.valredex.xpraudio.storage.db.DataBase
import com.valredex.xpraudio.storage.db.entities.AudioEntity
import java.util.Observable
import java.util.Observer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The object keeps a Context in a field for the life of the process, which this lint suppression
 * allows; init is meant to receive the application context.
 */
@SuppressLint("StaticFieldLeak")
object Pulsar : Observer {
    /**
     * The three notification values stay 0 until init assigns them from its arguments, which also
     * default to 0.
     */
    var notificationIconResId = 0
    var notificationPlaceholderResId = 0
    var notificationIconColor = 0
    // Fast seek step in milliseconds
    private var fastSeekValue: Long = 0
    /**
     * Whether this is set is the only test isInitMethodCalled makes, so it gates nearly every
     * public method.
     */
    lateinit var context: Context
    internal var logLevel: LogLevel = LogLevel.VERBOSE
    const val CHANNEL_AUDIO_ID: String = "10"
    private const val MILLISECONDS_IN_SECOND: Long = 1000
    /**
     * Coroutines launched here run on the IO dispatcher, so database calls do not block the
     * caller's thread.
     */
    internal var ioScope = CoroutineScope(Dispatchers.IO)

    /**
     * Each read calls AudioPlayer again, so the list always reflects the player's current tracks
     * rather than a copy held here.
     */
    val trackList: ArrayList<Audio>
        get() = AudioPlayer.getTrackList()
    val currentAudio: Audio?
        get() = AudioPlayer.getCurrentAudio()
    val isPlayerInUnitMode: Boolean
        get() = AudioPlayer.isPlayerInUnitMode()

    var audioStateInformations: AudioStateInformations = AudioStateInformations()
    var audioPositionInformations: AudioPositionInformations = AudioPositionInformations()
    /**
     * The initializer runs once, when the object is first used, with whatever track list
     * AudioPlayer returns at that moment.
     */
    var audioTrackListState: AudioTrackListState = AudioTrackListState(trackList)
    var audioDataBaseState: DataBaseAudioState = DataBaseAudioState(arrayListOf())

    fun init(
        applicationContext: Context,
        notificationIconResId: Int = 0,
        notificationIconColor: Int = 0,
        notificationPlaceholderResId: Int = 0,
        fastSeekValueInSeconds: Int = 15) {
        context = applicationContext
        this.notificationIconResId = notificationIconResId
        this.notificationPlaceholderResId = notificationPlaceholderResId
        this.notificationIconColor = notificationIconColor
        // Converts seconds to milliseconds: the default of 15 gives a seek step of 15000.
        fastSeekValue = fastSeekValueInSeconds * MILLISECONDS_IN_SECOND
        // Registering here means update starts receiving download-state changes only after init.
        refreshAudioDataBaseStateWhenItsNecessary()
        DownloadAudioService.addStateObserver(this)
        printLog("Pulsar initialized", LogType.INFO)
    }

    fun load() {
        if (!isInitMethodCalled()) return
        val intent = Intent(context, AudioPlayerService::class.java)
        // Builds its own intent with no extras, instead of going through startAudioService.
        intent.action = "action_load"
        context.startService(intent)
    }

    fun playOneTrack(audio: Audio, startPositionInMilisecond: Long = 0){
        if (!isInitMethodCalled()) return
        printLog("Pulsar play One Track", LogType.INFO)
        val bundle = Bundle()
        bundle.putParcelable("track_to_play_on_unit_mode", audio)
        try {
            // The duration is in seconds, so "200" becomes 200000 ms; a non-numeric duration
            // throws NumberFormatException, which is caught below.
            val audioDurationInMilliseconds : Long = audio.audioDuration.toLong() * 1000
            // The range starts at 1, so a start of 0 adds no seek position. With a 200000 ms
            // duration, a start of 250000 is also dropped, and playback starts at the beginning.
            if (startPositionInMilisecond in 1 ..audioDurationInMilliseconds) {
                bundle.putLong("seek_position", startPositionInMilisecond)
            }
        } catch (e:NumberFormatException) {
            printLog("Action start in seek position can't be done", LogType.ERROR)
        }
        startAudioService("action_play_one_track", bundle)
    }

    fun playTrackList() {
        if (!isInitMethodCalled()) return
        printLog("Pulsar play", LogType.INFO)
        // This only logs a notice; the play action is sent whatever the state.
        if (audioStateInformations.state.isStateStopped && trackList.size == 0) {
            printLog("The player have no track, please add a new list", LogType.INFO)
        }
        startAudioService("action_play", null)
    }

    fun nextTrack() {
        if (!isInitMethodCalled()) return
        printLog("Pulsar next track", LogType.INFO)
        // With an empty list, no intent is sent at all.
        if (trackList.isEmpty()) {
            return
        }
        startAudioService("action_next", null)
    }

    fun previousTrack() {
        if (!isInitMethodCalled()) return
        // The log text says "next track" here too.
        printLog("Pulsar next track", LogType.INFO)
        if (trackList.isEmpty()) {
            return
        }
        startAudioService("action_previous", null)
    }

    fun forward() {
        if (!isInitMethodCalled()) return
        audioPositionInformations.currentPosition?.let {
            val currentPosition: Int = it.toInt()
            currentAudio?.let { currentAudio: Audio ->
                try {
                    val audioDurationInMilliseconds : Long = currentAudio.audioDuration.toLong() * 1000
                    // Clamps to the end of the track. For example, at position 100000 with a 15000
                    // step and a 110000 duration, 110000 is not greater than 115000, so the seek
                    // goes to 110000.
                    if(audioDurationInMilliseconds > currentPosition + fastSeekValue) {
                        seekTo(currentPosition + fastSeekValue)
                    }else {
                        seekTo(audioDurationInMilliseconds)
                    }
                } catch (e: NumberFormatException) {
                    printLog("Action can't be done", LogType.ERROR)
                }
            }
        }
    }

    fun rewind() {
        if (!isInitMethodCalled()) return
        audioPositionInformations.currentPosition?.let {
            val currentPosition: Int = it.toInt()
            // The current audio is only checked for presence; it sets no bound, because rewind
            // clamps only at zero.
            currentAudio?.let { _: Audio ->
                val audioDurationInMilliseconds : Long = 0
                // This variable holds 0 and serves as the lower bound. At position 10000 with a
                // 15000 step, -5000 is not above 0, so the seek goes to 0.
                if(currentPosition - fastSeekValue > audioDurationInMilliseconds) {
                    seekTo((currentPosition - fastSeekValue))
                } else {
                    seekTo(audioDurationInMilliseconds)
                }
            }
        }
    }

    fun pause() {
        if (!isInitMethodCalled()) return
        // The pause intent is sent only while playing; in any other state, only an error is
        // logged.
        if (audioStateInformations.state == State.PLAYING) {
            printLog("Pulsar paused", LogType.INFO)
            startAudioService("action_pause", null)
        } else {
            printLog("player doesn't play", LogType.ERROR)
        }
    }

    fun stop() {
        if (!isInitMethodCalled()) return
        printLog("Pulsar stopped", LogType.INFO)
        startAudioService("action_stop", null)
    }

    /**
     * No range check is made here; forward and rewind clamp the position before calling this.
     */
    fun seekTo(positionInMilisecond: Long) {
        if (!isInitMethodCalled()) return
        printLog("Pulsar seek to position $positionInMilisecond", LogType.INFO)
        val bundle = Bundle()
        bundle.putLong("seek_position", positionInMilisecond)
        startAudioService("action_seekto", bundle)
    }

    fun addToTrackList(
        audio: Audio,
        isOfflineModeEnabled: Boolean,
        classToOpenOnDownloadNotifClicked: Class<*>? = null) {

        if (!isInitMethodCalled()) return
        // Tracks need a position of zero or more, so negative positions are rejected with a log
        // entry and no further work.
        if (audio.positionInTrackList < 0) {
            printLog("this audio have not position above or equal to zero, to add an audio to tracklist please modify position", LogType.ERROR)
            return
        }
        // The database lookup runs first; the action built from the audio is passed on as onFinish
        // and runs after preparation.
        prepareAudio(
            audio,
            isOfflineModeEnabled,
            classToOpenOnDownloadNotifClicked,
            addToTrackListAction(audio)
        )
    }

    fun updateTrackList(audio: Audio) {
        if (!isInitMethodCalled()) return
        if (audio.positionInTrackList < 0) {
            printLog("this audio have not position above or equal to zero, to add an audio to tracklist please modify position", LogType.ERROR)
            return
        }
        val bundle = Bundle()
        bundle.putParcelable("track_to_update", audio)

        startAudioService("action_update", bundle)
    }

    fun removeFromTrackList(trackToRemoveId: String, isOfflineModeEnabled: Boolean) {
        if (!isInitMethodCalled()) return

        if(trackToRemoveId.isEmpty()) {
            printLog("Track ID must not be empty", LogType.INFO)
            return
        }
        // Any pending download of this track is cancelled whether or not offline mode is on. Only
        // the database row depends on the flag.
        DownloadAudioService.cancel(context, trackToRemoveId)
        if (isOfflineModeEnabled) {
            removeAnAudioFromDataBase(trackToRemoveId)
        }
        val bundle = Bundle()
        bundle.putString("track_to_remove_id", trackToRemoveId)

        startAudioService("action_remove", bundle)
    }

    fun removeAllTrack() {
        if (!isInitMethodCalled()) return
        // This acts on AudioPlayer directly, not through a service intent like the other track
        // list changes.
        AudioPlayer.removeAllTrack()
    }

    private fun prepareAudio(
        audio: Audio,
        isOfflineModeEnabled: Boolean,
        classToOpenOnDownloadNotifClicked: Class<*>? = null,
        onFinish: () -> Unit
    ) {
        // The stored entity for this id, or null when no database instance is returned, goes to
        // the callback built by prepareAudioAction.
        getAudioFromDataBase(
            audioId = audio.id,
            callback = prepareAudioAction(
                onFinish = onFinish,
                audio = audio,
                isOfflineModeEnabled = isOfflineModeEnabled,
                classToOpenOnDownloadNotifClicked = classToOpenOnDownloadNotifClicked
            )
        )
    }

    fun downloadAllAudio(classToOpenOnDownloadNotifClicked: Class<*>? = null) {
        if (!isInitMethodCalled()) return
        // Each track in the current list gets its own database lookup, with offline mode forced on
        // so that it is prepared for download.
        for (audio: Audio in trackList) {
            prepareAudio(
                audio,
                true,
                classToOpenOnDownloadNotifClicked,
                downloadAllAudioAction
            )
        }
    }

    fun stopDownloadingAndClearCache(callback: (() -> Unit)? = null) {
        if (!isInitMethodCalled()) return
        // Downloads are stopped before the audio table is cleared, and the callback is forwarded
        // to clearAudioTable.
        DownloadAudioService.stopService()
        clearAudioTable(callback)
    }

    fun synchronizeWithCache(audioList: List<Audio>, onFinish: (() -> Unit)? = null) {
        if (!isInitMethodCalled()) return
        // When getDataBase returns null, this returns before launching anything.
        val dataBase: DataBase = getDataBase() ?: return
        ioScope.launch(block = synchronizeWithCacheAction(audioList, onFinish, dataBase))
    }

    fun isTrackExistedInTrackList(id: String) : Boolean {
        // Tracks with an empty id never match, so an empty id always gives false.
        val track = trackList.find { it.id.isNotEmpty() && it.id == id }
        return track != null
    }

    fun onServiceDestroyed() {
        reset()
    }

    fun getCurrentAudioPositionInPlayer() : Int {
        // Returns the index of the first track whose id equals the current audio's id. When
        // nothing matches, including when there is no current audio, it returns -1.
        trackList.forEachIndexed { i, audio ->
            if (audio.id == currentAudio?.id) return i
        }
        return -1
    }

    fun addDownloadAudioProgressObserver(observer: Observer) =
        DownloadAudioService.addProgressObserver(observer)

    fun addDownloadAudioStateObserver(observer: Observer) =
        DownloadAudioService.addStateObserver(observer)

    fun deleteDownloadAudioProgressObserver(observer: Observer) =
        DownloadAudioService.deleteProgressObserver(observer)

    fun deleteDownloadAudioStateObserver(observer: Observer) {
        DownloadAudioService.deleteStateObserver(observer)
    }

    fun getCurrentDownloadAudioIndexAndDownloadAudioListSize(): Pair<Int, Int> =
        DownloadAudioService.getCurrentAudioIndexAndAudioListSize()

    override fun update(observable: Observable?, arg: Any?) {
        // Only a download-state observable in the FINISHED state goes any further; every other
        // notification is ignored.
        if (observable !is DownloadAudioStateObservable) return
        if (observable.state != DownloadAudioState.FINISHED) return

        val audioDownloaded: AudioDownloaded = observable.audioDownloaded ?: return
        val localAudio: Audio? =
            trackList.find { it.id == audioDownloaded.id }
        // The matched track gets the downloaded paths before it is saved, so the stored entity
        // includes them.
        localAudio?.let {
            it.localPath = audioDownloaded.audioPath
            it.coverPath = audioDownloaded.coverPath
            addAudioToDataBase(
                localAudio,
                callback = updateAudioAction(audioDownloaded, it)
            )
        } ?: run {
            // No track in the list has this id, so the downloaded audio and cover files are
            // deleted.
            deleteFiles(audioDownloaded.audioPath, audioDownloaded.coverPath)
        }
    }

    fun addAudioToDataBase(
        audio: Audio,
        callback: (success: Boolean) -> Unit) {

        if (!isInitMethodCalled()) return
        // With no database instance, the callback gets false right away and no entity is built.
        val dataBase: DataBase = getDataBase() ?: run {
            callback(false)
            return
        }
        val audioEntity = audio.toAudioEntity()
        prepareAudioEntity(
            audioEntity,
            dataBase,
            callback = addAudioToDataBaseAction(callback, dataBase, audioEntity)
        )
    }

    private fun prepareAudioEntity(
        audioEntity: AudioEntity,
        dataBase: DataBase,
        callback: (success: Boolean) -> Unit
    ) {
        // A null tracklistId succeeds at once. A blank one is first turned into null, then
        // succeeds. Only a non-blank id starts background work.
        audioEntity.tracklistId?.let { tracklistId ->
            if (tracklistId.isNotBlank()) {

                ioScope.launch(
                    block = prepareAudioEntityAction(
                        dataBase,
                        tracklistId,
                        callback
                    )
                )
            } else {
                audioEntity.tracklistId = null
                callback(true)
            }

        } ?: run {
            callback(true)
        }
    }

    fun removeAnAudioFromDataBase(
        audioId: String,
        callback: ((success: Boolean) -> Unit)? = null) {

        if (!isInitMethodCalled()) return
        // With no database instance, the optional callback gets false and nothing is launched.
        val dataBase: DataBase = getDataBase() ?: run {
            callback?.invoke(false)
            return
        }
        ioScope.launch(
            block = removeAnAudioFromDataBaseAction(
                dataBase,
                audioId,
                callback
            )
        )
    }

    fun insertOrUpdateTrackListInDataBase(
        trackList: TrackList,
        callback: ((success: Boolean) -> Unit)? = null) {

        if (!isInitMethodCalled()) return
        // With no database instance, the optional callback gets false and nothing is launched.
        val dataBase: DataBase = getDataBase() ?: run {
            callback?.invoke(false)
            return
        }
        ioScope.launch(
            block = insertOrUpdateTrackListInDataBaseAction(
                dataBase,
                trackList,
                callback
            )
        )
    }

    fun removeTrackListFromDatabase(
        trackListId: String,
        callback: ((success: Boolean) -> Unit)? = null) {

        if (!isInitMethodCalled()) return
        // Unlike the other database methods, this one fetches no DataBase here; only the id and
        // the callback are passed on.
        ioScope.launch(
            block = removeTrackListFromDatabaseAction(
                trackListId,
                callback
            )
        )
    }

    fun clearDataBase(callback: (() -> Unit)? = null) {
        if (!isInitMethodCalled()) return
        val dataBase: DataBase = getDataBase() ?: run {
            callback?.invoke()
            return
        }
        ioScope.launch(block = clearDataBaseAction(dataBase, callback))
    }

    fun clearAudioTable(callback: (() -> Unit)? = null) {
        if (!isInitMethodCalled()) return
        val dataBase: DataBase = getDataBase() ?: run {
            callback?.invoke()
            return
        }
        ioScope.launch(block = clearAudioTableAction(dataBase, callback))
    }

    internal fun onClearAudioTable() {
        // Clears the local paths of every track and sends each track to the service through
        // updateTrackList. A track with a negative position is rejected there, and only a log
        // entry results.
        trackList.forEach {
            it.localPath = null
            it.coverPath = null
            updateTrackList(it)
        }
    }

    fun getAllAudioFromDataBase(callback: (audios: List<Audio>) -> Unit) {
        if (!isInitMethodCalled()) return
        // When there is no database instance, the callback receives this list while it is still
        // empty.
        val localAudioList: ArrayList<Audio> = arrayListOf()
        val dataBase: DataBase = getDataBase() ?: run {
            callback(localAudioList)
            return
        }
        ioScope.launch(
            block = getAllAudioFromDataBaseAction(
                dataBase,
                localAudioList,
                callback
            )
        )
    }

    fun isAudioPresentInDataBase(
        audioId: String,
        callback: (isAudioPresent: Boolean) -> Unit) {
        if (!isInitMethodCalled()) return
        getAudioFromDataBase(
            audioId,
            isAudioPresentInDataBaseAction(callback)
        )
    }

    /**
     * This performs no init check itself; every caller shown in this object checks first.
     */
    private fun getAudioFromDataBase(
        audioId: String,
        callback: (result: AudioEntity?) -> Unit) {
        val dataBase: DataBase = getDataBase() ?: run {
            callback(null)
            return
        }
        ioScope.launch(
            block = getAudioFromDataBaseAction(
                dataBase,
                audioId,
                callback
            )
        )
    }

    fun getMostRecentTrackListFromDataBase(
        type: Int = -1,
        callback: (result: TrackList?) -> Unit) {

        if (!isInitMethodCalled()) return
        val dataBase: DataBase = getDataBase() ?: run {
            callback(null)
            return
        }
        ioScope.launch(
            block = getMostRecentTrackListFromDataBaseAction(
                dataBase,
                type,
                callback
            )
        )
    }

    fun isTrackListPresentInDataBase(
        trackListId: String,
        callback: (isTrackListPresent: Boolean) -> Unit) {
        if (!isInitMethodCalled()) return
        val dataBase: DataBase = getDataBase() ?: run {
            callback(false)
            return
        }
        ioScope.launch(
            block = isTrackListPresentInDataBaseAction(
                dataBase,
                trackListId,
                callback
            )
        )
    }

    private fun refreshAudioDataBaseStateWhenItsNecessary() {
        val dataBase: DataBase = getDataBase() ?: return
        ioScope.launch(block = refreshAudioDataBaseStateWhenItsNecessaryAction(dataBase))
    }

    private fun isInitMethodCalled(): Boolean =
        if (!::context.isInitialized) {
            printLog("init method not called", LogType.ERROR)
            false
        } else {
            true
        }

    /**
     * The return type can be null, and every caller handles that by returning early or calling
     * back with an empty or failed result.
     */
    private fun getDataBase(): DataBase? = DataBase.getInstance(context)

    internal fun startAudioService(action: String, extra: Bundle?) {
        val intent = Intent(context, AudioPlayerService::class.java)
        intent.action = action
        // Extras are added only when a Bundle is given; null sends a bare action.
        extra?.let {
            intent.putExtras(it)
        }
        context.startService(intent)
    }

    /**
     * Only the playback state is reset. The position, track list state and database state keep
     * their values.
     */
    private fun reset() {
        audioStateInformations.reset()
    }
}
