/*
 * Open parcelable base for LeSept items that carries no fields: writeToParcel writes nothing and
 * the Parcel constructor reads nothing, so a plain item round-trips as an empty parcel.
 */
package com.zenlano.lib.objects.lesept

import android.os.Parcel
import android.os.Parcelable

open class LeSeptItem: Parcelable {
    constructor()

    constructor(parcel: Parcel): this()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    companion object CREATOR : Parcelable.Creator<LeSeptItem> {
        override fun createFromParcel(parcel: Parcel): LeSeptItem {
            return LeSeptItem(parcel)
        }

        override fun newArray(size: Int): Array<LeSeptItem?> {
            return arrayOfNulls(size)
        }
    }
}
