/*
 * Receives a loaded list of BlockALaUne groupings, or a general or connectivity error.
 */
package com.zenlano.lib.fragments

import com.zenlano.lib.objects.BlockALaUne
import java.util.ArrayList

interface DisplayGroupmentInterface {
    fun displayGroupment(result: ArrayList<BlockALaUne>)
    fun displayError()
    fun displayInternetError()
}
