/*
 * Records where a finished download's audio file and optional cover were stored, and carries it
 * between Android components as a Parcelable.
 */
package com.valredex.xpraudio.downloadaudio.model

import android.os.Parcel
import android.os.Parcelable

data class AudioDownloaded(
    val id: String,
    val audioPath: String,
    var coverPath: String?
)
    :Parcelable{
    /**
     * Reads fields in the order writeToParcel writes them; a null id or audio path becomes an
     * empty string, while coverPath may stay null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(audioPath)
        parcel.writeString(coverPath)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AudioDownloaded> {
        override fun createFromParcel(parcel: Parcel): AudioDownloaded {
            return AudioDownloaded(parcel)
        }

        override fun newArray(size: Int): Array<AudioDownloaded?> {
            return arrayOfNulls(size)
        }
    }
}
