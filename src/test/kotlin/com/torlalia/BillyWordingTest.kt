package com.torlalia

import android.app.Application
import com.torlalia.io.libs.billy.Billy
import com.torlalia.io.libs.billy.objects.BillySkuDetails
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The offer wording Billy builds from a SKU's ISO 8601 periods (price, free trial, introductory offer). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillyWordingTest {

    private fun sku(trial: String?, period: String?, introPrice: String?, introPeriod: String?, introCycles: String?) =
        BillySkuDetails("sub", "subs", "9,99 €", "Numérique", "", 9990000, "EUR", trial, period,
            introPrice, introPeriod, introCycles, null, false)

    @Test
    fun wordingOfPriceTrialAndIntroductoryOffer() {
        val context = RuntimeEnvironment.getApplication()
        val wording = Billy.getWordingForSkuDetail(context, sku("P7D", "P1M", "1,00 €", "P1M", "3"))!!
        assertEquals("9,99 €", wording.price)
        assertEquals("/ mois", wording.period)
        assertEquals("les 7 premiers jours", wording.trialPeriod)
        assertEquals("1,00 €", wording.introductoryPrice)
        assertEquals("/ mois pendant 3 mois", wording.introductoryPeriod)

        // a single free week is flattened from its HTML; a yearly offer with no intro keeps no intro wording
        val yearly = Billy.getWordingForSkuDetail(context, sku("P1W", "P1Y", null, null, null))!!
        assertEquals("1ère semaine d’essai gratuite", yearly.trialPeriod)
        assertEquals("/ an", yearly.period)
        assertNull(yearly.introductoryPeriod)
    }
}
