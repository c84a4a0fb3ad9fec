/*
 * A thread pool usable as an AutoCloseable: close() shuts it down and blocks until all tasks
 * finish. Every task it creates from a runnable and a result value is a RenderEntry, so that value
 * is expected to be a PageState or null.
 */
package evdarix.milibrisreader

import java.util.concurrent.BlockingQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.RunnableFuture
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class AwaitableThreadPoolExecutor(corePoolSize: Int, maximumPoolSize: Int, keepAliveTime: Long, unit: TimeUnit, workQueue: BlockingQueue<Runnable>, tf: ThreadFactory) : ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, tf), AutoCloseable {
    override fun close() {
        // The shared common pool is left running, and an already-terminated pool returns at once.
        if((this as ExecutorService) === ForkJoinPool.commonPool())
            return
        var terminated = isTerminated
        if(terminated)
            return
        shutdown()
        // Set on the first interrupt so that shutdownNow runs only once; waiting continues until
        // termination, and then the thread's interrupt flag is restored.
        var interruptState = 0
        while(!terminated) {
            try {
                terminated = awaitTermination(1, TimeUnit.DAYS)
            } catch (ie: InterruptedException) {
                if(interruptState == 0) {
                    shutdownNow()
                    interruptState = 1
                }
            }
        }
        if(interruptState != 0) {
            Thread.currentThread().interrupt()
        }
    }
    /**
     * A result value that is neither null nor a PageState fails the cast with ClassCastException.
     */
    override fun <T> newTaskFor(runnable: Runnable, value: T): RunnableFuture<T> {
        @Suppress("UNCHECKED_CAST")
        return RenderEntry(runnable, value as PageState?) as RunnableFuture<T>
    }
}
