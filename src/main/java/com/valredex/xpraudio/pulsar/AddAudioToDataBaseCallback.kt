package com.valredex.xpraudio.pulsar

import com.valredex.xpraudio.storage.db.DataBase
import com.valredex.xpraudio.storage.db.entities.AudioEntity
import com.valredex.xpraudio.storage.utils.isValidRowNumberFromRoom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A callback that inserts the prepared [AudioEntity] into the internal database when the
 * preceding step succeeded.
 *
 * @param callback The final callback to be executed on the main thread with a boolean
 * indicating the overall success of the operation.
 * @param dataBase The database instance for performing the insertion.
 * @param audioEntity The [AudioEntity] to insert.
 * @param isSuccess A boolean flag indicating whether the preceding operation was successful.
 */
internal class AddAudioToDataBaseCallback(
    private val callback: (Boolean) -> Unit,
    private val dataBase: DataBase,
    private val audioEntity: AudioEntity,
) : (Boolean) -> Unit {
    /**
     * Runs the upsert only when the preceding step succeeded, so a failed step never writes a row.
     */
    override fun invoke(isSuccess: Boolean) {
        if (isSuccess) {
            // The upsert runs later on Pulsar.ioScope, so invoke returns before the result is
            // known.
            Pulsar.ioScope.launch {
                // Perform the potentially long-running database operation off the main thread.
                val rowNumber = dataBase.audioDao().upsert(audioEntity)
                // Only the success path switches to Main; the failure branch below calls back on
                // the invoking thread.
                withContext(Dispatchers.Main) {
                    // Invoke the original callback with the final result.
                    callback(isValidRowNumberFromRoom(rowNumber))
                }
            }
        } else {
            // If the preceding step failed, the operation is considered a failure.
            callback(false)
        }
    }
}
