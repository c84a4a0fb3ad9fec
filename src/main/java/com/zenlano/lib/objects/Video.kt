/*
 * Parcelable description of an embedded video whose player name chooses which embed address
 * getVideoUrl builds around the video value, while mediaId is filled by Gson from the JSON key
 * media_id. Parcel writing and reading share one field order.
 */
package com.zenlano.lib.objects

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Video() : Parcelable {
    var video = ""
    var player = ""

    @SerializedName("media_id")
    var mediaId: String = ""

    /**
     * The player match ignores case, so "YouTube" and "youtube" both give the YouTube embed
     * address; any other player, including an empty one, returns null.
     */
    fun getVideoUrl() :String? {
        return when {
            "dailymotion".equals(player, ignoreCase = true) -> {
                "https://www.dailymotion.com/embed/video/$video"
            }
            "youtube".equals(player, ignoreCase = true) -> {
                "https://www.youtube.com/embed/$video"
            }
            else -> {
                null
            }
        }
    }

    /**
     * Uses the same case-insensitive test as the first branch of getVideoUrl.
     */
    val isDailymotion: Boolean
        get() = "dailymotion".equals(player, ignoreCase = true)


    /**
     * The order player, mediaId, video must mirror writeToParcel, and null strings become empty.
     */
    constructor(parcel: Parcel) : this() {
        player = parcel.readString() ?: ""
        mediaId = parcel.readString() ?: ""
        video = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(player)
        parcel.writeString(mediaId)
        parcel.writeString(video)
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<Video> {
        override fun createFromParcel(parcel: Parcel): Video {
            return Video(parcel)
        }

        override fun newArray(size: Int): Array<Video?> {
            return arrayOfNulls(size)
        }
    }
}
