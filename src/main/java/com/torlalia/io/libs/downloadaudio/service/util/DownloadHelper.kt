package com.torlalia.io.libs.downloadaudio.service.util

import android.content.Context
import android.util.Log

import androidx.core.app.NotificationCompat

import com.torlalia.io.libs.downloadaudio.model.AudioDownloaded
import com.torlalia.io.libs.downloadaudio.model.AudioToDownload
import com.torlalia.io.libs.downloadaudio.model.DownloadFileResult
import com.torlalia.io.libs.downloadaudio.observable.DownloadAudioProgressObservable
import com.torlalia.io.libs.downloadaudio.service.DownloadAudioService

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.NoRouteToHostException
import java.net.URL
import java.util.Observer

class DownloadHelper {
    internal var isDownloadStopped: Boolean = false
    private var progressObservable: DownloadAudioProgressObservable? = null

    fun addProgressObserver(observer: Observer) {
        // Created on first observer, so progress sent before any observer is added goes nowhere.
        if (progressObservable == null) {
            progressObservable = DownloadAudioProgressObservable()
        }
        progressObservable?.addObserver(observer)
    }

    fun deleteProgressObserver(observer: Observer) {
        progressObservable?.deleteObserver(observer)
    }

    /**
     * Permet de télécharger l'audio et l'image, la méthode renvoie l'objet de AudioDownloaded.
     * Télécharge le fichier depuis l'URL.
     * Une panoplie de paramètres est passée à la fonction :
     * @param applicationContext permet de créer des fichiers liés à l'application.
     * @param audioToDownload permet de récupérer les URLs, images nécessaires pour le téléchargement.
     * @param builder permet de mettre à jour la notification avec le pourcentage d'avancement du téléchargement.
     * @return une paire d'objets entre l'objet AudioDownloaded ou null et l'exception pouvant être levée.
     */
    fun downloadPodcastData(
        applicationContext: Context,
        audioToDownload: AudioToDownload,
        builder: NotificationCompat.Builder
    ): Pair<AudioDownloaded?, Exception?> {
        // The timestamp is the shared base name, and the cover adds "-cover" to it.
        val fileName = "${System.currentTimeMillis()}"
        var audioDownloaded: AudioDownloaded? = null
        val hasCoverToDownload = !audioToDownload.coverURL.isNullOrBlank()
        // Audio fills 90% of the progress bar when a cover follows, leaving 10% for the cover.
        // Without a cover, audio fills all 100%.
        val audioProgressCoefficient = if (hasCoverToDownload) 0.9 else 1.0
        val audioResult = downloadFile(applicationContext, audioToDownload.audioURL, audioToDownload.id, fileName, "mp3", progressCoefficient = audioProgressCoefficient, builder = builder)
        val downloadedPath = audioResult.file?.absolutePath
        var exception = audioResult.exception
        // The cover is fetched only after the audio file was written.
        if (!downloadedPath.isNullOrBlank()) {
            audioDownloaded = AudioDownloaded(audioToDownload.id, downloadedPath, null)
            val coverURL = audioToDownload.coverURL
            if (!coverURL.isNullOrBlank()) {
                val coverResult = downloadFile(applicationContext, coverURL, audioToDownload.id, "$fileName-cover", "jpeg", progressDelta = 100 * audioProgressCoefficient, progressCoefficient = 1 - audioProgressCoefficient, builder = builder)
                // The cover's exception replaces the audio's. The audio result is kept even when
                // the cover fails, with coverPath left null.
                exception = coverResult.exception
                audioDownloaded.coverPath = coverResult.file?.absolutePath
            }
        }
        return Pair(audioDownloaded, exception)
    }

    private fun sendProgress(progress: Int, fileId: String) {
        progressObservable?.updateProgress(progress, fileId)
    }

