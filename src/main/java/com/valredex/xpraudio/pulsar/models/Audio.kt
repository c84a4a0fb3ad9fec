/*
 * Parcelable audio track model that resolves playable and cover URIs, preferring an existing local
 * file over the remote URL. The secondary constructor and writeToParcel must keep the same field
 * order, since Parcel reads are positional; null required strings come back as empty strings.
 */
package com.valredex.xpraudio.pulsar.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.io.File

class Audio(
    val id: String,
    val title: String,
    var subtitle: String? = null,
    var description: String? = null,
    var category: String? = null,
    val url: String,
    var localPath: String? = null,
    val coverUrl: String? = null,
    var coverPath: String? = null,
    var audioDuration: String = "",
    val type: Int = -1,
    val positionInTrackList: Int = -1,
    var tracklistId: String? = null
): Parcelable
{
    // Evaluated on each access: a localPath whose file exists wins, otherwise url is parsed.
    val streamUri: Uri?
        get() {
            return getUriFromFile(localPath) ?: getUriFromUrl(url)
        }

    // Uses the same fallback as streamUri: an existing coverPath file, else coverUrl parsed
    // through getUriFromUrl.
    val coverUri: Uri?
        get() {
            return getUriFromFile(coverPath) ?: getUriFromUrl(coverUrl)
        }

    // Reads in the exact order writeToParcel writes; id, title, url and audioDuration fall back to
    // empty strings when null.
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(description)
        parcel.writeString(category)
        parcel.writeString(url)
        parcel.writeString(localPath)
        parcel.writeString(coverUrl)
        parcel.writeString(coverPath)
        parcel.writeString(audioDuration)
        parcel.writeInt(type)
        parcel.writeInt(positionInTrackList)
        parcel.writeString(tracklistId)
    }

    override fun describeContents(): Int {
        return 0
    }

    // Returns null for a null path, a missing file, or any exception from the file check.
    private fun getUriFromFile(path: String?): Uri? {
        return if(path == null) {
            null
        } else {
            try {
                val file = File(path)
                if(file.exists()) Uri.fromFile(file) else null
            }
            catch(ex: Exception) {
                null
            }
        }
    }

    // Any exception while parsing yields null instead of propagating.
    private fun getUriFromUrl(url: String?): Uri? {
        return try {
            Uri.parse(url)
        }
        catch(ex: Exception) {
            null
        }
    }

    companion object CREATOR : Parcelable.Creator<Audio> {
        override fun createFromParcel(parcel: Parcel): Audio {
            return Audio(parcel)
        }

        override fun newArray(size: Int): Array<Audio?> {
            return arrayOfNulls(size)
        }
    }
}
