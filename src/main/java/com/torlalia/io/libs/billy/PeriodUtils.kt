/*
 * Turns ISO 8601 style period strings such as "P3M" into French display text for paid offers and
 * free trials. Both public entry points log an error and return null for empty or malformed input.
 * Otherwise they call getPeriodData, which keeps only the count of the last unit letter, and pass
 * that count and unit to a text builder. Offer text also depends on the number of billing cycles,
 * while trial text depends only on duration and unit.
 */
package com.torlalia.io.libs.billy

import androidx.core.text.HtmlCompat

/**
 * Matches an optional minus sign, then P, then optional year, month, week and day counts in that
 * order. The lookahead demands a digit after P, so "P" alone fails, and with no time part "PT1H"
 * fails too.
 */
private val regex:String = "^(-?)P(?=\\d|T\\d)(?:(\\d+)Y)?(?:(\\d+)M)?(?:(\\d+)W)?(?:(\\d+)D)?\$"

// Build a displayable string in french for a PricedOffer
fun convertPricedOfferIntoReadableString(period: String, periodCycles:Int = 0, isAnIntroductoryOffer:Boolean) : String? {
    if (period.isEmpty()) {
        printLog("An offer cannot have an empty period string", LogType.ERROR)
        return null
    }

    // Introductory offers need at least one cycle. For other offers, zero cycles selects the
    // open-ended recurring wording and negative counts are rejected.
    if (isAnIntroductoryOffer && periodCycles <1) {
        printLog("An introductory offer periodCycles must be at least equals to 1", LogType.ERROR)
        return null
    }
    if (!isAnIntroductoryOffer && periodCycles <0){
        printLog("An offer cannot have a negative periodCycles", LogType.ERROR)
        return null
    }

    if (!isPeriodStringValid(period)) {
        printLog("An offer period must be in ISO 8601 format P(n)Y(n)M(n)D where (n) is a number", LogType.ERROR)
        return null
    }

    try {
        // A null from getPeriodData, which includes a count too large for Int, skips the let and
        // falls through to the null return.
        getPeriodData(period)?.let {
            return getTextForAPricedOffer(it.periodDuration, periodCycles, it.periodUnit)
        }
    }
    catch(e : NumberFormatException) {
    }
    return null
}

/**
 * Wording depends on whether the duration is 1, whether cycles are 1, 0 or more, and the unit
 * letter. For example (3, 2, "M") gives "tous les 3 mois pendant 6 mois", the total being duration
 * times cycles, while (1, 0, "M") gives "/ mois".
 */
private fun getTextForAPricedOffer(periodDuration: Int, periodCycles:Int, periodUnit: String):String? {
    when (periodDuration) {
        1 -> {
            when (periodCycles) {
                1 -> {
                    when(periodUnit){
                        "D"-> return "le premier jour"
                        "W"-> return "la première semaine"
                        "M" -> return "le premier mois"
                        "Y" -> return "la première année"
                    }
                }
                0 -> {
                    when(periodUnit){
                        "D"-> return "/ jour"
                        "W"-> return "/ semaines"
                        "M" -> return "/ mois"
                        "Y" -> return "/ an"
                    }
                }
                else -> {
                    when(periodUnit){
                        "D"-> return "/ jours pendant $periodCycles jours"
                        "W"-> return "/ semaines pendant $periodCycles semaines"
                        "M" -> return "/ mois pendant $periodCycles mois"
                        "Y" -> return "/ ans pendant $periodCycles ans"
                    }
                }
            }
        }
        else -> {
            when (periodCycles) {
                1 -> {
                    when(periodUnit){
                        "D"-> return "les $periodDuration premiers jours"
                        "W"-> return "les $periodDuration premières semaines"
                        "M" -> return "les $periodDuration premiers mois"
                        "Y" -> return "les $periodDuration premières années"
                    }
                }
                0 -> {
                    when(periodUnit){
                        "D"-> return "tous les $periodDuration jours"
                        "W"-> return "toutes les $periodDuration semaines"
                        "M" -> return "tous les $periodDuration mois"
                        "Y" -> return "tous les $periodDuration ans"
                    }
                }
                else -> {
                    when(periodUnit){
                        "D"-> return "tous les $periodDuration jours pendant ${periodDuration*periodCycles} jours"
                        "W"-> return "toutes les $periodDuration semaines pendant ${periodDuration*periodCycles} semaines"
                        "M" -> return "tous les $periodDuration mois pendant ${periodDuration*periodCycles} mois"
                        "Y" -> return "tous les $periodDuration ans pendant ${periodDuration*periodCycles} ans"
                    }
                }
            }
        }
    }
    // Reached only when the unit letter is none of D, W, M or Y.
    return null
}

