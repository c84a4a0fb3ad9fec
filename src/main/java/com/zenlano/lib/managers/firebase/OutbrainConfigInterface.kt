/*
 * Pairs an on/off flag with a nullable DisplayForStatus rule that controls when it is shown.
 */
package com.zenlano.lib.managers.firebase

import com.zenlano.lib.managers.firebase.rules.DisplayForStatus

interface OutbrainConfigInterface {
    fun isOutbrainEnabled(): Boolean

    fun isOutbrainNeedDisplay(): DisplayForStatus?
}
