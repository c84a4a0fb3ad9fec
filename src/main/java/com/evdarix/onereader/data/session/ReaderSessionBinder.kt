package com.evdarix.onereader.data.session

import android.content.Intent
import android.os.Binder
import android.os.Bundle

/**
 * Carries a ReaderSession to the reader's activity inside the starting intent's extras. The
 * session holds live objects (repository, listener), so it travels as a binder, which stays the
 * same object within the app's process.
 */
class ReaderSessionBinder(val session: ReaderSession) : Binder() {

    companion object {
        private const val KEY = "com.evdarix.onereader.readerSession"

        @JvmStatic
        fun from(session: ReaderSession): Bundle = Bundle().apply { putBinder(KEY, ReaderSessionBinder(session)) }

        /** The session an intent carries, or null if it carries none. */
        @JvmStatic
        fun get(intent: Intent?): ReaderSession? =
                (intent?.extras?.getBinder(KEY) as? ReaderSessionBinder)?.session
    }
}
