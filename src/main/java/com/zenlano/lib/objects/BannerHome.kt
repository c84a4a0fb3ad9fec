/*
 * Declares a home banner type that adds no fields or behaviour to BaseObject.
 */
package com.zenlano.lib.objects

class BannerHome : BaseObject() {
}
