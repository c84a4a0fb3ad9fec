package com.zenlano.lib.push

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.core.app.JobIntentService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.LocalApiServer
import java.io.File
import java.net.BindException
import java.time.Duration

/**
 * The system's part for a JobIntentService: its work, handed to onHandleWork on a worker thread as
 * JobScheduler does (Robolectric's JobScheduler keeps no work); the main looper runs meanwhile.
 */
fun runWork(cls: Class<out JobIntentService>, work: Intent) {
    val service = Robolectric.buildService(cls).create().get()
    val handle = JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
        .apply { isAccessible = true }
    val worker = Thread { handle.invoke(service, work) }.apply { start() }
    while (worker.isAlive) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    idle()
}

/** An explicit broadcast, delivered to the receiver it names as the system would. */
fun deliver(context: Context, intent: Intent) {
    context.sendBroadcast(intent)
    idle()
}

/** Background threads (Volley, Glide) get a moment; the main looper runs what they posted. */
fun idle() = repeat(10) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }

/** Like idle, until [done] holds (at most about 10 s). */
fun idleUntil(done: () -> Boolean) {
    repeat(100) { if (done()) return; Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
}

/** The server replacement on 127.0.0.1:8080 serving a test folder; waits while another run holds the port. */
fun serve(folder: String): LocalApiServer {
    val dir = File(LocalApiServer::class.java.getResource(folder)!!.toURI())
    repeat(120) { try { return LocalApiServer.start(8080, dir) } catch (e: BindException) { Thread.sleep(1000) } }
    return LocalApiServer.start(8080, dir)
}

/**
 * A crash on a library's background thread (Firebase Sessions finds no service binder here) is
 * printed instead of going to Crashlytics' handler, which ends the test JVM.
 */
fun printCrashes() = Thread.setDefaultUncaughtExceptionHandler { thread, e ->
    println("== crash in ${thread.name}:")
    e.printStackTrace(System.out)
}
