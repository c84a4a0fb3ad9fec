/*
 * Manages download files under one root: the app's external files directory named Pulsar, or
 * internal filesDir when that directory is unavailable. createFile only builds the File path; the
 * file itself appears when an output stream opens it. deleteFiles skips null paths and ignores
 * whether each delete succeeded, so missing files cause no error. deleteRootDirectory removes the
 * whole root recursively.
 */
@file:JvmName("FileUtilsKt")

package com.valredex.xpraudio.downloadaudio.service.util

import android.content.Context
import android.util.Log
import android.webkit.MimeTypeMap
import com.valredex.xpraudio.downloadaudio.model.AudioDownloaded
import java.io.File

fun deleteRootDirectory(context: Context): Boolean = getRootDirectoryFile(context).deleteRecursively()

internal fun createFile(
  context: Context,
  stringURL: String,
  fileName: String,
  defaultFileExt: String,
): File {
  val fileDirectory = getRootDirectoryFile(context)
  // When the URL's last segment has no recognizable extension, MimeTypeMap returns an empty string
  // and the caller's default (mp3 or jpeg) is used.
  val extension = MimeTypeMap.getFileExtensionFromUrl(stringURL).ifEmpty { defaultFileExt }
  Log.i("DownloadAudioServiceLog", "Creating file = $fileName.$extension at root : $fileDirectory")
  return File(
    fileDirectory,
    "$fileName.$extension",
  )
}

fun deleteFiles(vararg localPaths: String?) {
  localPaths.forEach { localPath ->
    localPath?.also {
      Log.i("DownloadAudioServiceLog", "Deleting file = $it")
      File(it).delete()
    }
  }
}

fun deleteFiles(audioDownloaded: AudioDownloaded?) {
  deleteFiles(audioDownloaded?.audioPath, audioDownloaded?.coverPath)
}

private fun getRootDirectoryFile(context: Context): File = context.getExternalFilesDir("Pulsar") ?: context.filesDir
