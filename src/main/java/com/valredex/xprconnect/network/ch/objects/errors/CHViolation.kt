/*
 * Error body with type, title, detail and optional violations; parent gets nulls.
 */
package com.valredex.xprconnect.network.ch.objects.errors

data class CHViolation(
    val type: String,
    val title: String,
    val detail: String,
    val violations: List<Violation>?
) : CHError(null, null)
