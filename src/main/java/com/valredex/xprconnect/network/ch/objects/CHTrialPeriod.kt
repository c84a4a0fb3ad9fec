/*
 * Reports a trial's installation and server dates as strings, plus whether it has ended.
 */
package com.valredex.xprconnect.network.ch.objects

data class CHTrialPeriod(
    val installationDate: String,
    val serverDate: String,
    val isEnded: Boolean
) : CHObject()
