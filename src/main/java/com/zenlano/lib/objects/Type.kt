/*
 * Parcelable name and slug pair; the Parcel constructor and writeToParcel must keep one field
 * order, name before slug, or the two values swap on restore.
 */
package com.zenlano.lib.objects

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents a type with a name and a slug.
 */
class Type() : Parcelable {
    var name = ""
    var slug = ""

    /**
     * Null strings read from the parcel become empty, so both fields stay non-null.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString() ?: ""
        slug = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(slug)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Type> {
        override fun createFromParcel(parcel: Parcel): Type {
            return Type(parcel)
        }

        override fun newArray(size: Int): Array<Type?> {
            return arrayOfNulls(size)
        }
    }
}
