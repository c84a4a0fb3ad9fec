/*
 * Retry timing for downloads: a 15-second wait and five attempts.
 */
@file:JvmName("DownloadHelperKt")

package com.valredex.xpraudio.downloadaudio.service.util

internal const val RETRY_INTERVAL = 15000L

internal const val MAX_RETRY = 5
