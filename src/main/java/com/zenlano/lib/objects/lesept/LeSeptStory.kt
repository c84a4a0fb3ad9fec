/*
 * Story item holding a nullable subhead, title, link, body and image, parcelled field by field. It
 * extends LeSeptItem and supplies its own CREATOR, so restoring yields a LeSeptStory rather than
 * the base item.
 */
package com.zenlano.lib.objects.lesept

import android.os.Parcel
import android.os.Parcelable
import com.zenlano.lib.objects.Link

class LeSeptStory(var subhead: String?,
                  var title: String?,
                  var link: Link?,
                  var body: String?,
                  var image: String?): LeSeptItem(), Parcelable {

    /**
     * Reads in the order writeToParcel writes, loading the link with the class loader of Link;
     * null strings stay null here, unlike in the other parcelables.
     */
    constructor(parcel: Parcel): this(
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable<Link>(Link::class.java.classLoader),
            parcel.readString(),
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(subhead)
        parcel.writeString(title)
        // The link is written as a nested parcelable, with its class name, which the
        // readParcelable call in the constructor relies on.
        parcel.writeParcelable(link, flags)
        parcel.writeString(body)
        parcel.writeString(image)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LeSeptStory> {
        override fun createFromParcel(parcel: Parcel): LeSeptStory {
            return LeSeptStory(parcel)
        }

        override fun newArray(size: Int): Array<LeSeptStory?> {
            return arrayOfNulls(size)
        }
    }
}
