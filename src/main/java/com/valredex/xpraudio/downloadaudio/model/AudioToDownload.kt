/*
 * Describes an audio item to fetch, with its title and source URLs, and passes it between Android
 * components as a Parcelable of four strings.
 */
package com.valredex.xpraudio.downloadaudio.model

import android.os.Parcel
import android.os.Parcelable

data class AudioToDownload(
    val id: String,
    val title: String,
    val audioURL: String,
    val coverURL: String?
)
    :Parcelable{
    /**
     * The read order must match writeToParcel exactly, or fields shift; a missing id, title or
     * audioURL becomes an empty string, while coverURL may stay null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(audioURL)
        parcel.writeString(coverURL)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AudioToDownload> {
        override fun createFromParcel(parcel: Parcel): AudioToDownload {
            return AudioToDownload(parcel)
        }

        override fun newArray(size: Int): Array<AudioToDownload?> {
            return arrayOfNulls(size)
        }
    }
}
