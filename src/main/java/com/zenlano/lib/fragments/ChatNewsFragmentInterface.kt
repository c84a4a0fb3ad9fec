/*
 * Callback contract letting a view show loaded chat info items or an error.
 */
package com.zenlano.lib.fragments

import com.zenlano.lib.objects.ChatInfoViewModel

import java.util.ArrayList

interface ChatNewsFragmentInterface {
    fun displayList(result: ArrayList<ChatInfoViewModel>, fromRefresh: Boolean)
    fun displayError()
}
