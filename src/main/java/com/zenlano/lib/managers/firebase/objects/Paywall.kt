/*
 * Groups the article and landing-page titles with a mutable list of offers, empty by default.
 */
package com.zenlano.lib.managers.firebase.objects

import androidx.annotation.Keep

@Keep
class Paywall {
    var article_title = ""
    var lp_title = ""
    var lp_subtitle = ""
    var offers: MutableList<Offer> = ArrayList<Offer>()
}
