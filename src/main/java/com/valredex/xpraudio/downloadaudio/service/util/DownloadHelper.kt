/*
 * Downloads an audio file and an optional cover image over HTTP into app storage. It reports
 * progress to registered observers and to the download notification. downloadPodcastData calls
 * downloadFile for the audio, and then for the cover only when the audio path came back non-blank.
 * Both calls share one 0–100 progress scale: the audio fills 0–90 when a cover URL exists and
 * 0–100 when it does not, and the cover fills 90–100. isDownloadStopped is read inside the copy
 * loop and after each retry wait, so setting it from another thread ends the transfer and deletes
 * the partial file. Network-type failures are retried recursively after a fixed wait.
 */
package com.valredex.xpraudio.downloadaudio.service.util

import android.content.Context
import android.util.Log
import androidx.core.app.NotificationCompat
import com.valredex.xpraudio.downloadaudio.model.AudioDownloaded
import com.valredex.xpraudio.downloadaudio.model.AudioToDownload
import com.valredex.xpraudio.downloadaudio.model.DownloadFileResult
import com.valredex.xpraudio.downloadaudio.observable.DownloadAudioProgressObservable
import com.valredex.xpraudio.downloadaudio.service.DownloadAudioService
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.NoRouteToHostException
import java.net.URL
import java.util.Observer

class DownloadHelper {

  private var progressObservable: DownloadAudioProgressObservable? = null

  /**
   * The observable is created on the first registration; until then sendProgress does nothing.
   */
  fun addProgressObserver(observer: Observer) {
    if (progressObservable == null) {
      progressObservable = DownloadAudioProgressObservable()
    }
    progressObservable?.addObserver(observer)
  }

  fun deleteProgressObserver(observer: Observer) {
    progressObservable?.deleteObserver(observer)
  }

  fun downloadPodcastData(
    applicationContext: Context,
    audioToDownload: AudioToDownload,
    builder: NotificationCompat.Builder,
  ): Pair<AudioDownloaded?, Exception?> {
    // Audio and cover share this millisecond prefix, giving names such as "<millis>.mp3" and
    // "<millis>-cover.jpeg".
    val currentTime = System.currentTimeMillis().toString()
    var audioDownloaded: AudioDownloaded? = null
    var exception: Exception?

    val audioProgressPercentage = if (audioToDownload.coverURL.isNullOrBlank()) 1.0 else 0.9

    // With a cover the coefficient is 0.9, so a finished audio file reports 90; without a cover it
    // is 1.0 and reports 100.
    val audioResult = downloadFile(
      applicationContext = applicationContext,
      stringURL = audioToDownload.audioURL,
      fileId = audioToDownload.id,
      fileName = currentTime,
      defaultFileExt = "mp3",
      progressCoefficient = audioProgressPercentage,
      builder = builder,
    )

    val audioPath = audioResult.file?.absolutePath
    exception = audioResult.exception
    if (!audioPath.isNullOrBlank()) {
      audioDownloaded = AudioDownloaded(
        id = audioToDownload.id,
        audioPath = audioPath,
        coverPath = null,
      )

      if (!audioToDownload.coverURL.isNullOrBlank()) {
        val imageResult = downloadFile(
          applicationContext = applicationContext,
          stringURL = audioToDownload.coverURL,
          fileId = audioToDownload.id,
          fileName = "$currentTime-cover",
          defaultFileExt = "jpeg",
          progressDelta = 90.0,
          progressCoefficient = 1 - audioProgressPercentage,
          builder = builder,
        )
        // The audio path is non-blank here, so the audio exception was already null and nothing is
        // lost. A failed cover leaves coverPath null while the audio is still returned.
        exception = imageResult.exception
        audioDownloaded.coverPath = imageResult.file?.absolutePath
      }
    }

    // A null audio with a null exception means the download was stopped, not that it failed.
    return Pair(audioDownloaded, exception)
  }

  private fun sendProgress(
    progress: Int,
    fileId: String,
  ) {
    progressObservable?.updateProgress(progress, fileId)
  }

  /**
   * Volatile so the copy loop sees a stop set from another thread.
   */
  @Volatile
  internal var isDownloadStopped = false

