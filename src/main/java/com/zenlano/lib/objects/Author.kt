/*
 * Holds an article author's profile, filled by Gson, where is_journalist maps to isJournalist and
 * is kept as a string, and passed between Android components as a Parcelable. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so adding a field means
 * changing both. Null strings come back as empty and a missing avatar as a new Image.
 */
package com.zenlano.lib.objects

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Author() : Parcelable {
    var name: String = ""
    var url: String = ""
    var username: String = ""

    @SerializedName("is_journalist")
    var isJournalist: String = ""
    var avatar: Image = Image()

    constructor(parcel: Parcel) : this() {
        name = parcel.readString() ?: ""
        url = parcel.readString() ?: ""
        username = parcel.readString() ?: ""
        isJournalist = parcel.readString() ?: ""
        avatar = parcel.readParcelable(Image::class.java.classLoader) ?: Image()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(url)
        parcel.writeString(username)
        parcel.writeString(isJournalist)
        parcel.writeParcelable(avatar, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Author> {
        override fun createFromParcel(parcel: Parcel): Author {
            return Author(parcel)
        }

        override fun newArray(size: Int): Array<Author?> {
            return arrayOfNulls(size)
        }
    }
}
