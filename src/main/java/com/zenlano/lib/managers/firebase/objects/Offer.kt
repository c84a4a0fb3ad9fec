/*
 * Holds one offer's title and default price, plus a description and footer for eligible and
 * not-eligible users.
 */
package com.zenlano.lib.managers.firebase.objects

import androidx.annotation.Keep

@Keep
class Offer(
    var id: String,
    var title: String,
    var eligible_description: String,
    var eligible_footer: String,
    var not_eligible_description: String,
    var not_eligible_footer: String,
    var default_price: String
)
