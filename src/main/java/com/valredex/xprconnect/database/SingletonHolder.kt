/*
 * Builds a single instance lazily from an argument, using double-checked locking. The volatile
 * field gives a lock-free fast path, and the creator runs at most once, under the lock, before it
 * is dropped. Any later argument is ignored.
 */
package com.valredex.xprconnect.database

open class SingletonHolder<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile private var instance: T? = null

    fun getInstance(arg: A): T {
        val checkInstance = instance
        if (checkInstance != null) {
            return checkInstance
        }

        return synchronized(this) {
            val checkInstanceAgain = instance
            if (checkInstanceAgain != null) {
                checkInstanceAgain
            } else {
                val created = creator!!(arg)
                instance = created
                creator = null
                created
            }
        }
    }
}
