package evdarix.milibrisreader

import android.content.Context

import androidx.work.Operation
import androidx.work.WorkManager

/**
 * Access to WorkManager for the widgets' periodic work, which is enqueued and cancelled by its
 * unique name.
 */
class WorkManagerRepository private constructor(@JvmField val workManager: WorkManager) {

    /** Cancels the unique work [name]. */
    fun cancel(name: String): Operation = workManager.cancelUniqueWork(name)

    fun cancelUniqueWork(name: String): Operation = workManager.cancelUniqueWork(name)

    fun cancelByTag(tag: String): Operation = workManager.cancelAllWorkByTag(tag)

    companion object {
        @JvmStatic
        fun getInstance(context: Context): WorkManagerRepository =
            WorkManagerRepository(WorkManager.getInstance(context))
    }
}
