/*
 * Holds a blog's name, url and image and makes it Parcelable; the Parcel constructor must read
 * name, url and image in the order writeToParcel writes them, with nulls replaced by empty strings
 * and a new Image.
 */
package com.zenlano.lib.objects

import android.os.Parcel
import android.os.Parcelable

class Blog() : Parcelable {

    var name: String = ""
    var url: String = ""
    var image: Image = Image()

    constructor(parcel: Parcel) : this() {
        name = parcel.readString() ?: ""
        url = parcel.readString() ?: ""
        image = parcel.readParcelable(Image::class.java.classLoader) ?: Image()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(url)
        parcel.writeParcelable(image, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Blog> {
        override fun createFromParcel(parcel: Parcel): Blog {
            return Blog(parcel)
        }

        override fun newArray(size: Int): Array<Blog?> {
            return arrayOfNulls(size)
        }
    }
}
