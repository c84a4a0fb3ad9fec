/*
 * Holds one locally recorded monthly purchase. The constructor timestamp sets both the movable
 * purchase time and a fixed original purchase time. init then places the expiration one month
 * later and calls renewDates. If that expiration has passed, renewDates moves both dates forward,
 * clears mSynced and asks for a subscribe sync. Every date helper works on a clone of its input.
 */
package com.torlalia.io.libs.billy

import java.util.Calendar
import java.util.Locale

class LocalPurchase(
    var mPurchaseId: String,
    var mSynced: Boolean,
    purchaseTime: Long,
    @get:JvmName("getmPurchaseOrderId")
    val mPurchaseOrderId: String,
    val purchaseToken: String = "",
    ) {
    /**
     * Holds one of the companion's string constants rather than a BillySyncStatus entry.
     */
    var mSyncToPerform: String = SYNC_TO_PERFORM_SUBSCRIBE
    private var mPurchaseTime
            : Calendar? = createDateFromTimestamp(purchaseTime)
    /**
     * Never reassigned, so it keeps the constructor timestamp after mPurchaseTime moves forward.
     */
    private val mOriginalPurchaseTime
            : Calendar = createDateFromTimestamp(purchaseTime)
    private var mPurchaseExpiration
            : Calendar? = null

    fun getmOriginalPurchaseTime(): String {
        return formatDate(mOriginalPurchaseTime)
    }

    fun getmPurchaseTime(): String {
        return formatDate(mPurchaseTime)
    }


    fun getmPurchaseExpiration(): String {
        return formatDate(mPurchaseExpiration)
    }

    /**
     * The expiration must be set before renewDates, which compares the current time against it.
     */
    init {
        mPurchaseExpiration = setExpirationDate(mPurchaseTime)
        renewDates()
    }

    /**
     * Moves the purchase and expiration dates forward once the expiration date has passed,
     * and marks the purchase as needing a new subscribe sync.
     */
    fun renewDates() {
        // One call rolls the expiration into the current or next month however many months have
        // passed, and the purchase date is rebuilt from it.
        if (Calendar.getInstance(Locale.getDefault()).after(mPurchaseExpiration)) {
            mPurchaseExpiration = renewExpirationDate(mPurchaseExpiration)
            mPurchaseTime = renewPurchaseDate(mPurchaseExpiration)
            mSynced = false
            mSyncToPerform =
                SYNC_TO_PERFORM_SUBSCRIBE
        }
    }

    private fun renewExpirationDate(from: Calendar?): Calendar? {
        val renewedDate = cloneDate(from)
        if (renewedDate != null) {
            val today: Calendar = Calendar.getInstance(Locale.getDefault())
            // Example with today being 25 April: an expiration on day 28 becomes 28 April, and one
            // on day 10 becomes 10 May. Only the month is taken from today.
            if (renewedDate[Calendar.DATE] >= today[Calendar.DATE]) {
                renewedDate[Calendar.MONTH] = today[Calendar.MONTH]
            } else {
                renewedDate[Calendar.MONTH] = today[Calendar.MONTH] + 1
            }
            checkDayOfMonthValid(renewedDate)
        }
        return renewedDate
    }

    /**
     * Caps the day of month at the largest day its current month allows.
     */
    private fun checkDayOfMonthValid(renewedDate: Calendar) {
        if (renewedDate[Calendar.DATE] > renewedDate.getActualMaximum(
                Calendar.DATE
            )
        ) {
            renewedDate[Calendar.DATE] = renewedDate.getActualMaximum(Calendar.DATE)
        }
    }

    /**
     * Returns a new Calendar at the same instant, or null for null, so callers can change it
     * without touching the stored field.
     */
    private fun cloneDate(from: Calendar?): Calendar? {
        var date: Calendar? = from
        if (date != null) {
            date = createDateFromTimestamp(date.timeInMillis)
        }
        return date
    }

    private fun createDateFromTimestamp(timeInMilli: Long): Calendar {
        val c: Calendar = Calendar.getInstance(Locale.getDefault())
        c.timeInMillis = timeInMilli
        return c
    }


    fun setExpirationDate(from: Calendar?): Calendar? {
        val setDate = cloneDate(from)
        if (setDate != null) {
            // Calendar.add keeps the day where it can: 15 January becomes 15 February, and 31
            // January becomes the last day of February.
            setDate.add(Calendar.MONTH, 1)

            checkDayOfMonthValid(setDate)

        }
        return setDate
    }

    private fun renewPurchaseDate(from: Calendar?): Calendar? {
        val renewedDate = cloneDate(from)
        if (renewedDate != null) {
            // The purchase date is set one month before the renewed expiration, not moved on from
            // the old purchase date.
            renewedDate.add(Calendar.MONTH, -1)
            checkDayOfMonthValid(renewedDate)
        }
        return renewedDate
    }

    override fun toString(): String {
        return "LocalPurchase{" +
                "mPurchaseId='" + mPurchaseId + '\'' +
                ", mSynced=" + mSynced +
                ", mSyncToPerform='" + mSyncToPerform + '\'' +
                ", mPurchaseTime=" + mPurchaseTime +
                ", mPurchaseExpiration=" + mPurchaseExpiration +
                ", mPurchaseOrderId='" + mPurchaseOrderId + '\'' +
                '}'
    }

    /**
     * mSyncToPerform stores these lowercase values.
     */
    companion object {
        const val SYNC_TO_PERFORM_SUBSCRIBE = "subscribe"
        const val SYNC_TO_PERFORM_UNSUBSCRIBE = "unsubscribe"
        const val SYNC_TO_PERFORM_ATTACH = "attach"
    }
}
