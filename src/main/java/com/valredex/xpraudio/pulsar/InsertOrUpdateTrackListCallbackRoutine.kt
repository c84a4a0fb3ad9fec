/*
 * Turns the row id returned by an upsert into a success flag for an optional callback.
 */
package com.valredex.xpraudio.pulsar

import com.valredex.xpraudio.storage.utils.isValidRowNumberFromRoom

internal class InsertOrUpdateTrackListCallbackRoutine(
    private val rowId: Long,
    private val callback: ((Boolean) -> Unit)?,
) {

    operator fun invoke() {
        val isValidRowNumber = rowId.isValidRowNumberFromRoom()
        // When no callback was given, the validity check still runs but nothing is reported.
        callback?.invoke(isValidRowNumber)
    }
}
