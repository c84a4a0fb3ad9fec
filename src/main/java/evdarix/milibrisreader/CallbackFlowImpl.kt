/*
 * A channel-backed flow whose collectInto runs the producer block through the parent class and
 * then requires that the block left its channel closed for sending, throwing IllegalStateException
 * otherwise. fuseWith builds a new flow of the same kind from the stored block with the new
 * context, capacity and overflow settings.
 */
package evdarix.milibrisreader

class CallbackFlowImpl<T>(
    flowFunction: Function2<*, *, *>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : SuspendBlockCoroutine(
    flowFunction,
    context,
    capacity,
    onBufferOverflow
) {
    val flowFunction = flowFunction as CoroutineLambda
    override suspend fun collectInto(scope: ProducerScope<T>) {
        super.collectInto(scope)
        // If the channel is still open here, the block returned without closing it, for example by
        // not ending with awaitClose.
        if (!(scope as ProducerScopeImpl<T>).channel.isClosedForSend) {
            throw IllegalStateException(
                """
            'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.
            Otherwise, a callback/listener may leak in case of external cancellation.
            See callbackFlow API documentation for the details.
            """.trimIndent()
            )
        }
    }

    override fun fuseWith(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ):
            ChannelFlow {

        return CallbackFlowImpl<T>(flowFunction as Function2<*, *, *>, context, capacity, onBufferOverflow)
    }

}
