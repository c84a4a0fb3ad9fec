/*
 * Pairs an access token string with its refresh token string.
 */
package com.valredex.xprconnect.network.ch.objects

data class CHToken(val token: String, val refreshToken: String) : CHObject()
