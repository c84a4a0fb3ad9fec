/*
 * Classifies exceptions by type or message. isNoInternetConnection picks which download failures
 * are retried: the listed network exception types, plus SSL errors whose message mentions a
 * connection abort. isMemoryLow matches out-of-space messages. Both matches ignore case and are
 * false when the message is null.
 */
@file:JvmName("ExceptionExtKt")

package com.valredex.xpraudio.downloadaudio.service.util

import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.ProtocolException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

fun Exception.isNoInternetConnection(): Boolean = this is NoRouteToHostException ||
  this is ProtocolException || this is UnknownHostException ||
  (this is SSLException && this.message?.contains("connection abort", ignoreCase = true) == true) ||
  this is ConnectException

fun Exception.isMemoryLow(): Boolean = this.message?.contains("there is not enough space", ignoreCase = true) == true ||
  this.message?.contains("No space left on device", ignoreCase = true) == true
