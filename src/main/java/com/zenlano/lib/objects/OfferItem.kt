/*
 * Wraps an Offer with a mutable isSelected flag. Because the flag is declared outside the
 * constructor, equals and hashCode ignore it.
 */
package com.zenlano.lib.objects

import com.zenlano.lib.managers.firebase.objects.Offer

data class OfferItem(val offer: Offer){

    var isSelected : Boolean = false

}