  private fun downloadFile(
    applicationContext: Context,
    stringURL: String,
    fileId: String,
    fileName: String,
    defaultFileExt: String,
    progressDelta: Double = 0.0,
    progressCoefficient: Double,
    builder: NotificationCompat.Builder,
    retryIndex: Int = 1,
  ): DownloadFileResult {
    Log.i("DownloadAudioServiceLog", "Start downloading file with URL = $stringURL")
    Log.i("DownloadAudioServiceLog", "Retry $retryIndex / $MAX_RETRY")

    // Only reached through the retry path, so every attempt ended in a network-type error. A call
    // with retryIndex 6 ends here after five attempts and five 15 s waits, and it reports
    // NoRouteToHostException whatever the last error was.
    if (retryIndex > MAX_RETRY) return DownloadFileResult(null, NoRouteToHostException())

    var file: File? = null
    var urlConnection: HttpURLConnection? = null
    var fileOutputStream: FileOutputStream? = null
    try {
      val url = URL(stringURL)
      urlConnection = url.openConnection() as HttpURLConnection

      urlConnection.requestMethod = "GET"
      urlConnection.connect()

      val inputStream: InputStream = urlConnection.inputStream
      // contentLength is -1 when the server sends no length; progress then stays at its last value
      // and no updates are sent.
      val maxBytes = urlConnection.contentLength
      var totalByte = 0

      val data = ByteArray(1024)
      // The first chunk is read before the file is created, so connection and HTTP errors surface
      // before any file exists.
      var byteCount = inputStream.read(data)

      file = createFile(
        context = applicationContext,
        stringURL = stringURL,
        fileName = fileName,
        defaultFileExt = defaultFileExt,
      )
      fileOutputStream = FileOutputStream(file)
      var progress = 0
      var pastProgress = 0

      while (byteCount > 0 && !isDownloadStopped) {
        fileOutputStream.write(data, 0, byteCount)
        totalByte += byteCount
        // Example: 1000 of 2000 bytes with coefficient 0.9 and delta 0 gives 45. Half of a cover
        // with coefficient 0.1 and delta 90 gives 95.
        progress = if (maxBytes > 0) (((totalByte.toDouble() / maxBytes) * 100 * progressCoefficient) + progressDelta).toInt() else pastProgress
        // Observers and the notification are updated only when the integer percentage changes, not
        // for every 1 KB chunk.
        if (progress != pastProgress) {
          sendProgress(progress, fileId)
          // Checked again so a stop that arrives mid-loop does not re-post a progress
          // notification.
          if (!isDownloadStopped) {
            updateNotificationProgress(
              context = applicationContext,
              progress = progress,
              currentAudioIndexAndAudioListSize = DownloadAudioService.getCurrentAudioIndexAndAudioListSize(),
              builder = builder,
            )
          }
          pastProgress = progress
        }
        byteCount = inputStream.read(data)
      }
      fileOutputStream.close()
      inputStream.close()
      urlConnection.disconnect()

      // On a stop the partial file is removed and both result fields are null.
      return if (isDownloadStopped) {
        deleteFiles(file.absolutePath)
        DownloadFileResult(null, null)
      } else {
        DownloadFileResult(file, null)
      }
    } catch (e: Exception) {
      Log.e("DownloadAudioServiceLog", "Exception for url $stringURL", e)
      // The close failure is swallowed so the original exception drives the result. The partial
      // file is deleted before any retry recreates it.
      runCatching { fileOutputStream?.close() }
      urlConnection?.disconnect()
      deleteFiles(file?.absolutePath)
      // Only errors classed as no-connection are retried; any other exception is returned at once.
      if (retryIndex <= MAX_RETRY && e.isNoInternetConnection()) {
        Thread.sleep(RETRY_INTERVAL)
        // The stop flag is checked after the wait so a stop during the sleep ends the retries.
        return if (isDownloadStopped) {
          DownloadFileResult(null, null)
        } else {
          downloadFile(
            applicationContext = applicationContext,
            stringURL = stringURL,
            fileId = fileId,
            fileName = fileName,
            defaultFileExt = defaultFileExt,
            progressDelta = progressDelta,
            progressCoefficient = progressCoefficient,
            builder = builder,
            retryIndex = retryIndex + 1,
          )
        }
      }
      return DownloadFileResult(null, e)
    }
  }
}
