/*
 * Gson type token that keeps the generic Map<String, Any> type for JSON parsing.
 */
package com.dralera.background_downloader

import com.google.gson.reflect.TypeToken

class JsonMapType : TypeToken<Map<String, Any>>()
