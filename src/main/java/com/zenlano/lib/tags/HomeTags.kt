/*
 * Sends one fixed Xiti action string each time it is called.
 */
package com.zenlano.lib.tags

import com.zenlano.lib.tools.Xiti

object HomeTags {

    fun sendTagBlocAbo() {
        Xiti.sendAction("abonnement::#subscribe_infeed_home#")
    }

}
