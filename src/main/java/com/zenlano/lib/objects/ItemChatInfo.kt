/*
 * Carries one chat entry as nine strings and an anchor flag. They are written to a Parcel in a
 * fixed order, and the Parcel constructor reads them back in that same order.
 */
package com.zenlano.lib.objects

import android.os.Parcel
import android.os.Parcelable

class ItemChatInfo() : Parcelable {
    var id: String = ""
    var date: String = ""
    var position: String = ""
    var author: String = ""
    var avatar: String = ""
    var content: String = ""
    var link: String = ""
    var image: String = ""
    var tweet_id: String = ""
    var anchor: Boolean = false

    constructor(parcel: Parcel) : this() {
        // Fields must be read in the order writeToParcel writes them, or values land in the wrong
        // fields; a null string read back becomes an empty string.
        id = parcel.readString() ?: ""
        date = parcel.readString() ?: ""
        position = parcel.readString() ?: ""
        author = parcel.readString() ?: ""
        avatar = parcel.readString() ?: ""
        content = parcel.readString() ?: ""
        link = parcel.readString() ?: ""
        image = parcel.readString() ?: ""
        tweet_id = parcel.readString() ?: ""
        // Any non-zero byte counts as true, which matches the 1 or 0 written for anchor.
        anchor = parcel.readByte() != 0.toByte()

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(date)
        parcel.writeString(position)
        parcel.writeString(author)
        parcel.writeString(avatar)
        parcel.writeString(content)
        parcel.writeString(link)
        parcel.writeString(image)
        parcel.writeString(tweet_id)
        // Anchor is stored as one byte, 1 for true and 0 for false, and the Parcel constructor
        // turns it back into a Boolean.
        parcel.writeByte (if (anchor)1 else 0)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemChatInfo> {
        override fun createFromParcel(parcel: Parcel): ItemChatInfo {
            return ItemChatInfo(parcel)
        }

        override fun newArray(size: Int): Array<ItemChatInfo?> {
            return arrayOfNulls(size)
        }
    }

}
