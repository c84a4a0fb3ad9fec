package com.valredex.xprbilling.network

/**
 * Retrofit service of the androidpublisher v3 applications endpoint built by GoogleService; the
 * library declares no call on it.
 */
interface API
