/*
 * Converts dates and durations between server strings, display strings, timestamps and percentages
 * using SimpleDateFormat. Every method builds its own formatter per call, so no formatter state is
 * shared. Parsing failures are logged and turned into null, an empty string, or the current time,
 * depending on the method.
 */
package com.zenlano.lib.tools

import android.util.Log

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object DateAndTimeUtils {
    private const val SIMPLE_DATE_FORMAT = "yyyy-MM-dd"
    private const val SIMPLE_SLASH_DATE_FORMAT = "dd/MM/yy"
    const val SIMPLE_DAY_MONTH_DATE_FORMAT = "dd MMMM"
    const val EN_CONTINU_DATE_FORMAT = "EEEE d MMMM"
    private val TAG = "DateAndTimeUtils"

    fun getCurrentHourOfDay(): String {
        val calendar = Calendar.getInstance(Locale.FRANCE)

        // Uses a 24-hour clock with zero padding; for example, 9:05 becomes "09h05".
        val hours = String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY))
        val mins = String.format("%02d", calendar.get(Calendar.MINUTE))

        return "${hours}h${mins}"
    }

    /**
     * Reads ISO-like text with a numeric offset, such as ...T10:00:00+0100, and writes dd/MM/yyyy.
     * It returns null for null input or unparseable text.
     */
    fun getFormattedDate(stringDate: String?): String? {
        stringDate ?: return null
        val newDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

        val oldDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
        var finalDate: String? = null

        try {
            finalDate = newDateFormat.format(oldDateFormat.parse(stringDate))
        } catch (pe: ParseException) {
            Log.e(TAG, "getFormattedDate: ", pe)
        } catch (ne: NullPointerException) {
            Log.e(TAG, "getFormattedDate: back did shit !", ne)
        }

        return finalDate
    }

    fun convertStringToDate(date: String?): Date? {
        // Only null input gives null. Unparseable text returns the current time because of the
        // initial value.
        date ?: return null
        var convertedDate: Date
        val dateFormat = SimpleDateFormat(SIMPLE_DATE_FORMAT)
        //Initialise to Now first of all
        convertedDate = Date()

        try {
            convertedDate = dateFormat.parse(date)
        } catch (ne: NullPointerException) {
            Log.e(TAG, "convertStringToDate: ", ne)
        } catch (pe: ParseException) {
            Log.e(TAG, "convertStringToDate: ", pe)
        }

        return convertedDate
    }

    /**
     * Produces dd-MM-yyyy with zero-padded day and month. Calendar months are zero-based, so 1 is
     * added; day 5 with month index 2 gives "05-03-" followed by the year.
     */
    fun formatDate(date: Calendar?): String {
        date ?: return "N/A"

        val strDay = if (date[Calendar.DAY_OF_MONTH] < 10) {
            "0" + date[Calendar.DAY_OF_MONTH]
        } else {
            date[Calendar.DAY_OF_MONTH].toString()
        }

        val strMonth = if (date[Calendar.MONTH] + 1 < 10) {
            "0" + (date[Calendar.MONTH] + 1)
        } else {
            (date[Calendar.MONTH] + 1).toString()
        }

        return "$strDay-$strMonth-${date[Calendar.YEAR]}"
    }

    /**
     * On a parse failure the current time is returned instead of an error.
     */
    fun convertServerDate(serverDate: String): Long {
        val parser = SimpleDateFormat(SIMPLE_DATE_FORMAT)
        var timeStamp: Long

        try {
            val date = parser.parse(serverDate)
            timeStamp = date.time
        } catch (e: ParseException) {
            timeStamp = System.currentTimeMillis()
            Log.e(TAG, "Cannot parse server date")
        }

        return timeStamp
    }

    /**
     * The whole-second count is written as text such as "75.0". Lenient parsing with the ss
     * pattern reads it as 75 seconds and rolls the overflow into minutes and hours, so 75000 ms
     * gives "01:15". At one hour or more the HH:mm:ss form is used. Durations of a day or longer,
     * or negative durations, return "" without the separator.
     */
    fun getFormattedMinutes(millisecond: Int, separator: String = ""): String {
        val timeInSecond = TimeUnit.MILLISECONDS.toSeconds(millisecond.toLong()).toDouble()
        val ssFormat = SimpleDateFormat("ss", Locale.getDefault())
        val mmssFormat = SimpleDateFormat("mm:ss", Locale.getDefault())
        val hhmmssFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        var time = ""
        try {
            if (timeInSecond in 3600.0..86399.9) { //hh:mm:ss
                val dateSS = ssFormat.parse(timeInSecond.toString())
                time = separator + hhmmssFormat.format(dateSS)
            } else if (timeInSecond in 0.0..3599.9) { //mm:ss
                val dateSS = ssFormat.parse(timeInSecond.toString())
                time = separator + mmssFormat.format(dateSS)
            }
        } catch (pe: ParseException) { //never happen as the date is controlled with ssFormat
            Log.e(TAG, "getFormattedDate: ", pe)
        }
        return time
    }

    /**
     * Returns null unless 0 < millisecond ≤ millisecondMax. The integer division truncates, so
     * 1500 of 6000 gives 25.
     */
    fun millisecondsToPercent(millisecond: Int, millisecondMax: Int): Int? {
        return millisecond.takeIf { it <= millisecondMax && millisecondMax > 0 && it > 0 }?.let {
            return (it * 100) / millisecondMax
        } ?: run {
            return null
        }
    }

    fun simpleDateFormatToSlashFormat(simpleDate: String): String? {
        val dateFormat = SimpleDateFormat(SIMPLE_DATE_FORMAT, Locale.getDefault())
        val toSlashFormat = SimpleDateFormat(SIMPLE_SLASH_DATE_FORMAT, Locale.getDefault())
        return try {
            toSlashFormat.format(dateFormat.parse(simpleDate))
        } catch (e: ParseException) {
            Log.e(TAG, "simpleDateFormatToSlashFormat : error during parsing")
            null
        }
    }

    /**
     * Parses yyyy-MM-dd, formats it with the given pattern and capitalizes the first letter of
     * each space-separated word. Any exception yields null.
     */
    fun convertDateToFormat(
        simpleDate: String,
        toPattern: String,
        locale: Locale
    ): String? =
        try {
            val dateFormat = SimpleDateFormat(SIMPLE_DATE_FORMAT, locale)
            val simpleDateFormat = SimpleDateFormat(toPattern, locale)
            dateFormat.parse(simpleDate)?.let {
                simpleDateFormat.format(it).split(" ").joinToString(" ") { word ->
                    word.replaceFirstChar { firstChar ->
                        if (firstChar.isLowerCase()) firstChar.titlecase(Locale.getDefault()) else firstChar.toString()
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "convertDateToFormat : error during parsing")
            null
        }

    /**
     * Returns the English weekday name, or null if formatting throws.
     */
    fun getCurrentDayOfWeek() =
        try {
            val calendar = Calendar.getInstance(Locale.ENGLISH)
            SimpleDateFormat("EEEE", Locale.ENGLISH).format(calendar.time)
        } catch (e: IllegalArgumentException) {
            null
        }

    /**
     * Produces dd-MM-yyyy text for the current day.
     */
    fun getCurrentDateToServerFormat(): String {
        val calendar = Calendar.getInstance(Locale.FRANCE)
        return SimpleDateFormat("dd-MM-yyyy", Locale.FRANCE).format(calendar.time).also {
            return it
        }
    }

    fun getDateForEnContinuSection(calendar: Calendar): String {
        return SimpleDateFormat(EN_CONTINU_DATE_FORMAT, Locale.FRANCE).format(calendar.time)
    }

    /**
     * The weekday and month text gets a capital first letter, and every later letter is
     * lower-cased.
     */
    fun getCurrentDateForLeSeptBanner(): String {
        val calendar = Calendar.getInstance(Locale.FRANCE)
        val parsedDate = getDateForEnContinuSection(calendar)
        return parsedDate.substring(0, 1).uppercase(Locale.getDefault()) + parsedDate.substring(1).lowercase(Locale.getDefault())
    }
}
