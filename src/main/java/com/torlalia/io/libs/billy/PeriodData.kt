package com.torlalia.io.libs.billy

/**
 * Both fields together describe one period; neither is checked here.
 */
data class PeriodData(

    /***
     * This parameter allows you to set the duration of a period (which mean this parameter allows
     * to obtain a sku with a duration different from a simple weekly or mensual subscription).
     */
    val periodDuration: Int,

    /***
     * This parameter allows you to set the unit of the subscription (for instance 1 week, 5
     * months, ....).
     */
    val periodUnit: String
)
