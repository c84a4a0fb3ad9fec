package com.zenlano.start

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Registered with surefire (app/pom.xml): an exception on a background thread is printed instead of
 * ending the test VM (Firebase Sessions' client, for one, fails that way under Robolectric, whose
 * service binding hands it no binder).
 */
class CrashPrinter : RunListener() {
    override fun testRunStarted(description: Description?) {
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            println("== crash in ${thread.name}:")
            e.printStackTrace(System.out)
        }
    }
}
