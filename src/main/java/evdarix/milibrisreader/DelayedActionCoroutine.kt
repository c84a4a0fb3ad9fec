/*
 * Runs one action on the owner, picked by variant: 0 syncs at once, and any other value waits
 * 10000 ms and then reports a sync timeout.
 */
package evdarix.milibrisreader

internal class DelayedActionCoroutine(private val variant : Int, private val owner: ArticleSyncManager) {
    suspend fun run() {
        when (variant) {
            0 -> {
                owner.sync()
            }
            else -> {
                SystemPropertyReader.delay(10000L)
                owner.onSyncTimeout()
            }
        }
    }
}
