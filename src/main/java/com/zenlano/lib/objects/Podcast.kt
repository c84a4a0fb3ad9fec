/*
 * Holds one podcast episode and its parent Show. An instance is built empty, from an Audio, or
 * from a Parcel, and toAudio turns it back into an Audio. getMainImageUrl prefers the episode
 * cover over the show cover. writeToParcel and the Parcel constructor must use the same field
 * order, with the show written last as a nested Parcelable.
 */
package com.zenlano.lib.objects

import android.os.Parcel
import android.os.Parcelable
import com.valredex.xpraudio.pulsar.models.Audio

/**
 * Passed as both size arguments to getImageUrl in toAudio.
 */
private const val PODCAST_COVER_SIZE = 250

class Podcast() : Parcelable {
    var id: String = ""
    var streamUrl: String = ""
    var duration: String = ""
    var title: String = ""
    var summary: String = ""
    var cover: String = ""
    var show: Show = Show()


    /**
     * Copies id, title, duration and description, while streamUrl and cover stay empty. A null
     * subtitle or description becomes an empty string.
     */
    constructor(audio: Audio) : this() {
        this.id = audio.id
        this.title = audio.title
        this.duration = audio.audioDuration
        this.show.title = audio.subtitle ?: ""
        this.summary = audio.description ?: ""
    }

    constructor(parcel: Parcel) : this() {
        this.id = parcel.readString() ?: ""
        this.streamUrl = parcel.readString() ?: ""
        this.duration = parcel.readString() ?: ""
        this.title = parcel.readString() ?: ""
        this.summary = parcel.readString() ?: ""
        this.cover = parcel.readString() ?: ""
        this.show = parcel.readParcelable(Show::class.java.classLoader) ?: Show()
    }

    //Custom getters
    fun getMainImageUrl(): String? {
        // Returns null only when both covers are empty; for example, cover "" and show.cover
        // "s.jpg" yields "s.jpg".
        return if (!cover.isNullOrEmpty()) {
            cover
        } else if (!show.cover.isNullOrEmpty()) {
            show.cover
        } else null
    }

    fun toAudio(articleCover: Image?, category: String? = null, type: Int = -1, positionInTrackList: Int = -1, tracklistId: String? = null): Audio {
        // The image is the article cover URL when articleCover is given and yields one, otherwise
        // this podcast's own cover.
        return Audio(id, title, show.title, summary, category, streamUrl, null, articleCover?.getImageUrl(
            "paysage", PODCAST_COVER_SIZE,
            PODCAST_COVER_SIZE, false)
            ?: cover, null, duration, type, positionInTrackList, tracklistId)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest?.run {
            writeString(this@Podcast.id)
            writeString(this@Podcast.streamUrl)
            writeString(this@Podcast.duration)
            writeString(this@Podcast.title)
            writeString(this@Podcast.summary)
            writeString(this@Podcast.cover)
            writeParcelable(this@Podcast.show, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Podcast> {
        override fun createFromParcel(parcel: Parcel): Podcast {
            return Podcast(parcel)
        }

        override fun newArray(size: Int): Array<Podcast?> {
            return arrayOfNulls(size)
        }
    }
}
