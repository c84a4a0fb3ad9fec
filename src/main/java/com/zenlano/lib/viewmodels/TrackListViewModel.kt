/*
 * Turns the magazine's article list into sectioned track-list blocks for a screen, and drives the
 * shared Pulsar player from user actions on that list. Articles from the interactor flow through
 * switchMap into formatArticlesToListOfBlock. That method stores a track list in the Pulsar
 * database, or reads the latest stored one when no articles arrive, converts the articles to
 * blocks and then inserts section headers and separators. Player, track-list and download changes
 * reach this object through the java.util.Observer update method and are republished as LiveData,
 * so observePulsarObservables must be called before those streams emit. Selection, play, pause and
 * offline-download actions all act on Pulsar's global track list, and several of them send
 * analytics events.
 */
package com.zenlano.lib.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.valredex.xpraudio.downloadaudio.observable.DownloadAudioStateObservable
import com.valredex.xpraudio.downloadaudio.service.DownloadAudioService
import com.valredex.xpraudio.pulsar.Pulsar
import com.valredex.xpraudio.pulsar.State
import com.valredex.xpraudio.pulsar.models.Audio
import com.valredex.xpraudio.pulsar.models.AudioStateInformations
import com.valredex.xpraudio.pulsar.models.AudioTrackListState
import com.valredex.xpraudio.pulsar.models.TrackList
import com.zenlano.lib.DeviceManager
import com.zenlano.lib.activities.TrackListActivity
import com.zenlano.lib.enums.AudioType
import com.zenlano.lib.interactors.TrackListInteractor
import com.zenlano.lib.managers.AdjustManager
import com.zenlano.lib.managers.batch.BatchManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.objects.BannerHomeMagazine
import com.zenlano.lib.objects.BaseObject
import com.zenlano.lib.objects.TrackListBlock
import com.zenlano.lib.tools.SharedPrefManager
import com.zenlano.lib.tools.Xiti
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Observable
import java.util.Observer
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

/**
 * The selection and playback state are kept in the Pulsar object, which this class both reads
 * directly and is notified by through update.
 */
