/*
 * Holds a show's id, title and cover URL as non-null strings and round-trips them through a
 * Parcel, including when nested inside Podcast.
 */
package com.zenlano.lib.objects

import android.os.Parcel
import android.os.Parcelable

class Show() : Parcelable {

    var id: String = ""
    var title: String = ""
    var cover: String = ""

    /**
     * Reads in the order writeToParcel writes (id, title, cover), and null strings become empty.
     */
    constructor(parcel: Parcel) : this() {
        this.id = parcel.readString() ?: ""
        this.title = parcel.readString() ?: ""
        this.cover = parcel.readString() ?: ""
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest?.run {
            writeString(this@Show.id)
            writeString(this@Show.title)
            writeString(this@Show.cover)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Show> {
        override fun createFromParcel(parcel: Parcel): Show {
            return Show(parcel)
        }

        override fun newArray(size: Int): Array<Show?> {
            return arrayOfNulls(size)
        }
    }
}
