package com.zenlano.lib.objects.lesept

import android.os.Parcel
import android.os.Parcelable

/**
 * Last page of Le Sept: a title and a body.
 */
class LeSeptOutro(var title: String?,
                  var body: String?): LeSeptItem(), Parcelable {

    /**
     * Reads title, body in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel): this(
            parcel.readString(),
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(body)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LeSeptOutro> {
        override fun createFromParcel(parcel: Parcel): LeSeptOutro {
            return LeSeptOutro(parcel)
        }

        override fun newArray(size: Int): Array<LeSeptOutro?> {
            return arrayOfNulls(size)
        }
    }
}
