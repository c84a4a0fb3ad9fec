/*
 * Pairs a numeric result code with an optional message.
 */
package com.valredex.xprconnect.network.ch.objects

data class CHSimpleResult(
    val code: Int, val message: String?
) : CHObject()
