/*
 * Adapts a SessionOwner to the session API. runWithModeSuspending begins a reader, player or
 * controller session on the owner's database, runs the block, and ends the session. Named sessions
 * are delegated to the owner's prepare(), and the owner also serves as the scope.
 */
package evdarix.milibrisreader

class CoroutineSessionAdapter(val owner: SessionOwner) : SessionApi, ScopeProvider {
    override suspend fun awaitReady(): Boolean = owner.database.isInSession()

    override suspend fun <R> runWithNamedSession(name: String, function: (SessionHandle) -> R): R =
        owner.prepare(name).use { function(it) }

    override suspend fun <R> runWithMode(mode: SessionMode, function: suspend (SessionReceiver) -> R): R =
        runWithModeSuspending(mode, function)

    override fun getScope(): SessionScope = owner

    /**
     * Each call opens exactly one session matching the mode and pairs it with one endSession; a
     * block that throws skips markSessionSuccessful.
     */
    suspend fun <R> runWithModeSuspending(mode: SessionMode, function: suspend (SessionReceiver) -> R): R {
        val database = owner.database
        database.isInSession()
        when (mode) {
            SessionMode.Reader -> database.beginReaderSession()
            SessionMode.Player -> database.beginPlayerSession()
            SessionMode.Controller -> database.beginControllerSession()
        }
        // The session is ended on every exit path; it is marked successful only when the block returns.
        try {
            val result = function(SessionReceiver(this, 1))
            database.markSessionSuccessful()
            return result
        } finally {
            database.endSession()
            if (!database.isInSession()) {
                this.javaClass
            }
        }
    }
}
