/*
 * Holds a home banner's title, subtitle and time slots. Each slot pulls hours and minutes out of
 * its start and end strings. Both getters run the same regex search and split the first match into
 * integers. When no time is found they return [0, 0].
 */
package com.zenlano.lib.managers.firebase.objects

import java.util.regex.Matcher
import java.util.regex.Pattern

class BannerHomeLeSept(
    val title: String,
    val subtitle: String,
    val timeSlots: ArrayList<LeSeptTimeSlot>
) {

    /**
     * An inner class, so each slot holds a reference to an outer BannerHomeLeSept instance.
     */
    inner class LeSeptTimeSlot(val startAt: String, val endAt: String) {

        fun getStartHoursAndMinutes(): IntArray {
            // find() searches anywhere in the string, so "starts 9:30pm" yields [9, 30], and
            // "25:00" matches "5:00" and yields [5, 0].
            val pattern: Pattern = Pattern.compile("([01]?[0-9]|2[0-3]):[0-5][0-9]")
            val matcher: Matcher = pattern.matcher(startAt)

            return if (matcher.find()) {
                getValues(matcher.group())
            } else {
                getDefaultValues()
            }
        }

        fun getEndHoursAndMinutes(): IntArray {
            val pattern: Pattern = Pattern.compile("([01]?[0-9]|2[0-3]):[0-5][0-9]")
            val matcher: Matcher = pattern.matcher(endAt)
            return if (matcher.find()) {
                getValues(matcher.group())
            } else {
                getDefaultValues()
            }
        }

        // Parses "HH:mm" into [hours, minutes]; unparsable parts become 0
        private fun getValues(result: String): IntArray {
            val list: List<String> = result.split(":")

            // A regex match always has exactly one colon, so this branch holds. For "09:30" the
            // result is [9, 30].
            return if (list.size == 2) {
                val ints = IntArray(2)
                list.forEachIndexed { index, value ->
                    try {
                        ints[index] = value.toInt()
                    } catch (e: NumberFormatException) {
                        ints[index] = 0
                    }
                }
                ints
            } else {
                getDefaultValues()
            }
        }

        private fun getDefaultValues() = intArrayOf(0, 0)
    }
}
