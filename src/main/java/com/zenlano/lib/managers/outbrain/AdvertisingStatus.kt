package com.zenlano.lib.managers.outbrain

/**
 * FAILED covers fetch errors, a missing url or widget id, and responses with no paid
 * recommendation.
 */
enum class AdvertisingStatus {
    LOADED_WITH_ADS,
    FAILED,
    // A slot held for a reply that has not come yet.
    LOADING
}
