package com.zenlano.lib.managers.firebase

import com.zenlano.lib.managers.firebase.rules.DisplayForStatus

/**
 * Home Outbrain settings: a global on/off flag and a per-status display rule.
 */
interface OutbrainHomeConfigInterface {
    /**
     * Firebase remote config field : and_outbrain_enabled
     */
    fun isOutbrainEnabled(): Boolean
    /**
     * Firebase remote config field : and_mob_display_outbrain_home / and_tab_display_outbrain_home
     */
    fun isOutbrainHomeNeedDisplay(): DisplayForStatus
}
