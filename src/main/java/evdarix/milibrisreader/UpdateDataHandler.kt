/*
 * Applies a transform to the held state under a mutex, and only while initialization is still in
 * progress. When the result differs, it is written through the writer before the holder is
 * updated.
 */
package evdarix.milibrisreader

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class UpdateDataHandler<T>(
    private val mutex: Mutex,
    private val initializerState: InitializerState,
    private val dataHolder: StateHolder<T>,
    private val stateStoreWriter: DataWriter<T>
) {
    suspend fun updateData(transform: suspend (t: T) -> T): T {
        return mutex.withLock {
            check(!initializerState.isComplete) {
                "InitializerApi.updateData should not be called after initialization is " +
                    "complete."
            }

            val currentState = dataHolder.value
            val newData = transform(currentState)

            // An equal result causes no write; because the write comes first, the holder stays
            // unchanged if writeData throws.
            if (newData != dataHolder.value) {
                stateStoreWriter.writeData(newData, false)
                dataHolder.value = newData
            }

            return dataHolder.value
        }
    }
}
