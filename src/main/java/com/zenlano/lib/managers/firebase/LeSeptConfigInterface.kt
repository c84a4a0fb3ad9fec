/*
 * Says whether the banner is on, gives its content and a premium-required flag.
 */
package com.zenlano.lib.managers.firebase

import com.zenlano.lib.managers.firebase.objects.BannerHomeLeSept

interface LeSeptConfigInterface {
    fun isEnabled(): Boolean
    fun getBanner(): BannerHomeLeSept?
    fun isLeSeptPremiumRequired(): Boolean
}
