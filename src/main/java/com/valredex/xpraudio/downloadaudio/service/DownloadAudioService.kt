/*
 * Queues audio downloads through an IntentService. Each call to the companion's add starts the
 * service with a one-file list and counts that file in audioListSize, and onHandleIntent then
 * handles those intents one at a time on the worker thread, passing each file to DownloadHelper
 * and reporting the outcome through the state observable. Cancel requests are handled in
 * onStartCommand on the main thread: the file in progress is halted through the helper's
 * isDownloadStopped flag, and any other id is stored in audioToCancelList so the loop skips it
 * later. The counters and the helper live in the companion, so they outlast a service instance
 * until onDestroy resets them.
 */
package com.valredex.xpraudio.downloadaudio.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.valredex.xpraudio.downloadaudio.model.AudioDownloaded
import com.valredex.xpraudio.downloadaudio.model.AudioToDownload
import com.valredex.xpraudio.downloadaudio.model.DownloadAudioState
import com.valredex.xpraudio.downloadaudio.observable.DownloadAudioStateObservable
import com.valredex.xpraudio.downloadaudio.service.util.DownloadHelper
import com.valredex.xpraudio.downloadaudio.service.util.cancelNotification
import com.valredex.xpraudio.downloadaudio.service.util.createNotificationChannel
import com.valredex.xpraudio.downloadaudio.service.util.deleteFiles
import com.valredex.xpraudio.downloadaudio.service.util.getNotificationBuilder
import com.valredex.xpraudio.downloadaudio.service.util.isMemoryLow
import com.valredex.xpraudio.downloadaudio.service.util.isNoInternetConnection
import com.valredex.xpraudio.downloadaudio.service.util.updateNotification

import java.util.Observer

class DownloadAudioService : IntentService("DownloadAudioService") {

    companion object {
        private const val EXTRA_FILE_LIST = "EXTRA_FILE_LIST"
        private const val EXTRA_FILE_ID = "EXTRA_FILE_ID"
        private const val EXTRA_CLASS_TO_OPEN = "EXTRA_CLASS_TO_OPEN"
        private const val EXTRA_NOTIFICATION_ICON = "EXTRA_NOTIFICATION_ICON"

        const val ACTION_STOP = "action_stop"
        private const val ACTION_CANCEL = "action_cancel"
        private const val ACTION_DOWNLOAD = "action_download"

        const val LOG_TAG = "DownloadAudioServiceLog"

        /**
         * Points at the running instance from init until onDestroy, so cancel and stopService do
         * nothing while no instance exists.
         */
        var shared: DownloadAudioService? = null

        /**
         * Created only by addStateObserver, so updateState drops every state until an observer has
         * been added.
         */
        private var stateObservable: DownloadAudioStateObservable? = null
        private val downloadHelper = DownloadHelper()

        /**
         * The 1-based position of the current file and the count of queued files minus canceled
         * ones; overall FINISHED fires when they match. Example: three files are added, so the
         * size is 3, and the second is canceled while running; the size drops to 2, the index goes
         * 1, 2, then back to 1, and the third file makes it 2, which equals the size.
         */
        private var currentAudioIndex = 0
        private var audioListSize = 0

        fun add(
            context: Context,
            audioToDownload: AudioToDownload,
            classToOpen: Class<*>?,
            @DrawableRes notificationIcon: Int
        ) {
            Log.i(LOG_TAG, "Add audio file to download")
            // Counted when the request is made, before the worker reaches the file, so the total
            // includes files still waiting in the intent queue.
            audioListSize++
            val intent = Intent(context, DownloadAudioService::class.java).apply {
                // Always a one-element list, so the order of several files comes from the order
                // the service's intents are queued in.
                putParcelableArrayListExtra(EXTRA_FILE_LIST, arrayListOf(audioToDownload))
                putExtra(EXTRA_CLASS_TO_OPEN, classToOpen)
                putExtra(EXTRA_NOTIFICATION_ICON, notificationIcon)
                action = ACTION_DOWNLOAD
            }
            // This relies on onCreate calling startForeground, which a service started this way
            // must do promptly.
            ContextCompat.startForegroundService(context, intent)
            updateState(DownloadAudioState.ADDED_TO_QUEUE, audioToDownload)
        }

        /**
         * The request is dropped when no instance is running.
         */
        fun cancel(context: Context, audioId: String) {
            Log.i(LOG_TAG, "Cancel")
            shared?.let {
                val intent =
                    Intent(context, DownloadAudioService::class.java).apply {
                        putExtra(EXTRA_FILE_ID, audioId)
                        action = ACTION_CANCEL
                    }
                // This reaches onStartCommand on the main thread, so it takes effect while the
                // worker is still busy with a download.
                ContextCompat.startForegroundService(context, intent)
            }
        }

        fun addStateObserver(observer: Observer) {
            if (stateObservable == null)
                stateObservable = DownloadAudioStateObservable()
            stateObservable?.addObserver(observer)
        }

        fun deleteStateObserver(observer: Observer) {
            stateObservable?.deleteObserver(observer)
        }

        fun stopService() {
            shared?.stop()
        }

        /**
         * Passed to the notification builder for the current file.
         */
        fun getCurrentAudioIndexAndAudioListSize(): Pair<Int, Int> =
            Pair(currentAudioIndex, audioListSize)

        private fun updateState(
            state: DownloadAudioState,
            audioToDownload: AudioToDownload? = null,
            audioDownloaded: AudioDownloaded? = null
        ) {
            stateObservable?.updateState(state, audioToDownload, audioDownloaded)
        }

        fun addProgressObserver(observer: Observer) {
            downloadHelper.addProgressObserver(observer)
        }

        fun deleteProgressObserver(observer: Observer) {
            downloadHelper.deleteProgressObserver(observer)
        }
    }

