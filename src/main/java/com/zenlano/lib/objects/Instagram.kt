/*
 * Holds the fields of an oembed-style description of an Instagram post and carries it between
 * Android components as a Parcelable. Data comes in through fromJson, which fills every field from
 * a JSONObject. writeToParcel and the private Parcel constructor then move those values, and the
 * two must write and read the fields in the same order and with the same types, or every value
 * after the first mismatch is read wrongly. The companion builds the oembed request URL and
 * supplies the static CREATOR that Android needs to rebuild instances.
 */
package com.zenlano.lib.objects

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class Instagram() : Parcelable {

    @SerializedName("provider_url")
    private var mProviderUrl: String = ""

    @SerializedName("media_id")
    private var mMediaId: String = ""

    @SerializedName("author_name")
    private var mAuthorName: String = ""

    @SerializedName("thumbnail_url")
    private var mThumbnailUrl: String = ""

    @SerializedName("provider_name")
    private var mProviderName: String = ""

    @SerializedName("title")
    private var mTitle: String = ""

    @SerializedName("html")
    var mHtml: String = ""

    @SerializedName("version")
    private var mVersion: String = ""

    @SerializedName("author_url")
    private var mAuthorUrl: String = ""

    /**
     * -1 is only the value before any fill; fromJson stores 0 when author_id is absent, because
     * optLong defaults to 0.
     */
    @SerializedName("author_id")
    private var mAuthorId: Long = -1

    @SerializedName("type")
    private var mType: String = ""

    @SerializedName("height")
    private var mHeight: Int = 0

    @SerializedName("thumbnail_width")
    private var mThumbnailWidth: Int = 0

    @SerializedName("thumbnail_height")
    private var mThumbnailHeight: Int = 0

    @SerializedName("width")
    private var mWidth: Int = 0

    /**
     * Reads in exactly the order writeToParcel writes (string, string, string, int, string, int,
     * int, ...), and turns a null string read back into "".
     */
    private constructor(parcelIn: Parcel) : this() {
        mProviderUrl = parcelIn.readString() ?: ""
        mMediaId = parcelIn.readString() ?: ""
        mAuthorName = parcelIn.readString() ?: ""
        mHeight = parcelIn.readInt()
        mThumbnailUrl = parcelIn.readString() ?: ""
        mThumbnailWidth = parcelIn.readInt()
        mThumbnailHeight = parcelIn.readInt()
        mProviderName = parcelIn.readString() ?: ""
        mTitle = parcelIn.readString() ?: ""
        mHtml = parcelIn.readString() ?: ""
        mWidth = parcelIn.readInt()
        mVersion = parcelIn.readString() ?: ""
        mAuthorUrl = parcelIn.readString() ?: ""
        mAuthorId = parcelIn.readLong()
        mType = parcelIn.readString() ?: ""
    }

    /**
     * Overwrites all fields on each call, so nothing from an earlier call survives. Missing keys
     * become "" for strings and 0 for numbers, because of the opt* defaults.
     */
    fun fromJson(json: JSONObject) {
        mProviderUrl      = json.optString("provider_url")
        mMediaId          = json.optString("media_id")
        mAuthorName       = json.optString("author_name")
        mHeight           = json.optInt("height")
        mThumbnailUrl     = json.optString("thumbnail_url")
        mThumbnailWidth   = json.optInt("thumbnail_width")
        mThumbnailHeight  = json.optInt("thumbnail_height")
        mProviderName     = json.optString("provider_name")
        mTitle            = json.optString("title")
        // A protocol-relative script src resolves against the scheme of the page hosting the html,
        // so it is pinned to https here. Only this exact tag text is matched; any other spelling
        // passes through unchanged.
        mHtml             = json.optString("html").replace("<script async src=\"//www.instagram.com/embed.js\"></script>",
                                                            "<script async src=\"https://www.instagram.com/embed.js\"></script>")
        mWidth            = json.optInt("width")
        mVersion          = json.optString("version")
        mAuthorUrl        = json.optString("author_url")
        mAuthorId         = json.optLong("author_id")
        mType             = json.optString("type")
    }

    /**
     * The order and types written here are the contract the private Parcel constructor reads back.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(mProviderUrl)
        out.writeString(mMediaId)
        out.writeString(mAuthorName)
        out.writeInt(mHeight)
        out.writeString(mThumbnailUrl)
        out.writeInt(mThumbnailWidth)
        out.writeInt(mThumbnailHeight)
        out.writeString(mProviderName)
        out.writeString(mTitle)
        out.writeString(mHtml)
        out.writeInt(mWidth)
        out.writeString(mVersion)
        out.writeString(mAuthorUrl)
        out.writeLong(mAuthorId)
        out.writeString(mType)
    }

    companion object {

        /**
         * urlToEmbed is appended verbatim as the url query value, with no encoding applied here.
         */
        fun getUrlEmbedInstagram(urlToEmbed: String): String {
            return "https://api.instagram.com/oembed?url=$urlToEmbed"
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Instagram> = object : Parcelable.Creator<Instagram> {

            override fun createFromParcel(parcelIn: Parcel): Instagram = Instagram(parcelIn)

            override fun newArray(size: Int): Array<Instagram?> = arrayOfNulls(size)
        }
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0
}
