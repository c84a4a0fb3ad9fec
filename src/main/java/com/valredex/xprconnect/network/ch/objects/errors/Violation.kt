/*
 * Pairs one property path with the message describing its rejection.
 */
package com.valredex.xprconnect.network.ch.objects.errors

data class Violation(
    val propertyPath: String,
    val message: String
)
