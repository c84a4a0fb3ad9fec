/*
 * Decodes customer-hub JSON into CH objects and trial-period dates into milliseconds. Token,
 * simple-result and trial-period decoding read named fields by hand, a profile goes through Gson
 * reflection, and an error body picks between CHViolation and CHError from its keys.
 * CHErrorDeserializer exposes decodeCHError to Gson, so error bodies converted by Retrofit take
 * the same path. convertCHTrialPeriodToTrialPeriodEntity then turns a decoded trial period's date
 * strings into an entity through parseCHDate.
 */
package com.valredex.xprconnect.network.ch

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.valredex.xprconnect.database.entities.TrialPeriodEntity
import com.valredex.xprconnect.network.ch.objects.CHProfile
import com.valredex.xprconnect.network.ch.objects.CHSimpleResult
import com.valredex.xprconnect.network.ch.objects.CHToken
import com.valredex.xprconnect.network.ch.objects.CHTrialPeriod
import com.valredex.xprconnect.network.ch.objects.errors.CHError
import com.valredex.xprconnect.network.ch.objects.errors.CHViolation
import com.valredex.xprconnect.network.ch.objects.errors.Violation
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Turns customer-hub JSON bodies into CH objects; each decode returns null when the body does not
 * hold the expected object.
 */
class CHDecoder {

    private val gson = Gson()

    /**
     * Gson's parse and mapping errors are RuntimeExceptions, so a malformed body is logged and
     * yields null.
     */
    fun decodeCHProfile(body: JsonObject): CHProfile? = try {
        gson.fromJson(body, CHProfile::class.java)
    } catch (e: RuntimeException) {
        Log.e(tag, "Cannot decode CHProfile: ${e.message}")
        null
    }

    /**
     * The token answer holds "token" and "refresh_token".
     */
    fun decodeCHToken(body: JsonObject): CHToken? {
        val token = body.stringOrNull("token")
        // Both snake_case and camelCase spellings of the refresh token are accepted; unless both
        // tokens are present, the result is null.
        val refreshToken = body.stringOrNull("refresh_token") ?: body.stringOrNull("refreshToken")
        return if (token != null && refreshToken != null) CHToken(token, refreshToken) else null
    }

    fun decodeCHSimpleResult(body: JsonObject): CHSimpleResult? {
        // The code must be a JSON number; a quoted "200" makes the whole result null.
        val code = body.get("code")?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }?.asInt
            ?: return null
        return CHSimpleResult(code, body.stringOrNull("message"))
    }

    fun decodeCHTrialPeriod(body: JsonObject): CHTrialPeriod? {
        // A missing installation date becomes an empty string, which the entity conversion turns
        // into -1; only serverDate is required.
        val installationDate = body.stringOrNull("installationDate") ?: ""
        val serverDate = body.stringOrNull("serverDate") ?: return null
        // A non-boolean primitive is read through its string, so only "true" in any letter case
        // counts; a missing field is false.
        val isEnded = body.get("isEnded")?.takeIf { it.isJsonPrimitive }?.asBoolean ?: false
        return CHTrialPeriod(installationDate, serverDate, isEnded)
    }

    /**
     * A validation error ("violations") becomes a CHViolation, any other body a CHError.
     */
    fun decodeCHError(json: JsonElement): CHError {
        // A non-object keeps its JSON text as the message, so a string body arrives with its
        // quotes.
        if (!json.isJsonObject) return CHError(null, json.toString())
        val body = json.asJsonObject
        if (body.has("violations")) {
            val listType = object : TypeToken<List<Violation>>() {}.type
            // Violations that fail to map still give a CHViolation, with a null list.
            val violations: List<Violation>? = try {
                gson.fromJson(body.get("violations"), listType)
            } catch (e: RuntimeException) {
                null
            }
            return CHViolation(
                body.stringOrNull("type") ?: "",
                body.stringOrNull("title") ?: "",
                body.stringOrNull("detail") ?: "",
                violations
            )
        }
        val code = body.get("code")?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }?.asInt
        // The message falls back from "message" to "detail" to "title"; the code stays null unless
        // it is numeric.
        val message = body.stringOrNull("message") ?: body.stringOrNull("detail") ?: body.stringOrNull("title")
        return CHError(code, message)
    }

    internal class CHErrorDeserializer : JsonDeserializer<CHError> {
        override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): CHError =
            CHDecoder().decodeCHError(json)
    }

    /**
     * JSON null, objects and arrays give null; numbers and booleans come back as their text.
     */
    private fun JsonObject.stringOrNull(name: String): String? =
        get(name)?.takeIf { it.isJsonPrimitive }?.asString

    companion object {
        private const val tag = "CHDecoder"
    }
}

/**
 * Dates of a CHTrialPeriod as milliseconds. An empty installation date means none was recorded
 * and gives -1; a date that cannot be read makes the whole conversion null.
 */
fun convertCHTrialPeriodToTrialPeriodEntity(chTrialPeriod: CHTrialPeriod): TrialPeriodEntity? {
    // A blank installation date gives -1, while an unreadable one, like an unreadable server date,
    // makes the whole result null.
    val installationDate =
        if (chTrialPeriod.installationDate.isBlank()) -1L
        else parseCHDate(chTrialPeriod.installationDate) ?: return null
    val serverDate = parseCHDate(chTrialPeriod.serverDate) ?: return null
    return TrialPeriodEntity(
        installationDate = installationDate,
        serverDate = serverDate,
        isEnded = chTrialPeriod.isEnded
    )
}

/**
 * ISO 8601 dates as the API writes them (with or without milliseconds and offset), or a number
 * of seconds or milliseconds since the epoch.
 */
private fun parseCHDate(date: String): Long? {
    val value = date.trim()
    // Numbers below 100_000_000_000 are taken as seconds and multiplied by 1000, so 5 becomes
    // 5000; larger ones are already milliseconds.
    value.toLongOrNull()?.let { return if (it < 100_000_000_000L) it * 1000 else it }
    val patterns = listOf(
        "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
        "yyyy-MM-dd'T'HH:mm:ssXXX",
        "yyyy-MM-dd'T'HH:mm:ss",
        "yyyy-MM-dd HH:mm:ss",
        "yyyy-MM-dd"
    )
    // Patterns go from most to least specific because parse may read only a prefix, so
    // "yyyy-MM-dd" would accept a full timestamp and drop its time. Patterns without an offset use
    // the device's time zone, strict mode rejects out-of-range fields, and a pattern the platform
    // cannot build throws IllegalArgumentException and is skipped.
    for (pattern in patterns) {
        try {
            val format = SimpleDateFormat(pattern, Locale.US)
            format.isLenient = false
            return format.parse(value)?.time ?: continue
        } catch (e: ParseException) {
        } catch (e: IllegalArgumentException) {
        }
    }
    return null
}
