/*
 * Turns an incoming bridged call into a call on a flow-related service, chosen by the id given at
 * construction. Every branch returns Unit.
 */
package evdarix.milibrisreader

internal class FlowFunctionBinding(name: String, signature: String, parameterTypes: List<*>, firstSerializer: ValueSerializer, secondSerializer: ValueSerializer, private val id: Int) : SuspendingServiceFunction(name, signature, parameterTypes, firstSerializer, secondSerializer) {
    override suspend fun dispatch(service: BridgedService, arguments: List<Any?>): Any? {
        // 0 emits the first argument into a collector; 1 and any other id make a flow or
        // state-flow service collect into the collector passed first.
        when (id) {
            0 -> {
                (service as FlowZiplineCollector<Any?>).emit(arguments[0])
                return Unit
            }
            1 -> {
                (service as FlowZiplineService<Any?>).collect(arguments[0] as FlowZiplineCollector<Any?>)
                return Unit
            }
            else -> {
                (service as StateFlowZiplineService<Any?>).collect(arguments[0] as FlowZiplineCollector<Any?>)
                return Unit
            }
        }
    }
}
