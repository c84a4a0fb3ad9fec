/*
 * Parcelable text/url pair. The Parcel constructor reads the two strings in the order
 * writeToParcel writes them, and turns null into "".
 */
package com.zenlano.lib.objects

import android.os.Parcel
import android.os.Parcelable

class Link() : Parcelable {

    var text: String = ""
    var url: String = ""

    constructor(parcel: Parcel) : this() {
        text = parcel.readString() ?: ""
        url = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes it the static CREATOR field Android looks up, so the
     * companion itself acts as the Parcelable.Creator.
     */
    companion object CREATOR : Parcelable.Creator<Link> {
        override fun createFromParcel(parcel: Parcel): Link {
            return Link(parcel)
        }

        override fun newArray(size: Int): Array<Link?> {
            return arrayOfNulls(size)
        }
    }

}
