package com.valredex.xprbilling.network

/**
 * Exposes the Retrofit API instance built by a network client.
 */
interface NetworkClientInterface {
    fun getAPI(): API
}
