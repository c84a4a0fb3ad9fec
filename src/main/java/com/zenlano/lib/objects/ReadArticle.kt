/*
 * Records an article's id and publication time, filled by Gson from the JSON keys in the
 * annotations and passed between components as a Parcelable.
 */
package com.zenlano.lib.objects

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ReadArticle : Parcelable {
    @SerializedName("id")
    var mId: String = ""

    @SerializedName("published_at")
    var mPublishedAt: String = ""

    constructor() {}

    /**
     * Private, so callers get instances from a Parcel only through CREATOR; a null string becomes
     * empty.
     */
    private constructor(`in`: Parcel) {
        mId = `in`.readString() ?: ""
        mPublishedAt = `in`.readString() ?: ""
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(mId)
            writeString(mPublishedAt)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ReadArticle> = object : Parcelable.Creator<ReadArticle> {
            override fun createFromParcel(`in`: Parcel): ReadArticle {
                return ReadArticle(`in`)
            }

            override fun newArray(size: Int): Array<ReadArticle?> {
                return arrayOfNulls(size)
            }
        }
    }
}
