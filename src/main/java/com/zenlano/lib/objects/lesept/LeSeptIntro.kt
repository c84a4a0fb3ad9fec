package com.zenlano.lib.objects.lesept

import android.os.Parcel
import android.os.Parcelable

/**
 * First page of Le Sept: the summary (intro line, title and body).
 */
class LeSeptIntro(var intro: String?,
                  var title: String?,
                  var body: String?): LeSeptItem(), Parcelable {

    /**
     * Reads intro, title, body in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel): this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(intro)
        parcel.writeString(title)
        parcel.writeString(body)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LeSeptIntro> {
        override fun createFromParcel(parcel: Parcel): LeSeptIntro {
            return LeSeptIntro(parcel)
        }

        override fun newArray(size: Int): Array<LeSeptIntro?> {
            return arrayOfNulls(size)
        }
    }
}
