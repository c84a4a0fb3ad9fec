/*
 * Deletes the on-disk audio, cover and thumbnail files recorded on audio rows and keeps the
 * database in step: a path is cleared only when its file is gone, then the row is updated or the
 * track list is removed. Database work runs in a coroutine launched on the caller's scope, and
 * results reach an optional callback as a success flag.
 */
package com.valredex.xpraudio.storage.internal

import android.content.Context
import com.valredex.xpraudio.storage.db.DataBase
import com.valredex.xpraudio.storage.db.dao.AudioDao
import com.valredex.xpraudio.storage.db.entities.AudioEntity
import com.valredex.xpraudio.storage.utils.isValidRowNumberFromRoom
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun removeTrackListFromDatabaseAndDevice(context: Context, trackListToRemoveId: String,
                                                  coroutineScope: CoroutineScope, callback: ((success: Boolean) -> Unit)? = null) {
    val dataBase = DataBase.getInstance(context)
    coroutineScope.launch() {
        dataBase.audioDao().getAllAudioWithLocalPath(trackListToRemoveId)?.forEach { audioEntity ->
            if (!audioEntity.localPath.isNullOrBlank()) removeLocalFile(audioEntity.localPath)
            if (!audioEntity.coverPath.isNullOrBlank()) removeLocalFile(audioEntity.coverPath)
            if (!audioEntity.thumbnailPath.isNullOrBlank()) removeLocalFile(audioEntity.thumbnailPath)
        }
        // Files are deleted first, while the audio rows for this track list can still be queried
        // for their paths.
        val response = dataBase.trackListDao().removeTrackList(trackListToRemoveId)
        withContext(Dispatchers.Main) {
            callback?.invoke(isValidRowNumberFromRoom(response))
        }
    }
}

fun removeAllFilesOfAudio(context: Context, audioId: String, coroutineScope: CoroutineScope, callback: ((success: Boolean) -> Unit)? = null) {
    val audioDao = DataBase.getInstance(context).audioDao()
    coroutineScope.launch {
        val audioEntity = audioDao.get(audioId)?.let { audioEntity ->
            if (removeLocalFile(audioEntity.localPath)) audioEntity.localPath = null
            if (removeLocalFile(audioEntity.coverPath)) audioEntity.coverPath = null
            if (removeLocalFile(audioEntity.thumbnailPath)) audioEntity.thumbnailPath = null
            audioDao.update(audioEntity)
        } ?: return@launch
        withContext(Dispatchers.Main) {
            // Here audioEntity holds the row count returned by update, not the entity.
            callback?.invoke(isValidRowNumberFromRoom(audioEntity))
        }
    }
}

fun removeAllFilesOfAudio(context: Context?, coroutineScope: CoroutineScope, callback: ((success: Boolean) -> Unit)? = null) {
    // Without a context it falls back to an existing database instance; if there is none, it
    // returns without calling back.
    val audioDao = (context?.let { DataBase.getInstance(it).audioDao() } ?: DataBase.getInstance()?.audioDao()) ?: return

    coroutineScope.launch {
        audioDao.getAllAudioWithLocalPath()?.let { allAudio ->
            var successNumber = 0
            allAudio.forEach { audioEntity ->
                val response = removeAllLocalFilesFrom(audioDao, audioEntity)
                if (isValidRowNumberFromRoom(response)) successNumber += 1
            }
            // Success requires at least one updated row; unlike the other removers, this callback
            // is not switched to the main dispatcher.
            callback?.invoke(isValidRowNumberFromRoom(successNumber) && successNumber > 0)
        }
    }
}

fun removeAllLocalFilesFrom(audioDao: AudioDao, audioEntity: AudioEntity): Int {
    if (removeLocalFile(audioEntity.localPath)) audioEntity.localPath = null
    if (removeLocalFile(audioEntity.coverPath)) audioEntity.coverPath = null
    if (removeLocalFile(audioEntity.thumbnailPath)) audioEntity.thumbnailPath = null
    return audioDao.update(audioEntity)
}

/**
 * @return true if local file is removed
 */
private fun removeLocalFile(fileToRemovePath: String?): Boolean {
    // A null path gives false, while a path whose file is already missing counts as removed and
    // returns true, so the caller clears that field.
    return fileToRemovePath?.let { path ->
        val file = File(path)
        if (file.exists()) file.delete()
        else true
    } ?: false
}

/**
 * @return true if file exist / use also when null could exist because not downloaded
 */
fun fileExist(path: String?): Boolean = path?.let { fileToCheckPath -> File(fileToCheckPath).exists() } ?: true

/**
 * A distinct JVM name is needed because this extension and the top-level fileExist would both
 * compile to the same static signature.
 */
@JvmName("pathFileExist")
fun String?.fileExist(): Boolean = fileExist(this)
