/*
 * Room row for the trialperiod table: install and server times as Long values, plus an ended flag.
 */
package com.valredex.xprconnect.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "trialperiod")
data class TrialPeriodEntity(
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
    var installationDate: Long,
    var serverDate: Long,
    var isEnded: Boolean
)
