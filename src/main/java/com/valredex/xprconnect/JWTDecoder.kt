package com.valredex.xprconnect

import android.util.Base64
import android.util.Log
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.regex.Pattern

/**
 * Reads claims from the payload of a dot-separated JWT string. Each getter decodes the middle
 * segment from URL-safe Base64 as UTF-8 JSON and then reads one field. Any decoding or parsing
 * failure is logged and turned into null, and a null token returns null without decoding.
 */
class JWTDecoder(private val JWTEncoded: String?) {
    companion object {
        private const val tag = "JWTDecoder"
    }

    fun getGoogleId(): String? {
        val jwtEncoded = JWTEncoded ?: return null

        val body = decodeBody(jwtEncoded)
        // Reads the standard sub claim. A missing claim gives null.
        val id = body?.get("sub")?.asString

        Log.d(tag, "GoogleId = $id")
        return id
    }

    fun getAppleId(): String? {
        val jwtEncoded = JWTEncoded ?: return null

        val body = decodeBody(jwtEncoded)
        // Follows firebase, then identities, then apple.com. Any missing level yields null through
        // the safe calls.
        val appleIds = body?.get("firebase")?.asJsonObject?.
                        get("identities")?.asJsonObject?.
                            get("apple.com")?.asJsonArray
        // Only the first id in the array is used. An empty array gives null.
        val id = if (appleIds != null && !appleIds.isEmpty()) appleIds.get(0).asString else null

        return id
    }

    private fun decodeBody(strEncoded: String): JsonObject? {
        try {
            val split = Pattern.compile("\\.")
            // Segment 1 is the payload. A token with fewer than two segments throws inside this
            // try and returns null.
            val parts = split.split(strEncoded)
            Log.d(tag, "Body: " + getJson(parts[1]))
            // The payload is decoded twice, once for the log and once for parsing. Non-object JSON
            // throws and is caught below.
            return JsonParser.parseString(getJson(parts[1])).asJsonObject
        } catch (e: Exception) {
            Log.e(tag, "Cannot decode JWT, ${e.message}")
            return null
        }
    }

    private fun getJson(strEncoded: String): String {
        // Invalid Base64 throws IllegalArgumentException, which the caller's catch turns into
        // null.
        val decodeBytes = Base64.decode(strEncoded, Base64.URL_SAFE)
        return String(decodeBytes, Charset.forName("UTF-8"))
    }
}
