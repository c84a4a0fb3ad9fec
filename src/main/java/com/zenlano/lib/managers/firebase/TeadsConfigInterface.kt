/*
 * Combines a general display rule with a per-article check of whether an ad may be shown.
 */
package com.zenlano.lib.managers.firebase

import com.zenlano.lib.managers.firebase.rules.DisplayForStatus
import com.zenlano.lib.objects.Article

interface TeadsConfigInterface {
    fun isTeadsNeedDisplay(): DisplayForStatus?

    fun isTeadsAdDisplayable(article: Article): Boolean
}