fun convertTrialPeriodIntoReadableString(period: String) : String? {
    if (period.isEmpty()) {
        printLog("A trial period cannot have an empty period string", LogType.ERROR)
        return null
    }

    if (!isPeriodStringValid(period)) {
        printLog("A trial period must be in ISO 8601 format P(n)Y(n)M(n)D where (n) is a number", LogType.ERROR)
        return null
    }

    try {
        getPeriodData(period)?.let {
            return getTextForAFreeTrial(it.periodDuration, it.periodUnit)
        }
    }
    catch(e : NumberFormatException) {
    }
    return null
}

/**
 * A one-unit trial gets an ordinal with a superscript suffix, and HtmlCompat strips the tags:
 * "1<sup>er</sup> mois d’essai gratuit" becomes "1er mois d’essai gratuit". Longer trials return
 * plain text at once without the HTML step.
 */
private fun getTextForAFreeTrial(periodDuration: Int, periodUnit: String):String? {
    var htmlResult:String?
    if (periodDuration == 1) {
        htmlResult = when(periodUnit){
            "D"-> "1<sup>er</sup> jour d’essai gratuit"
            "W"-> "1<sup>ère</sup> semaine d’essai gratuite"
            "M" -> "1<sup>er</sup> mois d’essai gratuit"
            "Y" -> "1<sup>ère</sup> année d’essai gratuite"
            else -> null
        }
    }
    else {
        return  when(periodUnit){
            "D"-> "les $periodDuration premiers jours"
            "W"-> "les $periodDuration premières semaines"
            "M" -> "les $periodDuration premiers mois"
            "Y" -> "les $periodDuration premières années"
            else -> null
        }
    }
    var resultText:String?
    try {
        resultText = if (htmlResult != null)
                        (HtmlCompat.fromHtml(htmlResult, HtmlCompat.FROM_HTML_MODE_LEGACY).toString())
                    else
                        null
    }
    catch (e: RuntimeException){
        // A failure while parsing the HTML yields null instead of propagating.
        resultText = null
    }
    return resultText
}

fun isPeriodStringValid(period: String):Boolean {
    return Regex(regex).matches(period)
}

// Parse a string in ISO format and put elements in a Data class PeriodData
fun getPeriodData(period:String): PeriodData? {
    // Values of the Regex group groupValues are :
    // groupValues[0] contains the entire match
    // groupValues[1] contains the sign "-" or is empty
    // groupValues[2] contains the digits before "Y"
    // groupValues[3] contains the digits before "M"
    // groupValues[4] contains the digits before "W"
    // groupValues[5] contains the digits before "D"

    try {
        Regex(regex).find(period)?.destructured?.let {
            val value = it.match.groupValues.get(1)
            val valueY = it.match.groupValues.get(2)
            val valueM = it.match.groupValues.get(3)
            val valueW = it.match.groupValues.get(4)
            val valueD = it.match.groupValues.get(5)
            // The unit is the last character of the input, so only the final part counts: "P1Y2M"
            // yields 2 with unit M, and the year is dropped.
            val periodUnit = period.last().toString()
            val periodValue =
                when(periodUnit){
                    "D"-> valueD .toInt()
                    "W"-> valueW .toInt()
                    "M" -> valueM .toInt()
                    "Y" -> valueY .toInt()
                    else -> valueD .toInt()
                }

            return PeriodData(periodValue, period.last().toString())
        }
    }
    catch(e : RuntimeException) {
    }
    // Reached when the regex finds no match, or when toInt overflows and throws
    // NumberFormatException, which the RuntimeException catch absorbs.
    return null
}
