package com.valredex.xprconnect.network.ch.objects.errors

/**
 * Error body of a customer-hub call: an optional code and a readable message. Validation errors
 * come as the subclass CHViolation.
 */
open class CHError(
    val code: Int?,
    val message: String?
)
