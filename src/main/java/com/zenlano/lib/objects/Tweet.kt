/*
 * Parcelable holder for a tweet's id and media value, which builds a status address from whichever
 * value is chosen.
 */
package com.zenlano.lib.objects

import android.os.Parcel
import android.os.Parcelable

class Tweet() : Parcelable {
    var id = ""
    var media = ""

    /**
     * Reads in the order writeToParcel writes, id then media, and turns a null string into an
     * empty one.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString() ?: ""
        media = parcel.readString() ?: ""
    }

    internal fun getTweetUrl() : String {
        // Media wins whenever it is non-empty; with id "5" and media "" the address ends in 5.
        return if("" != media) {
            "https://twitter.com/Interior/status/$media"
        }else {
            "https://twitter.com/Interior/status/$id"
        }
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(media)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Tweet> {
        override fun createFromParcel(parcel: Parcel): Tweet {
            return Tweet(parcel)
        }

        override fun newArray(size: Int): Array<Tweet?> {
            return arrayOfNulls(size)
        }
    }
}
