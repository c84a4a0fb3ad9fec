/*
 * Single-method callback, onClosed, taking no arguments and returning nothing.
 */
package com.zenlano.lib.managers.ads

interface InterstitialListener {
    fun onClosed()
}
