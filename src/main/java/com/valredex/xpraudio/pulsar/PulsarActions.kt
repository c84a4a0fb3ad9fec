package com.valredex.xpraudio.pulsar

import com.valredex.xpraudio.downloadaudio.model.AudioDownloaded
import com.valredex.xpraudio.pulsar.models.Audio
import com.valredex.xpraudio.pulsar.models.TrackList
import com.valredex.xpraudio.storage.db.DataBase
import com.valredex.xpraudio.storage.db.entities.AudioEntity
import kotlinx.coroutines.CoroutineScope

/*
 * The steps Pulsar hands to its lookups and to Pulsar.ioScope: each wraps one of the action,
 * callback or routine classes of this package.
 */

internal fun addToTrackListAction(audio: Audio): () -> Unit = AddToTrackAction(audio)

internal fun prepareAudioAction(
    onFinish: () -> Unit,
    audio: Audio,
    isOfflineModeEnabled: Boolean,
    classToOpenOnDownloadNotifClicked: Class<*>?
): (AudioEntity?) -> Unit =
    PrepareAudio(onFinish, audio, isOfflineModeEnabled, classToOpenOnDownloadNotifClicked)::invoke

internal val downloadAllAudioAction: () -> Unit = NoOpDownloadCallback

internal fun synchronizeWithCacheAction(
    audioList: List<Audio>,
    onFinish: (() -> Unit)?,
    dataBase: DataBase
): suspend CoroutineScope.() -> Unit = { pulsarSynchronizeWithCache(audioList, onFinish, dataBase) }

internal fun updateAudioAction(audioDownloaded: AudioDownloaded, audio: Audio): (Boolean) -> Unit =
    PulsarUpdateCallback(audioDownloaded, audio)

internal fun addAudioToDataBaseAction(
    callback: (Boolean) -> Unit,
    dataBase: DataBase,
    audioEntity: AudioEntity
): (Boolean) -> Unit = AddAudioToDataBaseCallback(callback, dataBase, audioEntity)

internal fun prepareAudioEntityAction(
    dataBase: DataBase,
    tracklistId: String,
    callback: (Boolean) -> Unit
): suspend CoroutineScope.() -> Unit = { PrepareAudioEntity(dataBase, tracklistId, callback)() }

internal fun removeAnAudioFromDataBaseAction(
    dataBase: DataBase,
    audioId: String,
    callback: ((Boolean) -> Unit)?
): suspend CoroutineScope.() -> Unit = { RemoveAnAudioFromDataBase(dataBase, audioId, callback)() }

internal fun insertOrUpdateTrackListInDataBaseAction(
    dataBase: DataBase,
    trackList: TrackList,
    callback: ((Boolean) -> Unit)?
): suspend CoroutineScope.() -> Unit = { InsertOrUpdateTrackListRoutine(dataBase, trackList, callback)() }

internal fun removeTrackListFromDatabaseAction(
    trackListId: String,
    callback: ((Boolean) -> Unit)?
): suspend CoroutineScope.() -> Unit = {
    pulsarRemoveTrackListFromDatabase(trackListId) { success -> callback?.invoke(success) }
}

internal fun clearDataBaseAction(
    dataBase: DataBase,
    callback: (() -> Unit)?
): suspend CoroutineScope.() -> Unit = { ClearDataBaseAction(dataBase, callback)(this) }

internal fun clearAudioTableAction(
    dataBase: DataBase,
    callback: (() -> Unit)?
): suspend CoroutineScope.() -> Unit = { ClearAudioTableAction(dataBase, callback)(this) }

internal fun getAllAudioFromDataBaseAction(
    dataBase: DataBase,
    audioList: ArrayList<Audio>,
    callback: (List<Audio>) -> Unit
): suspend CoroutineScope.() -> Unit = { GetAllAudioAction(dataBase, audioList, callback)(this) }

internal fun isAudioPresentInDataBaseAction(callback: (Boolean) -> Unit): (AudioEntity?) -> Unit =
    IsAudioPresentCallback(callback)

internal fun getAudioFromDataBaseAction(
    dataBase: DataBase,
    audioId: String,
    callback: (AudioEntity?) -> Unit
): suspend CoroutineScope.() -> Unit = { GetAudioFromDataBaseRoutine(dataBase, audioId, callback)() }

internal fun getMostRecentTrackListFromDataBaseAction(
    dataBase: DataBase,
    type: Int,
    callback: (TrackList?) -> Unit
): suspend CoroutineScope.() -> Unit = { GetMostRecentTrackListRoutine(dataBase, type, callback)() }

internal fun isTrackListPresentInDataBaseAction(
    dataBase: DataBase,
    trackListId: String,
    callback: (Boolean) -> Unit
): suspend CoroutineScope.() -> Unit = { IsTrackListPresentInDataBase(dataBase, trackListId, callback)() }

internal fun refreshAudioDataBaseStateWhenItsNecessaryAction(
    dataBase: DataBase
): suspend CoroutineScope.() -> Unit = { RefreshAudioDataBaseState(dataBase)() }
