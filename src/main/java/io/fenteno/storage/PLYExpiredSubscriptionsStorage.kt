/*
 * Keeps the user's expired subscriptions in memory and mirrors them to a JSON file in a cache
 * folder. At startup, the init block creates the folder and an empty file once the SDK is
 * initialized. load reads the file on the IO dispatcher to replace the in-memory list. set
 * replaces the list, passes it to the session manager, and schedules a save. Each save cancels the
 * previous pending write and launches a new one in this object's own job, which close cancels.
 */
package io.fenteno.storage

import io.fenteno.common.PLYCoroutineScope
import io.fenteno.common.fentenoScope
import io.fenteno.ext.LogLevel
import io.fenteno.ext.PLYEnvironment
import io.fenteno.ext.PLYLogger
import io.fenteno.managers.PLYManager
import io.fenteno.managers.PLYSessionManager
import io.fenteno.models.PLYSubscriptionData
import io.fenteno.network.PLYJsonProvider
import io.fenteno.views.currentDate
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.encodeToStream

object PLYExpiredSubscriptionsStorage : PLYCoroutineScope {

    private const val FILE_NAME = "user_expired_subscriptions.json"

    /**
     * The list is swapped for a new instance rather than edited in place; readers only ever get a
     * copy from expiredSubscriptions().
     */
    private var expiredSubscriptions: MutableList<PLYSubscriptionData> = mutableListOf()
    override val job: CompletableJob = SupervisorJob()
    /**
     * Holds the latest launched write, so a new save can cancel one still pending.
     */
    private var saveJob: Job? = null
    /**
     * Set after any read attempt, even a failed one, but stays false when load finds no file.
     */
    internal var fileRead = false

    internal val folder: File by lazy {
        // With no context the parent is null, so java.io.File treats "fenteno" as a relative path.
        File(PLYManager.safeContext?.cacheDir, "fenteno")
    }

    internal fun hasFile(): Boolean {
        // list() returns null when the folder is missing or unreadable, which counts as no file.
        return folder.list()?.toList()?.contains(FILE_NAME) ?: false
    }

    internal suspend fun readFromFile(stream: FileInputStream?) {
        stream ?: return

        val expiredSubscriptions: List<PLYSubscriptionData>? = try {
            val jsonString = stream.readBytes().toString(Charsets.UTF_8)
            // The empty file created at startup ends up here and leaves the current list
            // untouched.
            if (jsonString.isBlank()) return
            PLYJsonProvider.json.decodeFromString(ListSerializer(PLYSubscriptionData.serializer()), jsonString)
        } catch (e: Throwable) {
            PLYLogger.e("Error retrieving user expired subscriptions from cache", e)
            null
        }

        // A decode failure yields null, which keeps the previous list instead of clearing it.
        expiredSubscriptions?.let {
            this.expiredSubscriptions = mutableListOf()
            this.expiredSubscriptions.addAll(it)
        }
    }

    /**
     * The lock on this object stops two save jobs from encoding into their streams at the same
     * time.
     */
    @Synchronized
    internal fun saveInFile(stream: FileOutputStream) {
        try {
            PLYJsonProvider.json.encodeToStream(
                serializer = ListSerializer(PLYSubscriptionData.serializer()),
                value = expiredSubscriptions,
                stream = stream
            )
        } catch (e: Throwable) {
            PLYLogger.internalLog(e.message ?: "Saving user expired subscriptions failed", e, logLevel = LogLevel.ERROR)
        }
    }

    init {
        // Make sure the cache folder and file exist once the SDK is initialized
        fentenoScope.launch(Dispatchers.IO) {
            // Before initialization nothing is created, so load stays a no-op until the file
            // exists.
            if (!PLYManager.isInitialized()) return@launch
            try {
                if (folder.exists().not()) {
                    folder.mkdirs()
                }
                if (!hasFile()) {
                    File(folder, FILE_NAME).createNewFile()
                }
            } catch (e: Throwable) {
                PLYLogger.log(e.message ?: "Creating $FILE_NAME in $folder failed", e, LogLevel.INFO)
            }
        }
    }

    internal fun close() {
        // This cancels pending saves launched in this scope but not the startup work in
        // fentenoScope.
        job.cancel()
    }

    internal fun expiredSubscriptions(): List<PLYSubscriptionData> {
        return expiredSubscriptions.toList()
    }

    internal suspend fun load() {
        withContext(Dispatchers.IO) {
            if (!hasFile()) return@withContext

            try {
                FileInputStream(File(folder, FILE_NAME)).use { readFromFile(it) }
            } catch (e: Throwable) {
                PLYLogger.internalLog(e.message ?: "Read user expired subscriptions failed", e, logLevel = LogLevel.INFO)
            } finally {
                fileRead = true
            }
        }
    }

    internal fun save() {
        // Cancellation is cooperative: a write already inside encodeToStream may still complete,
        // and the isActive check only skips a job cancelled before it starts.
        saveJob?.cancel()
        saveJob = launch(Dispatchers.IO) {
            if (!isActive) return@launch

            try {
                // FileOutputStream truncates the file first, so each save rewrites the whole list.
                FileOutputStream(File(folder, FILE_NAME)).use { saveInFile(it) }
            } catch (e: Throwable) {
                PLYLogger.internalLog(
                    e.message ?: "Creating $FILE_NAME in $folder failed",
                    e,
                    logLevel = LogLevel.ERROR
                )
            }
        }
    }

    fun set(new: List<PLYSubscriptionData>) {
        expiredSubscriptions.run {
            clear()
            expiredSubscriptions = mutableListOf()
            expiredSubscriptions.addAll(new)
        }
        PLYSessionManager.updateExpiredSubscriptionsStorage(
            new
        )
        save()

        // Any sandbox subscription resets the last call date
        if (new.all { it.data.environment != PLYEnvironment.SANDBOX }) {
            PLYManager.storage.setLastCallSubscription(currentDate)
        } else {
            PLYManager.storage.setLastCallSubscription(null)
        }
    }
}
