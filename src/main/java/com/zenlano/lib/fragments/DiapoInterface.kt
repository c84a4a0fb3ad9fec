/*
 * Notified when the user taps the image shown in a DiapoFragment.
 */
package com.zenlano.lib.fragments

interface DiapoInterface {
    fun onTouchImage()
}
