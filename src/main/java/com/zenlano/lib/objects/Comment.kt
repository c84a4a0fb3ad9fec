/*
 * Carries one comment with its author, text, date, link and avatar image as a Parcelable, so it
 * can move between Android components. writeToParcel writes six strings and then the avatar, and
 * the parcel constructor reads them back in that same order.
 */
package com.zenlano.lib.objects

import android.os.Parcel
import android.os.Parcelable

class Comment : Parcelable {
    var id: String = ""
    var username: String = ""
    var name: String = ""
    var comment: String = ""
    var date: String = ""
    var url: String = ""

    var avatar: Image = Image()

    constructor()

    /**
     * A null string becomes empty and a missing avatar becomes a new Image, so no field is null
     * after reading.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString() ?: ""
        username = parcel.readString() ?: ""
        name = parcel.readString() ?: ""
        comment = parcel.readString() ?: ""
        date = parcel.readString() ?: ""
        url = parcel.readString() ?: ""

        avatar = parcel.readParcelable(Image::class.java.classLoader) ?: Image()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(username)
        parcel.writeString(name)
        parcel.writeString(comment)
        parcel.writeString(date)
        parcel.writeString(url)

        parcel.writeParcelable(avatar, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Comment> {
        override fun createFromParcel(parcel: Parcel): Comment {
            return Comment(parcel)
        }

        override fun newArray(size: Int): Array<Comment?> {
            return arrayOfNulls(size)
        }
    }
}