    /**
     * Télécharge le fichier depuis l'URL.
     * Une panoplie de paramètres est passée à la fonction :
     * @param stringURL permet de récupérer stringURL
     * @param fileName permet de récupérer fileName
     * @param defaultFileExt permet de récupérer defaultFileExt
     * @param progressDelta permet de récupérer le progressDelta.
     * @param progressCoefficient permet de récupérer le progressCoefficient.
     * @param builder Pour mettre à jour la notification parfaitement
     * @return une paire d'objets File et Exception.
     */
    private fun downloadFile(
        applicationContext: Context,
        stringURL: String,
        fileId: String,
        fileName: String,
        defaultFileExt: String,
        progressDelta: Double = 0.0,
        progressCoefficient: Double,
        builder: NotificationCompat.Builder,
        retryIndex: Int = 1
    ): DownloadFileResult {
        Log.i("DownloadAudioServiceLog", "Start downloading file with URL = $stringURL")
        Log.i("DownloadAudioServiceLog", "Retry $retryIndex / 5")
        // Attempts 1 to 5 proceed. A retry requested by attempt 5 arrives here as 6 and ends with
        // NoRouteToHostException.
        if (retryIndex > 5) return DownloadFileResult(null, NoRouteToHostException())
        var downloadedFile: File? = null
        var urlConnection: HttpURLConnection? = null
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        return try {
            val url = URL(stringURL)
            urlConnection = url.openConnection() as HttpURLConnection
            urlConnection.requestMethod = "GET"
            urlConnection.connect()
            inputStream = urlConnection.inputStream
            val fileLength = urlConnection.contentLength
            val data = ByteArray(1024)
            var count = inputStream.read(data)
            var total = 0
            downloadedFile = createFile(applicationContext, stringURL, fileName, defaultFileExt)
            outputStream = FileOutputStream(downloadedFile)
            var oldProgress = 0
            // The stop flag is checked once per chunk. The loop ends when read returns -1 at end
            // of stream.
            while (count > 0 && !isDownloadStopped) {
                total += count
                outputStream.write(data, 0, count)
                // Maps this file's percentage into its share of the combined bar. With a cover,
                // audio uses 0.9 and delta 0, so half the audio reads 45. The cover uses 0.1 and
                // delta 90, so half the cover reads 95.
                val progress = if (fileLength > 0) ((total.toDouble() / fileLength * 100) * progressCoefficient + progressDelta).toInt() else oldProgress
                // Observers and the notification are updated only when the integer percentage
                // changes, not on every 1024-byte chunk.
                if (progress != oldProgress) {
                    sendProgress(progress, fileId)
                    if (!isDownloadStopped) {
                        updateNotificationProgress(
                            applicationContext,
                            progress = progress,
                            currentAudioIndexAndAudioListSize = DownloadAudioService.getCurrentAudioIndexAndAudioListSize(),
                            builder = builder
                        )
                    }
                    oldProgress = progress
                }
                count = inputStream.read(data)
            }
            outputStream.close()
            inputStream.close()
            urlConnection.disconnect()
            // A stopped download drops its partial file and returns neither file nor exception.
            if (isDownloadStopped) {
                deleteFiles(downloadedFile.absolutePath)
                return DownloadFileResult(null, null)
            }
            return DownloadFileResult(downloadedFile, null)
        } catch (e: Exception) {
            Log.e("DownloadAudioServiceLog", "Exception for url $stringURL", e)
            runCatching { outputStream?.close() }
            runCatching { inputStream?.close() }
            urlConnection?.disconnect()
            // Removes any partial file before retrying or failing. It is null when the failure
            // happened before createFile.
            deleteFiles(downloadedFile?.absolutePath)
            if (retryIndex <= 5 && e.isNoInternetConnection()) {
                // Blocks the calling thread for 15 seconds before the next attempt. The stop flag
                // is checked again afterwards, so a stop during the wait returns without retrying.
                Thread.sleep(15000) // 15 seconds
                return if (isDownloadStopped) DownloadFileResult(null, null) else downloadFile(applicationContext, stringURL, fileId, fileName, defaultFileExt, progressDelta, progressCoefficient, builder, retryIndex + 1)
            }
            return DownloadFileResult(null, e)
        }
    }
}
