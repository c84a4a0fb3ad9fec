/*
 * Switches push notifications on or off as one step. Each function sets Batch's allowed
 * notification types, stores the choice in SharedPrefManager.isPushSubscribe and mirrors it as the
 * Batch attribute "is_push_optin".
 */
package com.zenlano.lib.tools

import com.batch.android.PushNotificationType
import com.zenlano.lib.managers.AdjustManager
import com.zenlano.lib.managers.ConfigurationManager
import com.zenlano.lib.managers.batch.BatchManager

import java.util.EnumSet

fun enableNotifications() {
    // Only enabling sends an Adjust event, whose token is read from configuration.
    AdjustManager.sendAdjustEvent(ConfigurationManager.getValue("adjust_state_push"))
    val types =
        EnumSet.of(
            PushNotificationType.ALERT,
            PushNotificationType.LIGHTS,
            PushNotificationType.SOUND,
            PushNotificationType.VIBRATE
        )
    BatchManager.setNotificationsType(types)
    SharedPrefManager.isPushSubscribe = true
    BatchManager.setAttribute("is_push_optin", true)
}

fun disableNotifications() {
    // NONE on its own stops all notification display kinds.
    val types = EnumSet.of(PushNotificationType.NONE)
    BatchManager.setNotificationsType(types)
    SharedPrefManager.isPushSubscribe = false
    BatchManager.setAttribute("is_push_optin", false)
}