class TrackListViewModel(val interactor: TrackListInteractor) : BaseViewModel(),
    Observer {

    /**
     * switchMap builds a new LiveData for each article list the interactor emits and stops
     * listening to the previous one, so a late database or cache callback from an older emission
     * cannot overwrite the blocks of a newer one.
     */
    private val privateTrackListBlocksLiveData =
        interactor.dataAPI.switchMap { formatArticlesToListOfBlock( it) }
    val trackListBlocksLiveData: LiveData<List<TrackListBlock>> = privateTrackListBlocksLiveData
    /**
     * Null unless the first article is a BannerHomeMagazine; the header image below reads the same
     * first element.
     */
    private val privateEditionDateLiveData = interactor.dataAPI.map { data -> getEditionDate(data) }
    val editionDateLiveData: LiveData<String?> = privateEditionDateLiveData
    private val privateImageHeaderLiveData = interactor.dataAPI.map { data -> getHeaderImageUrl(data).orEmpty() }
    val imageHeaderUrlLiveData: LiveData<String> = privateImageHeaderLiveData
    /**
     * Fed only by update when an AudioStateInformations arrives, through setValue.
     */
    private val privateAudioStateInformationLiveData = MutableLiveData<State?>()
    val audioStateInformationLiveData: LiveData<State?> = privateAudioStateInformationLiveData
    /**
     * Holds only the audio-mag tracks of the player's list, because update filters them before
     * setting the value.
     */
    private val privateTrackListLiveData = MutableLiveData<List<Audio>?>()
    val trackListLiveData: LiveData<List<Audio>?> get() = privateTrackListLiveData
    /**
     * Set with postValue in update, so download notifications may come from any thread.
     */
    private val privateDownloadAudioStateLiveData = MutableLiveData<DownloadAudioStateObservable?>()
    val downloadAudioStateLiveData: LiveData<DownloadAudioStateObservable?> get() = privateDownloadAudioStateLiveData
    private var executor: ExecutorService? = null

    /**
     * Every interactor response is passed to handleInteractorResponse; the LiveData above are
     * derived from interactor.dataAPI, not from this callback.
     */
    fun fetchTrackList() {
        interactor.getData(FirebaseRC.apiConfig.urlAPIHomeMagazine()) {
            handleInteractorResponse(it)
        }
    }

    private fun audioMagList(audioList: List<Audio>) =
            audioList.filter { it.type == AudioType.AUDIO_MAG.value }

    /**
     * Skips durations that do not parse as Int and those at or below zero; for example "120",
     * "abc" and "-5" give 120.
     */
    fun getDurationInSecondOfTracks(audioList: List<Audio>): Long {
        var trackDurationInSecond: Long = 0
        for (audio in audioList) {
            val audioDuration = audio.audioDuration.toIntOrNull() ?: continue
            if (audioDuration > 0) {
                trackDurationInSecond += audioDuration
            }
        }
        return trackDurationInSecond
    }

    /**
     * Negative input gives null. For 3720 seconds, hours is 1 and minutes is 62, so the result is
     * "1 heure et 2 minutes"; minutes are taken modulo 60 only in the hours branch.
     */
    fun getDurationFormattedString(durationInSecond: Long): String? {
        if (durationInSecond < 0) {
            return null
        }
        val hours = TimeUnit.SECONDS.toHours(durationInSecond)
        val minutes = TimeUnit.SECONDS.toMinutes(durationInSecond)
        return if (hours > 0) {
            val hour = if (hours == 1L) {
                "$hours heure"
            } else {
                "$hours heures"
            }
            "$hour et ${toStringMinutes(minutes % 60)}"
        } else {
            // Under an hour the whole minutes are truncated, so 59 seconds gives "0 minute".
            toStringMinutes(TimeUnit.SECONDS.toMinutes(durationInSecond))
        }
    }

    /**
     * With nothing selected in the player, sums the parsed durations of every displayed block, and
     * blocks lacking audio or a numeric duration count as zero. Otherwise it sums only the
     * selected tracks, a path that also drops non-positive values.
     */
    fun getTracksDurationDependingToSelectedTracksSize(
        selectedTracks: List<Audio> = Pulsar.trackList
    ) =
        if (selectedTracks.isEmpty()) {
            trackListBlocksLiveData.value?.sumOf { it.audio?.audioDuration?.toIntOrNull() ?: 0 }
                ?.toLong() ?: 0L
        } else {
            getDurationInSecondOfTracks(selectedTracks)
        }

    fun getNumberOfTrackDependingToSelectedTracksSize(
        selectedTracks: List<Audio> = Pulsar.trackList
    ) =
        if (selectedTracks.isEmpty()) {
            // Appearance 1 marks a playable track block
            trackListBlocksLiveData.value?.filter { it.appearance == 1 }?.size
                ?: 0
        } else {
            selectedTracks.size
        }

    /**
     * Filters the player's global track list down to audio-mag tracks, since other audio types may
     * be in it at the same time.
     */
    fun getCurrentAudioMagTracklist() = audioMagList(Pulsar.trackList)

    /**
     * Reads the current block list, which is null until the first conversion has finished.
     */
    private fun getAllTracks(): List<TrackListBlock>? {
        return getAllTracks(trackListBlocksLiveData.value)
    }

    fun noAudioIsInPlayer(): Boolean {
        return Pulsar.trackList.isEmpty()
    }

    /**
     * Finds the displayed block for the player's current audio and sends its appetence with the
     * event; nothing is sent when that track is not on screen.
     */
    private fun sendTrackPlayingTag() {
        val playingCurrentTrack =
            trackListBlocksLiveData.value?.firstOrNull { it.audio?.id == Pulsar.currentAudio?.id }
        playingCurrentTrack?.let {
            BatchManager.trackEvent("listen_article_appetencies", it.appetence)
        }
    }

    /**
     * 0 and 1 both take the singular form.
     */
    private fun toStringMinutes(minutesValue: Long): String =
        if (minutesValue <= 1L) "$minutesValue minute" else "$minutesValue minutes"

    /**
     * The returned LiveData starts empty and is filled later by an asynchronous callback. A null
     * or empty article list falls back to the most recent audio-mag track list stored in the
     * database, or to an empty list when none is stored.
     */
    private fun formatArticlesToListOfBlock(articles: List<BaseObject>?) : LiveData<List<TrackListBlock>> {

        val data = MutableLiveData<List<TrackListBlock>>()

        if (articles.isNullOrEmpty()) {
            Pulsar.getMostRecentTrackListFromDataBase(AudioType.AUDIO_MAG.value) { trackList ->

                if (trackList == null) {
                    data.value = listOf()
                } else {
                    // Blocks rebuilt from stored tracks use each audio's category as their
                    // section.
                    val blocks = trackList.audioList.map {
                        TrackListBlock(it, it.category.orEmpty())
                    }

                    data.value = prepareAudioBlockList(blocks)
                }
            }
        } else {
            // The callback may arrive off the main thread, and LiveData.setValue requires the main
            // thread, so the value is set from a main-dispatcher coroutine.
            updateDataBaseAndConvertToTrackListBlocks(articles) { listOfAudioBlocks ->
                GlobalScope.launch(Dispatchers.Main) {
                    data.value =
                            prepareAudioBlockList(listOfAudioBlocks)
                }
            }
        }
        return data
    }

    /**
     * Order matters: beginnings must be marked before addSections reads them, and sections are
     * filled in last so that the inserted separator and header blocks inherit the section before
     * them.
     */
    private fun prepareAudioBlockList(listOfAudioBlocks: List<TrackListBlock>): List<TrackListBlock> {
        markTrackBlocksAsBeginningOfSection(listOfAudioBlocks)
        val audioBlocks = addSections(listOfAudioBlocks)
        markAllTrackBlocksTheirSection(audioBlocks)
        return audioBlocks
    }

    private fun getEditionDate(data: List<BaseObject>?)= (data?.getOrNull(0) as? BannerHomeMagazine)?.getEditionDate()

    /**
     * Picks the tablet or mobile HD cover of the first article when it is a BannerHomeMagazine,
     * otherwise null.
     */
    fun getHeaderImageUrl(data: List<BaseObject>?) = (data?.getOrNull(0) as? BannerHomeMagazine)?.publicationAssets?.run {
        if (DeviceManager.isTablet()) coverTabletteHD else coverMobileHD
    }

    /**
     * Without a banner as the first article, converts the articles without a track-list id. With a
     * banner, the database is cleared first if that track list is not stored yet. The track list
     * is then inserted or updated before conversion, and callback runs at the end of this chain of
     * callbacks.
     */
    private fun updateDataBaseAndConvertToTrackListBlocks(
        articles: List<BaseObject>,
        callback: (List<TrackListBlock>) -> Unit
    ) {
        val magazine = articles.getOrNull(0) as? BannerHomeMagazine
        val trackList = magazine?.run {
            TrackList(publicationDate, title, description, publicationDate)
        }

        if (trackList == null) {
            refreshCacheAndConvertToTrackListBlocks(articles, null) { audioBlocks ->
                callback(audioBlocks)
            }
        } else
            Pulsar.isTrackListPresentInDataBase(trackList.id) { isPresent ->
                if (!isPresent)
                    Pulsar.clearDataBase {
                        upsetTrackListAndConvertToTrackListBlocks(
                            articles,
                            trackList,
                            callback
                        )
                    }
                else
                    upsetTrackListAndConvertToTrackListBlocks(articles, trackList, callback)
            }
    }

    /**
     * The callback receives the blocks only after Pulsar.synchronizeWithCache has been given their
     * audios. Blocks without audio are left out of the sync but kept in the result.
     */
    private fun refreshCacheAndConvertToTrackListBlocks(
        articles: List<BaseObject>,
        tracklistId: String?,
        callback: (List<TrackListBlock>) -> Unit
    ) {
        val audioBlocks = convertToTrackListBlocks(articles, tracklistId)

        Pulsar.synchronizeWithCache(audioBlocks.mapNotNull { block -> block.audio }) {
            callback(audioBlocks)
        }
    }

    /**
     * Articles without podcasts are skipped and only each article's first podcast is used; of
     * articles sharing a first-podcast id, only the first is kept. Positions are counted after
     * this filtering, so articles [no podcast, p1, p1, p2] yield p1 at 0 and p2 at 1.
     */
    fun convertToTrackListBlocks(articles: List<BaseObject>, tracklistId: String?): List<TrackListBlock> {
        val audioBlocks = mutableListOf<TrackListBlock>()
        var lastAudioPosition = 0

        articles.mapNotNull { article ->
            val firstPodcast = article.podcasts.firstOrNull() ?: return@mapNotNull null
            article to firstPodcast
        }.distinctBy { podcast -> podcast.second.id }
            .forEach {
                val article = it.first
                val podCast = it.second
                // Uses the article's last image, or null when it has none.
                val image =
                    (article.images.takeIf { images -> images.isNotEmpty() })?.lastOrNull()
                val audio = podCast.toAudio(
                    image,
                    article.section,
                    AudioType.AUDIO_MAG.value,
                    lastAudioPosition++,
                    tracklistId
                )
                val block = TrackListBlock(audio, article.section, article.appetence)
                audioBlocks.add(block)
            }
        return audioBlocks
    }

    private fun upsetTrackListAndConvertToTrackListBlocks(
        articles: List<BaseObject>,
        trackList: TrackList,
        callback: (List<TrackListBlock>) -> Unit
    ) {

        Pulsar.insertOrUpdateTrackListInDataBase(trackList) {
            refreshCacheAndConvertToTrackListBlocks(
                articles,
                trackList.id,
                callback
            )
        }
    }

    /**
     * Index 0 always begins a section. A later block begins one only when its section is not empty
     * and differs from the previous block's, so sections A, A, empty, B give true, false, false,
     * true.
     */
    fun markTrackBlocksAsBeginningOfSection(list: List<TrackListBlock>) {
        list.forEachIndexed { counter, trackListBlock ->
            val section = trackListBlock.section

            val isBeginningOfSection = when {
                counter == 0 -> true
                section.isNotEmpty() -> {
                    val sectionOfIndexPreviousAsSection = list[counter - 1].section
                    section != sectionOfIndexPreviousAsSection
                }
                else -> false
            }
            trackListBlock.isBeginningOfSection = isBeginningOfSection
        }
    }

    /**
     * Inserts, before each block that begins a section, a separator block
     * (appearance 10, except before the first block) and a category block
     * (appearance 20) carrying that section.
     */
    fun addSections(list: List<TrackListBlock>): MutableList<TrackListBlock> {
        // For blocks A1, A2, B1 where A1 and B1 begin sections, the result is category A, A1, A2,
        // separator, category B, B1.
        val sortedList = mutableListOf<TrackListBlock>()
        list.forEachIndexed { counter, trackListBlock ->
            if (trackListBlock.isBeginningOfSection) {
                if (counter != 0) {
                    val separator = TrackListBlock()
                    separator.appearance = 10
                    sortedList.add(separator)
                }
                val categoryTrackList = TrackListBlock()
                categoryTrackList.appearance = 20
                // A beginning block without audio yields a category block whose section is left
                // unset.
                if (trackListBlock.audio != null) {
                    categoryTrackList.section = trackListBlock.section
                }
                sortedList.add(categoryTrackList)
            }
            sortedList.add(trackListBlock)
        }
        return sortedList
    }

    /**
     * Gives each block without a section the section of the last block
     * before it that has one.
     */
    fun markAllTrackBlocksTheirSection(list: List<TrackListBlock>) {
        var previousSectionFounded = ""
        list.forEach { trackListBlock ->
            when {
                // Blocks before the first non-empty section keep an empty section. Separators
                // inserted by addSections take the section they follow, so category A, A1,
                // separator gives the separator section A.
                trackListBlock.section.isEmpty() -> {
                    trackListBlock.section = previousSectionFounded
                }
                else -> {
                    previousSectionFounded = trackListBlock.section
                }
            }
        }
    }

    /**
     * Drops header, separator and any other blocks without an audio id, then keeps the first block
     * per id, so [category, A1, A1, separator] gives [A1].
     */
    fun getAllTracks(input: List<TrackListBlock>?): List<TrackListBlock>? {
        return input?.filterNot {
            (it.audio == null) || (it.audio?.id?.isEmpty() == true)
        }?.distinctBy { it.audio?.id }
    }

    /**
     * True when nothing is displayed, when no audio-mag track is in the player, or when the counts
     * match. For example, 8 shown and 8 in the player counts as all, while 8 shown and 3 in the
     * player is a partial selection.
     */
    fun isAllOrZeroTracksSelected(): Boolean {
        val nbAllTracks = getAllTracks()?.size ?: 0
        val nbAudioMagTracks = getCurrentAudioMagTracklist().size

        return nbAllTracks == 0 || nbAudioMagTracks == 0 || nbAllTracks == nbAudioMagTracks
    }

    /**
     * The checks run in order, so a one-track selection sends the single-article events even when
     * the list holds only that track. With zero audio-mag tracks, the full-list events are sent
     * only when getAllTracks returns an empty list; otherwise nothing is sent.
     */
    fun sendListenTracksTags() {
        when {
            getCurrentAudioMagTracklist().size == 1 -> sendListenTrackTags()
            getCurrentAudioMagTracklist().size == getAllTracks()?.size -> {
                AdjustManager.sendAdjustEvent("ADJUST_EVENT_TOKEN_LISTEN_FULL")
                BatchManager.sendEvent("listen_full")
            }
            getCurrentAudioMagTracklist().size > 1 -> {
                AdjustManager.sendAdjustEvent("ADJUST_EVENT_TOKEN_LISTEN_SELECTION")
                BatchManager.sendEvent("listen_selection")
            }
        }
    }

    private fun sendListenTrackTags() {
        AdjustManager.sendAdjustEvent("ADJUST_EVENT_TOKEN_LISTEN_ARTICLE")
        BatchManager.sendEvent("listen_article")
    }

    /**
     * True only while the player is playing, its current audio is audio-mag, and it is in list
     * mode rather than unit mode.
     */
    private fun isPlayingAllAudioMagTrackList(): Boolean {
        return Pulsar.audioStateInformations.state.isStatePlaying &&
                Pulsar.currentAudio?.type == AudioType.AUDIO_MAG.value &&
                !Pulsar.isPlayerInUnitMode
    }

    /**
     * Returns false when no audio is loaded in the player.
     */
    fun isNotPlayingAudioMagOrIsPlayerUnitMode(): Boolean {
        val currentAudio = Pulsar.currentAudio ?: return false
        return currentAudio.type != AudioType.AUDIO_MAG.value
                || Pulsar.isPlayerInUnitMode
    }

    /**
     * A paused track still counts as the same track, because only STOPPED is excluded. Passing
     * true or false also requires the player to be in, or out of, unit mode; null ignores the
     * mode.
     */
    fun isPlayingTheSameTrack(audio: Audio, isPlayerInUnitMode: Boolean? = null): Boolean {
        val isPlayingTheSameTrack =
            isEqualsToCurrentAudioId(audio.id) && Pulsar.audioStateInformations.state != State.STOPPED
        return when (isPlayerInUnitMode) {
            true -> Pulsar.isPlayerInUnitMode && isPlayingTheSameTrack
            false -> !Pulsar.isPlayerInUnitMode && isPlayingTheSameTrack
            null -> isPlayingTheSameTrack
        }
    }


    private fun isEqualsToCurrentAudioId(id: String?): Boolean {
        return Pulsar.currentAudio?.id == id
    }

    /**
     * Falls back to the first audio-mag track in the player when no audio is current. The id is
     * stored and the play tag sent only when the id differs from the saved one, so repeated
     * playing notifications for one track send a single tag.
     */
    fun updateLastAudioPlayed(audioIsPlaying: Boolean = true) {
        if (audioIsPlaying) {
            (Pulsar.currentAudio ?: getCurrentAudioMagTracklist()
                .getOrNull(0))?.run {
                    if (!isLastAudioPlayed(id)) {
                        SharedPrefManager.setLastAudioPlayedId(id)
                        sendXitiTag(this)
                    }
                }
        }
    }

    /**
     * Records the last played audio and removes the non-audio-mag tracks before starting playback,
     * so only the magazine's tracks are played.
     */
    private fun playTrackList(isOfflineModeEnabled: Boolean) {

        updateLastAudioPlayed()
        // Remove every track that is not an audio-mag track
        getNonAudioMagTrackFromTrackList().forEach { audioId ->
            removeTrackFromTrackList(audioId, isOfflineModeEnabled)
        }

        Pulsar.playTrackList()
    }

    private fun stopTrackList() {
        Pulsar.stop()
    }

    private fun pauseTrackList() {
        Pulsar.pause()
    }

    fun removeTrackFromTrackList(audioId: String, isOfflineModeEnabled: Boolean) {
        Pulsar.removeFromTrackList(audioId, isOfflineModeEnabled)
    }

    /**
     * Pulsar.stop is skipped in unit mode; the track list is emptied in both modes.
     */
    fun unselectAllAudio() {
        if (!Pulsar.isPlayerInUnitMode) {
            Pulsar.stop()
        }
        Pulsar.removeAllTrack()
    }

    /**
     * Deduplicating by audio id leaves only one block without audio, and getRunnableAddToTrackList
     * skips it. onFinish is called with true synchronously once every add call has been made.
     */
    fun addAllTracks(isOfflineModeEnabled: Boolean, onFinish: (Boolean) -> Unit) {

        trackListBlocksLiveData.value?.distinctBy { block -> block.audio?.id }
            ?.forEach { trackListBlock ->
                getRunnableAddToTrackList(trackListBlock.audio, isOfflineModeEnabled)
            }
        return onFinish(true)
    }

    /**
     * A null audio is ignored; TrackListActivity's class is passed to Pulsar with each added
     * track.
     */
    fun getRunnableAddToTrackList(audio: Audio?, offlineModeEnabled: Boolean) {
        if (audio == null) {
            return
        }
        Pulsar.addToTrackList(audio, offlineModeEnabled, TrackListActivity::class.java)
    }

    fun sendXitiTag(currentAudio: Audio) {
        val title = currentAudio.title
        // A duration that does not parse is sent as -1.
        val audioDuration = currentAudio.audioDuration.toIntOrNull() ?: -1
        Xiti.sendAudioPlay(title, "ArticleAudio", audioDuration)
    }


    /**
     * A null id never matches the stored one.
     */
    private fun isLastAudioPlayed(currentAudioId: String?): Boolean {
        return currentAudioId?.run {
            this == SharedPrefManager.getLastAudioPlayedId()
        } ?: false
    }

    private fun getNonAudioMagTrackFromTrackList(): List<String> {

        return Pulsar.trackList
            .filter { audio -> audio.type != AudioType.AUDIO_MAG.value }
            .map { it.id }
    }

    private fun isExecutorRunning(): Boolean = executor?.isTerminated == false


    /**
     * Tags are sent before the executor check, so they go out even when the call returns early. If
     * the whole audio-mag list is playing, the call pauses it. Otherwise an empty audio-mag
     * selection is first filled with every displayed track and then played, and an existing
     * selection is played as it is.
     */
    fun listenToTrackList(
        isOfflineModeEnabled: Boolean,
        onAddingTracks: () -> Unit,
        onTracksAdded: () -> Unit
    ) {
        sendListenTracksTags()
        if (isExecutorRunning()) {
            return
        }
        if (isPlayingAllAudioMagTrackList()) {
            pauseTrackList()
        } else {
            if (getCurrentAudioMagTracklist().isEmpty()) {
                onAddingTracks()
                addAllTracks(isOfflineModeEnabled) { isAddingAudioFinished ->
                    if (isAddingAudioFinished) {
                        onTracksAdded()
                        playTrackList(isOfflineModeEnabled)
                    } else {
                        stopTrackList()
                    }
                }
            } else {
                playTrackList(isOfflineModeEnabled)
            }
        }
    }


    /**
     * onDownloading is called only when both the current index and the list size are above zero.
     * With offline mode on and the service present but no such pair, neither callback runs.
     */
    fun checkOfflineModeStatus(
        isOfflineModeEnabled: Boolean,
        onDownloading: (index: Int, size: Int) -> Unit,
        onInitOfflineModeLabel: () -> Unit
    ) {

        if (isOfflineModeEnabled &&
            DownloadAudioService.shared != null
        ) {
            Pulsar.getCurrentDownloadAudioIndexAndDownloadAudioListSize()
                .also { indexAndSizePair ->
                    if (indexAndSizePair.first > 0 && indexAndSizePair.second > 0) {
                        onDownloading(indexAndSizePair.first, indexAndSizePair.second)
                    }
                }
        } else {
            onInitOfflineModeLabel()
        }

    }

    /**
     * The offline preference is turned off right after the stop call returns, not inside its
     * completion callback.
     */
    fun stopDownloadingTracks(onFinishClearingCache: () -> Unit) {
        Pulsar.stopDownloadingAndClearCache {
            onFinishClearingCache()
        }
        SharedPrefManager.setOfflineActivation(false)
    }

    /**
     * Starts downloading every audio, then records offline mode as enabled.
     */
    fun enableOfflineMode() {
        Pulsar.downloadAllAudio(TrackListActivity::class.java)
        SharedPrefManager.setOfflineActivation(true)
    }

    /**
     * Skips the call when the same track is already loaded in unit mode and not stopped; otherwise
     * plays the track alone and sends the single-article events.
     */
    fun playTrack(audio: Audio) {
        if (!isPlayingTheSameTrack(audio, true)) {
            Pulsar.playOneTrack(audio)
            sendListenTrackTags()
        }
    }


    /**
     * Works as a toggle. A track already in the list is removed, unless it is the track playing in
     * list mode, in which case onPlayingTheSameTrack is called instead. A track not in the list is
     * added from an IO coroutine.
     */
    fun onTrackItemCheckedChange(
        audio: Audio,
        isOfflineModeEnabled: Boolean,
        onPlayingTheSameTrack: () -> Unit
    ) {
        if (Pulsar.isTrackExistedInTrackList(audio.id)) {
            if (isPlayingTheSameTrack(audio, false)) {
                onPlayingTheSameTrack()
            } else {
                removeTrackFromTrackList(audio.id, isOfflineModeEnabled)
            }
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                getRunnableAddToTrackList(audio, isOfflineModeEnabled)
            }
        }
    }


    /**
     * Dispatches on the notification's type, and null or other types are ignored. The audio state
     * is set with setValue and so must arrive on the main thread, while download states use
     * postValue.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg != null) {
            when (arg) {
                is AudioStateInformations -> {
                    // Only playing states record the last played audio and send its tag.
                    updateLastAudioPlayed(arg.state.isStatePlaying)
                    privateAudioStateInformationLiveData.value = arg.state
                    // The appetence event is sent once per new track, when the player announces
                    // that it is about to play one.
                    if(arg.state == State.WILL_PLAYING_NEW_TRACK) {
                        sendTrackPlayingTag()
                    }
                }
                is AudioTrackListState -> {
                    privateTrackListLiveData.value = audioMagList(arg.trackList)
                }
                is DownloadAudioStateObservable -> {
                    privateDownloadAudioStateLiveData.postValue(arg)
                }
            }
        }
    }

    /**
     * Must be paired with noMoreObservePulsarObservables, which removes the same three
     * registrations.
     */
    fun observePulsarObservables() {
        Pulsar.audioStateInformations.addObserver(this)
        Pulsar.audioTrackListState.addObserver(this)
        Pulsar.addDownloadAudioStateObserver(this)
    }

    fun noMoreObservePulsarObservables() {
        Pulsar.audioStateInformations.deleteObserver(this)
        Pulsar.audioTrackListState.deleteObserver(this)
        Pulsar.deleteDownloadAudioStateObserver(this)
    }
}
