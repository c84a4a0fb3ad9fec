/*
 * Room type converters that store CHSubscription and CHToken values as Gson JSON text in one
 * column and rebuild them on read. Each pair mirrors the other: a null object is stored as a null
 * column, and a null, empty or malformed JSON string reads back as null instead of throwing.
 */
package com.valredex.xprconnect.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.valredex.xprconnect.network.ch.objects.CHSubscription
import com.valredex.xprconnect.network.ch.objects.CHToken

class Converters {

    @TypeConverter
    fun fromCHSubscriptionToString(subscribtion: CHSubscription?): String? {
        val json = if (subscribtion == null) null else Gson().toJson(subscribtion)

        return if (json == null ) null else json
    }

    @TypeConverter
    fun fromStringToCHSubscription(jsonString: String?): CHSubscription? {
        var chSubscription: CHSubscription? = null
        // An empty string counts the same as null, so a blank column yields no subscription and
        // Gson is never called.
        if (!jsonString.isNullOrEmpty()) {
            try {
                // The anonymous TypeToken subclass captures the full declared type, which Gson
                // needs for its reflective parse.
                val type = object : TypeToken<CHSubscription?>() {}.type
                chSubscription = Gson().fromJson(jsonString, type) as CHSubscription?
            } catch (e: JsonSyntaxException) {
            }
        }
        return chSubscription
    }


    @TypeConverter
    fun fromCHTokenToString(token: CHToken?): String? {
        val json = if (token == null) null else Gson().toJson(token)
        return if (json == null ) null else json
    }

    @TypeConverter
    fun fromStringToCHToken(jsonString: String?): CHToken? {
        var chToken: CHToken? = null
        // Same rules as the subscription reader: null, empty or unparsable text gives a null
        // token.
        if (!jsonString.isNullOrEmpty()) {
            try {
                val type = object : TypeToken<CHToken?>() {}.type
                chToken = Gson().fromJson(jsonString, type) as CHToken?
            } catch (e: JsonSyntaxException) {
            }
        }
        return chToken
    }
}