    /**
     * isStopped ends the loop and is never cleared during an instance's life; isCanceled applies
     * only to the file in progress and is reset after each file.
     */
    private var isStopped = false
    private var isCanceled = false

    private var currentAudio: AudioToDownload? = null
    /**
     * Written on the main thread and read on the worker thread, so every access is synchronized on
     * the service.
     */
    private var audioToCancelList: MutableList<String>? = null

    init {
        shared = this
    }

    override fun onCreate() {
        Log.i(LOG_TAG, "OnCreate")
        super.onCreate()
        createNotificationChannel(applicationContext)
        startForeground(1024, getNotificationBuilder(applicationContext).build())
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.i(LOG_TAG, "OnStartCommand = ${intent?.action ?: "NONE"}")
        // Returning here keeps the stop intent out of the worker queue.
        if (intent?.action == ACTION_STOP) {
            stop()
            return START_NOT_STICKY
        } else if (intent?.action == ACTION_CANCEL) {
            intent.getStringExtra(EXTRA_FILE_ID)?.let {
                if (currentAudio?.id == it) {
                    Log.i(LOG_TAG, "Cancel current with ID =  $it")
                    // Raises the helper's stop flag for the download that is running now.
                    downloadHelper.isDownloadStopped = true
                    // Decremented once per canceled file, so the all-finished check compares
                    // against the files still expected.
                    if (!isCanceled) audioListSize--
                    isCanceled = true
                } else {
                    // The file has not started yet, so its id is stored for the loop to skip.
                    synchronized(this) {
                        if (audioToCancelList == null) {
                            audioToCancelList = mutableListOf(it)
                        } else {
                            audioToCancelList?.add(it)
                        }
                    }
                }
            }
        }
        // Cancel intents are queued here too, but onHandleIntent ignores any action other than
        // download.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onHandleIntent(intent: Intent?) {
        val action = intent?.action ?: "NONE"
        Log.i(LOG_TAG, "onHandleIntent = $action")
        if (intent?.action == ACTION_DOWNLOAD) {

            val pictureResourceId = intent.getIntExtra(EXTRA_NOTIFICATION_ICON, -1)
            val classToOpen = intent.getSerializableExtra(EXTRA_CLASS_TO_OPEN) as? Class<*>
            val allFiles =
                intent.getParcelableArrayListExtra<AudioToDownload>(EXTRA_FILE_LIST)
                    ?: arrayListOf()

            val audioFileIterator = allFiles.iterator()
            // A stopped service skips this file and every later queued intent.
            while (audioFileIterator.hasNext() && !isStopped) {

                val audio = audioFileIterator.next()
                currentAudio = audio
                // Checked before downloading; a skipped file lowers audioListSize but never raised
                // currentAudioIndex, so the two still compare correctly.
                if (synchronized(this) { audioToCancelList != null && audioToCancelList?.contains(audio.id) == true }) {
                    Log.i(LOG_TAG, "Ignoring [Canceled] file with Title = ${audio.title}")
                    audioFileIterator.remove()
                    synchronized(this) { audioToCancelList?.remove(audio.id) }
                    audioListSize--
                    continue
                }
                Log.i(LOG_TAG, "Will start downloading file with URL = ${audio.audioURL}")

                val downloadError = startDownloading(audio, classToOpen, pictureResourceId)
                // Cleared so that a cancel arriving after this point goes to audioToCancelList
                // instead of the finished download.
                currentAudio = null
                isCanceled = false

                downloadError?.let {
                    // Only these two errors stop the service; any other failure moves on to the
                    // next file.
                    if (it.isMemoryLow() || it.isNoInternetConnection()) {
                        abort()
                    }
                }

                audioFileIterator.remove()
            }
            // Removes the progress notification once the service has been stopped.
            if (isStopped) {
                cancelNotification(applicationContext)
            }
        }
    }

