/*
 * Outcome of a data load: the list of blocks on success, or a UIEvent on error.
 */
package com.zenlano.lib.objects

import com.zenlano.lib.events.UIEvent

sealed class DataViewModelResponse : ViewModelResponse() {
    data class Success(val result: List<BlockALaUne>) : DataViewModelResponse()
    data class Error(val error: UIEvent) : DataViewModelResponse()
}
