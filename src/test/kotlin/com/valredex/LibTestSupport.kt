package com.valredex

import android.os.Looper
import com.valredex.xprbilling.XPRBilling
import com.valredex.xprconnect.XPRConnect
import com.valredex.xprconnect.database.DBManager
import com.valredex.xprconnect.database.XPRConnectDB
import com.valredex.xprconnect.network.ch.CHService
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.net.URI
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.CustomerHubServer

/** A request as the local test server received it. */
data class Received(val method: String, val path: String, val headers: Map<String, String>, val body: String)

/**
 * Tiny HTTP server on 127.0.0.1 for the tests: answers each path with the code and body given by
 * [answer] (404 when it returns null, unless it wrote the response itself) and records every request.
 */
class LocalServer(port: Int = 0, private val answer: (Received, HttpExchange) -> Pair<Int, ByteArray>?) {
    val requests = CopyOnWriteArrayList<Received>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        createContext("/") { ex ->
            val received = Received(
                ex.requestMethod, ex.requestURI.path,
                ex.requestHeaders.mapValues { it.value.first() }.mapKeys { it.key.lowercase() },
                ex.requestBody.readBytes().toString(Charsets.UTF_8)
            )
            requests.add(received)
            val answered = answer(received, ex)
            if (ex.responseCode != -1) return@createContext // the answer wrote the response itself
            val (code, body) = answered ?: (404 to ByteArray(0))
            ex.responseHeaders.add("Content-Type", "application/json")
            ex.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        start()
    }
    val url: String get() = "http://127.0.0.1:${server.address.port}/"
    fun stop() = server.stop(0)
}

/** Runs the main looper and waits (up to 10 s) until [condition] holds. */
fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(20)
    }
    fail("timed out waiting for $what")
}

/**
 * The customer-hub replacement on 127.0.0.1, at the port of the app's own setting (which XPRConnect.setup read).
 * XPRBilling is started first, as the launch screen's BillingViewModel does: the profile observer reads it.
 * The profile database is one per process and outlives each test's application, so the profile an
 * earlier test stored is deleted and the app's start-up read is made again before this test begins.
 */
fun startCustomerHub(): CustomerHubServer {
    XPRBilling.init(RuntimeEnvironment.getApplication())
    waitFor("XPRConnect set up") { XPRConnect.initLiveData.value == true }
    runBlocking(Dispatchers.IO) { XPRConnectDB.getInstance(RuntimeEnvironment.getApplication()).profilDao.delete() }
    runBlocking { DBManager.initProfile().join() }
    return CustomerHubServer.start(URI(CHService.baseUrl).port)
}
