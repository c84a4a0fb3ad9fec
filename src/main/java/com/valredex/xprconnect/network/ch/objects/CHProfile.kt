/*
 * Holds a user's identity, contact, opt-in flags, premium flag, subscription and token, with every
 * field nullable and reassignable.
 */
package com.valredex.xprconnect.network.ch.objects

data class CHProfile(
    var gender: String?,
    var lastName: String?,
    var firstName: String?,
    var email: String?,
    var emailHash: String?,
    var country: String?,
    var customerId: String?,
    var pseudo: String?,
    var optInPart: Boolean?,
    var optInAutoPromo: Boolean?,
    var premium: Boolean?,
    var subscription: CHSubscription?,
    var token: CHToken?
) : CHObject()
