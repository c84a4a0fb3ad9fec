/*
 * Each member sends a bridge call with a fixed id (children 3, close 2, getService 1) and casts
 * the returned value to the member's type.
 */
package evdarix.milibrisreader

internal class ZiplineServiceProxy(private val bridge: Bridge) : ZiplineService, BridgedService {
    override val children: Set<String>
        get() {
            return bridge.call(this, 3, arrayOf<Any?>()) as Set<String>
        }
    override fun close(): Unit {
        bridge.call(this, 2, arrayOf<Any?>()) as Unit
    }
    override fun getService(name: String): ZiplineBinding? {
        return bridge.call(this, 1, arrayOf<Any?>(name)) as ZiplineBinding?
    }
}