    override fun onDestroy() {
        Log.i(LOG_TAG, "onDestroy")
        // The counters are companion state and would otherwise carry over into the next instance.
        downloadHelper.isDownloadStopped = true
        isStopped = true
        cancelNotification(applicationContext)
        currentAudioIndex = 0
        audioListSize = 0
        shared = null
        super.onDestroy()
    }

    private fun startDownloading(
        audioToDownload: AudioToDownload,
        classToOpen: Class<*>?,
        @DrawableRes pictureResourceId: Int
    ): Exception? {
        // Raised before the notification is built so that it shows this file's 1-based position.
        currentAudioIndex++
        updateState(DownloadAudioState.STARTED, audioToDownload)

        val builder =
            getNotificationBuilder(
                applicationContext,
                audioToDownload = audioToDownload,
                currentAudioIndexAndAudioListSize = getCurrentAudioIndexAndAudioListSize(),
                classToOpen = classToOpen,
                notificationIcon = pictureResourceId
            )

        updateNotification(applicationContext, builder = builder)

        // Reset before each download so that a cancel or stop from an earlier file does not halt
        // this one.
        downloadHelper.isDownloadStopped = false

        // 1) Download files
        val (audioDownloaded, downloadException) =
            downloadHelper.downloadPodcastData(applicationContext, audioToDownload, builder)

        // 2) Handle result
        handleDownloadResult(
            audioDownloaded = audioDownloaded,
            audioToDownload = audioToDownload,
            downloadException = downloadException
        )

        return downloadException
    }

    private fun handleDownloadResult(
        audioDownloaded: AudioDownloaded?,
        audioToDownload: AudioToDownload,
        downloadException: java.lang.Exception?
    ) {
        // Cancel and stop are checked before the error types, so a halted download reports
        // CANCELED or STOPPED even if the helper returned an exception. The decrement here pairs
        // with the audioListSize decrement in onStartCommand.
        if (isCanceled) { // Handle Canceled
            deleteFiles(audioDownloaded)
            updateState(DownloadAudioState.CANCELED, audioToDownload)
            currentAudioIndex--
        } else if (isStopped) { // Handle Stopped
            deleteFiles(audioDownloaded)
            updateState(DownloadAudioState.STOPPED, audioToDownload)
        } else if (downloadException?.isMemoryLow() == true) { // Handle memory error
            deleteFiles(audioDownloaded)
            updateState(DownloadAudioState.ERROR_LOW_MEMORY, audioToDownload)
        } else if (downloadException?.isNoInternetConnection() == true) { // Handle internet
            deleteFiles(audioDownloaded)
            updateState(DownloadAudioState.ERROR_NO_INTERNET_CONNECTION, audioToDownload)
        } else if (audioDownloaded?.audioPath != null) { // Handle successful download
            // A missing cover still counts as a success: ERROR_DOWNLOADING_COVER is sent first,
            // then FINISHED for the same file.
            if (audioDownloaded.coverPath == null)
                updateState(
                    DownloadAudioState.ERROR_DOWNLOADING_COVER,
                    audioToDownload,
                    audioDownloaded
                )

            updateState(DownloadAudioState.FINISHED, audioToDownload, audioDownloaded)

            // Only a successful download can trigger the overall FINISHED, which is sent with no
            // audio attached.
            if (currentAudioIndex == audioListSize) { // Handle all downloads done
                Log.i(LOG_TAG, "ALL FINISHED")
                updateState(DownloadAudioState.FINISHED)
            }
        } else { // Handle download of audio issue
            deleteFiles(audioDownloaded)
            updateState(DownloadAudioState.ERROR_DOWNLOADING_AUDIO, audioToDownload)
        }
    }

    /**
     * Both flags are set before stopping, so the loop ends and handleDownloadResult reports
     * STOPPED for the halted file.
     */
    private fun abort() {
        downloadHelper.isDownloadStopped = true
        isStopped = true
        stop()
    }

    private fun stop() {
        // stopForeground(true) also removes the foreground notification.
        @Suppress("DEPRECATION")
        stopForeground(true)
        stopSelf()
    }

    /**
     * Binding is not supported; clients use the companion functions instead.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }
}
