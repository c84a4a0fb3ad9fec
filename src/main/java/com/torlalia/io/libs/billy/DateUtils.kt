/*
 * Converts between Calendar or Date values and "dd-MM-yyyy" text. formatDate writes that text, and
 * LocalPurchase's getters use it. convertStringToDate reads the same pattern back.
 */
package com.torlalia.io.libs.billy

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

internal fun formatDate(date: Calendar?): String {
    return if (date != null) {
        val day =
            if (date[Calendar.DATE] < 10) "0" + date[Calendar.DATE] else date[Calendar.DATE].toString()
        val month =
            if (date[Calendar.MONTH] + 1 < 10) "0" + (date[Calendar.MONTH] + 1) else (date[Calendar.MONTH] + 1).toString()
        day + "-" + month + "-" + date[Calendar.YEAR].toString()
    } else {
        "N/A"
    }
}


internal fun convertStringToDate(date: String?): Date? {
    val calendar = Calendar.getInstance()
    printLog("Safe converted date : ${date}, current date : ${calendar.time}", LogType.INFO)
    // Only a null input returns null.
    return date?.let {
        val simpleDateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        // A parse failure is logged and the current date is returned instead.
        var saveConvertedDate = Date()
        try {
            saveConvertedDate = simpleDateFormat.parse(it) as Date
        } catch (e: NullPointerException) {
            printLog("convertStringToDate: $e", LogType.ERROR)
        } catch (e: ParseException) {
            printLog("convertStringToDate: $e", LogType.ERROR)
        }
        saveConvertedDate
    }
}
