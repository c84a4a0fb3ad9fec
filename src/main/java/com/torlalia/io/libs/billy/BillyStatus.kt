/*
 * Two-valued outcome, success or error, passed to the SKU callbacks.
 */
package com.torlalia.io.libs.billy

enum class BillyStatus {
    PERFECT,
    ERROR
}
