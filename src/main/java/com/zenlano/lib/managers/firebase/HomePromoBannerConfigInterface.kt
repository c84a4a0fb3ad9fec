/*
 * Says whether the home promo banner is on and gives its content.
 */
package com.zenlano.lib.managers.firebase

import com.zenlano.lib.managers.firebase.objects.BannerHomePromo

interface HomePromoBannerConfigInterface {
    fun isEnabled(): Boolean
    fun getBanner(): BannerHomePromo?
}
