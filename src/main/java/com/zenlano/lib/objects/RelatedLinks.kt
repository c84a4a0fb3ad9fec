/*
 * Describes a related link with its id, URL, two Type values, title and image list, and serializes
 * it through a Parcel. Reading falls back to fresh empty values when a string, nested object or
 * list comes back null, so no field is null after unparceling.
 */
package com.zenlano.lib.objects

import android.os.Parcel
import android.os.Parcelable

class RelatedLinks() : Parcelable {

    var id: String = ""
    var url: String = ""
    var type: Type = Type()
    var channel: Type = Type()
    var title: String = ""
    var images: ArrayList<Image> = ArrayList()

    constructor(parcel: Parcel) : this() {
        this.id = parcel.readString() ?: ""
        this.url = parcel.readString() ?: ""
        // type and channel are both read with Type's class loader, in the same order they are
        // written.
        this.type = parcel.readParcelable(Type::class.java.classLoader) ?: Type()
        this.channel = parcel.readParcelable(Type::class.java.classLoader) ?: Type()
        this.title = parcel.readString() ?: ""
        // createTypedArrayList with Image.CREATOR pairs with writeTypedList in writeToParcel.
        this.images = parcel.createTypedArrayList(Image.CREATOR) ?: ArrayList()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest?.run {
            writeString(this@RelatedLinks.id)
            writeString(this@RelatedLinks.url)
            writeParcelable(this@RelatedLinks.type, flags)
            writeParcelable(this@RelatedLinks.channel, flags)
            writeString(this@RelatedLinks.title)
            writeTypedList(this@RelatedLinks.images)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RelatedLinks> {
        override fun createFromParcel(parcel: Parcel): RelatedLinks {
            return RelatedLinks(parcel)
        }

        override fun newArray(size: Int): Array<RelatedLinks?> {
            return arrayOfNulls(size)
        }
    }
}
