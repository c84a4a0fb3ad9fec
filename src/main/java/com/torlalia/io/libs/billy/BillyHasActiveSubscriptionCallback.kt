package com.torlalia.io.libs.billy

/**
 * Receives the answer of Billy.hasActiveSubscription.
 */
interface BillyHasActiveSubscriptionCallback {
    fun billyResult(result: BillyHasActiveSubscription)
}
