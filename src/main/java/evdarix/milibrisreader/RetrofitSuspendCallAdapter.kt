/*
 * Adapts a call for a suspend function. callAdapter.j wraps the call, the continuation is read
 * from the last argument, and isUnit chooses between zi5.i and zi5.g. VirtualMachineError,
 * ThreadDeath and LinkageError propagate unchanged. Any other Throwable is passed to zi5.a0 with
 * the continuation, and the COROUTINE_SUSPENDED marker is returned.
 */
package evdarix.milibrisreader

import okhttp3.Call

class RetrofitSuspendCallAdapter(
    requestFactory: dg4?,
    callFactory: Call.Factory?,
    responseConverter: xn0?,
    @JvmField val callAdapter: k50,
    @JvmField val isUnit: Boolean,
) : BaseRetrofitAdapter(requestFactory, callFactory, responseConverter) {

    override fun adapt(call: HttpCall?, args: Array<Any?>): Any? {
        val adapted = callAdapter.j(call) as h50?
        val continuation = args[args.size - 1] as qn0?
        return try {
            if (isUnit) zi5.i(adapted as h50, continuation) else zi5.g(adapted, continuation)
        } catch (e: VirtualMachineError) {
            throw e
        } catch (e: ThreadDeath) {
            throw e
        } catch (e: LinkageError) {
            throw e
        } catch (e: Throwable) {
            zi5.a0(e, continuation)
            vo0.COROUTINE_SUSPENDED
        }
    }
}
