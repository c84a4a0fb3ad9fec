/*
 * Holds a collection's title, lead, link, image, channel, standards and related links as a
 * Parcelable, so it can move between Android components. The parcel constructor must read in
 * exactly the order writeToParcel writes: four strings, the image, the channel, then the two typed
 * lists. Reordering one side alone shifts every later field. Gson maps the related_links JSON key
 * onto relatedLinks.
 */
package com.zenlano.lib.objects

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Collection : Parcelable {
    var id: String = ""
    var title: String = ""
    var lead: String = ""
    var url: String = ""

    var image: Image = Image()
    var channel: Type = Type()
    var standard: ArrayList<Standard> = ArrayList()
    @SerializedName("related_links")
    var relatedLinks: ArrayList<RelatedLinks> = ArrayList()

    constructor()

    /**
     * Every null read from the parcel falls back to an empty string, a new object or an empty
     * list, so no field is null after reading.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString() ?: ""
        title = parcel.readString() ?: ""
        lead = parcel.readString() ?: ""
        url = parcel.readString() ?: ""

        image = parcel.readParcelable(Image::class.java.classLoader) ?: Image()
        channel = parcel.readParcelable(Type::class.java.classLoader) ?: Type()
        standard = parcel.createTypedArrayList(Standard) ?: ArrayList()
        relatedLinks = parcel.createTypedArrayList(RelatedLinks) ?: ArrayList()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(lead)
        parcel.writeString(url)

        parcel.writeParcelable(image, flags)
        parcel.writeParcelable(channel, flags)
        parcel.writeTypedList(standard)
        parcel.writeTypedList(relatedLinks)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Collection> {
        override fun createFromParcel(parcel: Parcel): Collection {
            return Collection(parcel)
        }

        override fun newArray(size: Int): Array<Collection?> {
            return arrayOfNulls(size)
        }
    }
}
