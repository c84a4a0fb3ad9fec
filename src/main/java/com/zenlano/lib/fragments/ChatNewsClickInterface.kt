/*
 * Defines the click callbacks the chat news list uses to open the participation alert and to
 * refresh the list.
 */
package com.zenlano.lib.fragments

interface ChatNewsClickInterface {
    fun createAlert()

    fun refreshListFil()
}
