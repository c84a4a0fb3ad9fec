/*
 * Holds a date string and a list of ItemChatInfo entries and moves them through a Parcel. It
 * writes the date, then the items, and reads them back in that order. A null read becomes an empty
 * string or an empty list.
 */
package com.zenlano.lib.objects

import android.os.Parcel
import android.os.Parcelable

class ChatInfoBody : Parcelable {

    var date: String = ""
    var items : List<ItemChatInfo> = ArrayList()

    constructor() : super()

    constructor(parcel: Parcel) : this() {
        date = parcel.readString() ?: ""
        items = parcel.createTypedArrayList(ItemChatInfo.CREATOR) ?: ArrayList()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        parcel.writeTypedList(items)
    }

    override fun describeContents(): Int { return 0 }

    companion object CREATOR : Parcelable.Creator<ChatInfoBody> {
        override fun createFromParcel(parcel: Parcel): ChatInfoBody {
            return ChatInfoBody(parcel)
        }

        override fun newArray(size: Int): Array<ChatInfoBody?> {
            return arrayOfNulls(size)
        }
    }

}
