package evdarix.milibrisreader

import android.content.Context

/**
 * A context handed to a task, with the kind of work it is held for (22 for unpacking an issue).
 */
class ContextHolder(@JvmField val context: Context, @JvmField val kind: Int)
