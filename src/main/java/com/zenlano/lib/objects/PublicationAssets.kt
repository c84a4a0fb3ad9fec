/*
 * Carries a set of nullable asset strings for a publication and moves them through a Parcel.
 * Unlike the other objects here, nulls stay null on both write and read instead of becoming empty
 * strings. The nine fields are written and read in one fixed order.
 */
package com.zenlano.lib.objects

import android.os.Parcel
import android.os.Parcelable

class PublicationAssets() : Parcelable {
    var news: String? = null
    /**
     * promo, kiosqueHD and sommaire are private and set only by the Parcel constructor, so a
     * default-built instance keeps them null.
     */
    private var promo: String? = null
    var ger: String? = null
    var kiosque: String? = null
    private var kiosqueHD: String? = null
    var appmobileHD: String? = null
    private var sommaire: String? = null
    var coverMobileHD: String? = null
    var coverTabletteHD: String? = null


    constructor(parcel: Parcel) : this() {
        news = parcel.readString()
        promo = parcel.readString()
        ger = parcel.readString()
        kiosque = parcel.readString()
        kiosqueHD = parcel.readString()
        appmobileHD = parcel.readString()
        sommaire = parcel.readString()
        coverMobileHD = parcel.readString()
        coverTabletteHD = parcel.readString()
    }

    /**
     * This order must match the Parcel constructor exactly, because Parcel values are read back by
     * position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(this@PublicationAssets.news)
            writeString(this@PublicationAssets.promo)
            writeString(this@PublicationAssets.ger)
            writeString(this@PublicationAssets.kiosque)
            writeString(this@PublicationAssets.kiosqueHD)
            writeString(this@PublicationAssets.appmobileHD)
            writeString(this@PublicationAssets.sommaire)
            writeString(this@PublicationAssets.coverMobileHD)
            writeString(this@PublicationAssets.coverTabletteHD)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PublicationAssets> {
        override fun createFromParcel(parcel: Parcel): PublicationAssets {
            return PublicationAssets(parcel)
        }

        override fun newArray(size: Int): Array<PublicationAssets?> {
            return arrayOfNulls(size)
        }
    }
}
