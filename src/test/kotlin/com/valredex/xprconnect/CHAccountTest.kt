/*
 * Runs CHAuthManager's customer-hub account calls against a LocalServer bound to the port of
 * CHService.baseUrl, so every request the library sends lands here and is recorded. Each test
 * fills answers with a status and JSON body per path and makes one call with a Result. It then
 * blocks on that Result for up to 10 s. Finally it checks the decoded value or error, the recorded
 * request, and what reached XPRConnect.profile and the Room DAOs. setUp waits for XPRConnect's
 * init before opening the server, and it empties the profile and trial tables and the in-memory
 * profile.
 */
package com.valredex.xprconnect

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.google.gson.JsonObject
import com.valredex.LocalServer
import com.valredex.Received
import com.valredex.waitFor
import com.valredex.xprconnect.database.DBManager
import com.valredex.xprconnect.database.entities.ProfileEntity
import com.valredex.xprconnect.database.entities.TrialPeriodEntity
import com.valredex.xprconnect.network.Callback
import com.valredex.xprconnect.network.ch.CHService
import com.valredex.xprconnect.network.ch.convertCHTrialPeriodToTrialPeriodEntity
import com.valredex.xprconnect.network.ch.objects.CHToken
import com.valredex.xprconnect.network.ch.objects.CHTrialPeriod
import com.valredex.xprconnect.network.ch.objects.errors.CHError
import com.valredex.xprconnect.network.ch.objects.errors.CHViolation
import com.valredex.xprconnect.providers.CHAuthManager
import java.net.URI
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Customer-hub account calls (CHAuthManager -> CHRepo -> CHService -> CHResponseHandler) against a local server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CHAccountTest {

    /**
     * Records whichever of the three callbacks fires. Each callback counts the latch down once, so
     * await returns after the first answer.
     */
    private class Result<T> : Callback<T> {
        val done = CountDownLatch(1)
        var value: T? = null; var code: Int? = null; var error: CHError? = null; var notInit: String? = null
        override fun onSuccess(response: T) { value = response; done.countDown() }
        override fun onError(code: Int?, error: CHError?) { this.code = code; this.error = error; done.countDown() }
        override fun onNotInitError(message: String) { notInit = message; done.countDown() }
        /**
         * Fails the test if no callback arrives within 10 s, and returns the Result itself so its
         * fields can be read in the same expression.
         */
        fun await() = apply { assertTrue("no answer", done.await(10, TimeUnit.SECONDS)) }
    }

    /**
     * Path to status and body. Paths not listed get LocalServer's default 404 with an empty body.
     */
    private val answers = mutableMapOf<String, Pair<Int, String>>()
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        // Reset before setup, so the wait below sees this run's init and not a true left by an
        // earlier test.
        XPRConnect.initLiveData.value = false
        XPRConnect.setup(RuntimeEnvironment.getApplication())
        waitFor("init") { XPRConnect.initLiveData.value == true }
        // the app's setting (manifest meta-data) points the library at this server's port
        server = LocalServer(URI(CHService.baseUrl).port) { r: Received, _ -> answers[r.path]?.let { it.first to it.second.toByteArray() } }
        // Both DAO deletes run on Dispatchers.IO, and runBlocking waits until they are done.
        runBlocking(Dispatchers.IO) { XPRConnect.profilDao!!.delete(); XPRConnect.trialPeriodDao!!.delete() }
        XPRConnect.profile = null
        waitFor("no profile") { XPRConnect.profile == null }
    }

    @After
    fun tearDown() = server.stop()

    /**
     * A blocking read of the stored profile row on the IO dispatcher.
     */
    private fun storedProfile(): ProfileEntity? = runBlocking(Dispatchers.IO) { XPRConnect.profilDao!!.get() }

    @Test
    fun loginSendsCredentialsAndStoresToken() {
        answers["/api/login"] = 200 to """{"token":"jwt1","refresh_token":"refresh1"}"""
        val result = Result<CHToken>()
        CHAuthManager().login("a@b.fr", "secret", result)
        assertEquals(CHToken("jwt1", "refresh1"), result.await().value)

        // single() also checks that exactly one request was sent.
        val request = server.requests.single()
        assertEquals("POST", request.method)
        // LocalServer lowercases header names, so "accept" matches whatever case was sent.
        assertEquals("application/json", request.headers["accept"])
        assertTrue(request.body.contains("\"username\":\"a@b.fr\"") && request.body.contains("\"password\":\"secret\""))
        // Saving the token is asynchronous, so the test polls both the in-memory profile and the
        // database.
        waitFor("token in memory and in the database") {
            XPRConnect.profile?.chToken?.token == "jwt1" && storedProfile()?.chToken?.token == "jwt1"
        }
    }

    @Test
    fun refreshedTokenReplacesStoredOne() {
        answers["/api/login"] = 200 to """{"token":"jwt1","refresh_token":"refresh1"}"""
        // This call's own result is ignored; the login only has to be stored.
        CHAuthManager().login("a@b.fr", "secret", Result<CHToken>())
        waitFor("login stored") { XPRConnect.profile?.chToken?.token == "jwt1" && storedProfile() != null }

        answers["/api/token/refresh"] = 200 to """{"token":"jwt2","refresh_token":"refresh2"}"""
        val result = Result<CHToken>()
        CHAuthManager().refreshToken(result)
        assertEquals("jwt2", result.await().value?.token)
        // The refresh request carries the refresh token stored by the login.
        assertTrue(server.requests.last().body.contains("\"refresh_token\":\"refresh1\""))
        // What the next start reads back (DBManager.initProfile) must be the new token.
        waitFor("refreshed token in the database") { storedProfile()?.chToken?.token == "jwt2" }
    }

    @Test
    fun validationErrorIsDecodedAsViolationsAndAuthErrorKeepsItsMessage() {
        // An HTTP 400 whose body holds a violations array.
        answers["/api/user/register"] = 400 to
            """{"type":"t","title":"An error occurred","detail":"email: exists","violations":[{"propertyPath":"email","message":"Cette adresse e-mail existe déjà"}]}"""
        val register = Result<ProfileEntity>()
        CHAuthManager().register(JsonObject().apply { addProperty("email", "a@b.fr") }, register)
        register.await()
        assertEquals(400, register.code)
        // A body with violations is decoded as CHViolation, down to each property path.
        assertEquals("email", (register.error as CHViolation).violations!!.single().propertyPath)

        // A 401 body with only code and message.
        answers["/api/user/me"] = 401 to """{"code":401,"message":"Expired JWT Token"}"""
        val me = Result<ProfileEntity>()
        CHAuthManager().me(CHToken("old", "r"), me)
        me.await()
        assertEquals(401, me.code)
        // Without violations, the error stays a plain CHError that keeps the server's message.
        assertFalse(me.error is CHViolation)
        assertEquals("Expired JWT Token", me.error?.message)
        // The token passed to me is sent as a Bearer authorization header.
        assertEquals("Bearer old", server.requests.last().headers["authorization"])
    }

    @Test
    fun callsBeforeInitAndWithoutTokenSendNothing() {
        XPRConnect.initLiveData.value = false
        val login = Result<CHToken>()
        CHAuthManager().login("a@b.fr", "secret", login)
        // Before init the call ends in onNotInitError.
        assertTrue(login.await().notInit != null)

        XPRConnect.initLiveData.value = true
        val refresh = Result<CHToken>()
        CHAuthManager().refreshToken(refresh)
        // With init done but no stored token, refresh fails locally with this message.
        assertEquals("No token has been found", refresh.await().error?.message)
        // Neither call reached the server.
        assertTrue(server.requests.isEmpty())
    }

    @Test
    fun emailCheckCountsOnlyCode200AsValid() {
        answers["/api/user/isValidEmail"] = 200 to """{"code":200,"message":"ok"}"""
        val valid = Result<Boolean>()
        CHAuthManager().isValidEmail(JsonObject().apply { addProperty("email", "a@b.fr") }, valid)
        assertEquals(true, valid.await().value)

        // The HTTP status is 200, but the body's code is 404.
        answers["/api/user/isValidEmail"] = 200 to """{"code":404,"message":"unknown email"}"""
        val unknown = Result<Boolean>()
        CHAuthManager().isValidEmail(JsonObject().apply { addProperty("email", "x@b.fr") }, unknown)
        // Validity is read from the body's code: anything but 200 comes back through onError with
        // that code and message.
        assertEquals(404, unknown.await().code)
        assertEquals("unknown email", unknown.error?.message)
    }

    @Test
    fun meUpdatesStoredProfileKeepingToken() {
        // A signed-in profile as the start loads it from the database.
        val signedIn = ProfileEntity(0, null, null, null, null, null, null, null, null, false, false, false, null, CHToken("jwt", "r"), null, null)
        // Inserted and then loaded by initProfile; join waits until the load job is done.
        runBlocking(Dispatchers.IO) { XPRConnect.profilDao!!.insert(signedIn) }
        runBlocking { DBManager.initProfile().join() }
        waitFor("profile loaded") { XPRConnect.profile?.chToken?.token == "jwt" }

        // The me response has no token field.
        answers["/api/user/me"] = 200 to
            """{"email":"a@b.fr","premium":true,"subscription":{"name":"n","type":"mobile","endDate":"2030-01-01"}}"""
        val result = Result<ProfileEntity>()
        CHAuthManager().me(XPRConnect.profile!!.chToken!!, result)
        val profile = result.await().value!!
        // The returned profile still carries the token already held.
        assertEquals("jwt", profile.chToken?.token)
        // Premium comes from the flag, mobile premium from the subscription type "mobile".
        assertTrue(profile.premium && profile.chSubscription!!.isPremiumMobile)
        // The database row is updated too, with the token kept.
        waitFor("updated profile stored") { storedProfile()?.email == "a@b.fr" && storedProfile()?.chToken?.token == "jwt" }
    }

    @Test
    fun trialPeriodIsFetchedConvertedStoredAndEnded() {
        answers["/api/mobile/device/dev-1"] = 200 to
            """{"installationDate":"2024-01-02T00:00:00+00:00","serverDate":"2024-01-09T00:00:00+00:00","isEnded":false}"""
        val result = Result<TrialPeriodEntity>()
        CHAuthManager().fetchTrialPeriodInfo("dev-1", result)
        val trial = result.await().value!!
        // 7 × 86,400,000 = 604,800,000 ms between server date and installation date.
        assertEquals(7L * 24 * 3600 * 1000, trial.serverDate - trial.installationDate)
        assertFalse(trial.isEnded)

        val live = CHAuthManager().getTrialPeriodEntity()!!
        // Room LiveData only loads while it has an active observer, so an empty observer keeps it
        // live.
        live.observeForever { }
        waitFor("trial stored") { live.value?.installationDate == trial.installationDate }
        CHAuthManager().endTrialPeriod()
        // endTrialPeriod's change reaches the stored row, which the LiveData then delivers.
        waitFor("trial ended") { live.value?.isEnded == true }
    }

    @Test
    fun trialPeriodDateRules() {
        // No installation date recorded -> -1; epoch seconds -> ms; an unreadable date -> no entity.
        val noInstall = convertCHTrialPeriodToTrialPeriodEntity(CHTrialPeriod("", "1704067200", true))!!
        assertEquals(-1L, noInstall.installationDate)
        // 1,704,067,200 seconds × 1,000 = 1,704,067,200,000 ms.
        assertEquals(1704067200000L, noInstall.serverDate)
        assertTrue(noInstall.isEnded)
        // The fractional part of the ISO string adds 123 ms, and a date-only server date is still
        // accepted.
        assertEquals(1704067200123L,
            convertCHTrialPeriodToTrialPeriodEntity(CHTrialPeriod("2024-01-01T00:00:00.123Z", "2024-01-01", false))!!.installationDate)
        // The unreadable server date makes the whole conversion return null.
        assertNull(convertCHTrialPeriodToTrialPeriodEntity(CHTrialPeriod("2024-01-01", "yesterday", false)))
    }

    @Test
    fun startLoadsSignedInProfileAndPremiumIsStored() {
        val signedIn = ProfileEntity(0, null, null, null, "a@b.fr", null, null, null, null, false, false, false, null, CHToken("t", "r"), null, null)
        runBlocking(Dispatchers.IO) { XPRConnect.profilDao!!.insert(signedIn) }
        runBlocking { DBManager.initProfile().join() }
        waitFor("profile loaded") { XPRConnect.profile?.chToken?.token == "t" }
        // updatePremiumState writes the flag both to memory and to the stored row.
        XPRConnect.updatePremiumState(true)
        waitFor("premium stored") { storedProfile()?.premium == true && XPRConnect.profile?.premium == true }
    }

    @Test
    fun startDropsAnonymousProfile() {
        // Has neither email nor token.
        val anonymous = ProfileEntity(0, null, null, null, null, null, null, null, null, false, false, false, null, null, null, null)
        runBlocking(Dispatchers.IO) { XPRConnect.profilDao!!.insert(anonymous) }
        runBlocking { DBManager.initProfile().join() }
        // Loading at start deletes this row instead of keeping it.
        waitFor("anonymous profile deleted") { storedProfile() == null }
    }
}
