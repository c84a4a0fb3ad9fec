package com.evdarix.onereader.data.product

import android.os.Parcel
import android.os.Parcelable

/**
 * One image of a slideshow box: the image's address (a file:// uri for issue content) and its
 * caption.
 */
class SlideShowImage(val url: String, val caption: String?) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readString())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(caption)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SlideShowImage> {
        override fun createFromParcel(parcel: Parcel): SlideShowImage = SlideShowImage(parcel)
        override fun newArray(size: Int): Array<SlideShowImage?> = arrayOfNulls(size)
    }
}
