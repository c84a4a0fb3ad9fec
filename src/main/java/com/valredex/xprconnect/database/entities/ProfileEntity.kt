/*
 * Room row for the profile table, holding the user's identity, opt-in flags, premium state and
 * stored subscription and token objects.
 */
package com.valredex.xprconnect.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.valredex.xprconnect.network.ch.objects.CHSubscription
import com.valredex.xprconnect.network.ch.objects.CHToken

/**
 * Fields without defaults must be passed at construction; id 0 lets Room generate the key on
 * insert.
 */
@Entity(tableName = "profile")
data class ProfileEntity(
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
    var gender: String?,
    var lastName: String?,
    var firstName: String?,
    var email: String?,
    var emailHash: String?,
    var country: String?,
    var customerId: String?,
    var pseudo: String?,
    var optinPart: Boolean = false,
    var optinAutoPromo: Boolean = false,
    var premium: Boolean = false,
    var chSubscription: CHSubscription?,
    var chToken: CHToken?,
    var googleToken: String?,
    var providerUsedToAuth: Int?
)
