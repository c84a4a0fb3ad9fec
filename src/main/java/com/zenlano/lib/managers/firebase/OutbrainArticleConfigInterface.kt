package com.zenlano.lib.managers.firebase

import com.zenlano.lib.managers.firebase.rules.DisplayForStatus

/**
 * Article Outbrain visibility, resolved per account status through DisplayForStatus.
 */
interface OutbrainArticleConfigInterface {
    /**
     * Firebase remote config field : and_mob_display_outbrain / and_tab_display_outbrain
     */
    fun isOutbrainArticleNeedDisplay(): DisplayForStatus
}
