/*
 * Holds the header of a magazine home screen. It is filled from JSON through the Gson field names
 * and passed between Android components as a Parcelable. The Parcel constructor reads back exactly
 * what writeToParcel writes, base fields first, and the two edition properties reformat
 * publicationDate on each read.
 */
package com.zenlano.lib.objects

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zenlano.lib.tools.DateAndTimeUtils
import java.util.Locale

class HeaderHomeMagazine : BaseObject {

    var body: String = ""
    var collections: ArrayList<Collection> = ArrayList()
    @SerializedName("title_medium")
    var mTitleMedium: String = ""
    @SerializedName("publication_date")
    var publicationDate: String = ""

    @SerializedName("publication_assets")
    var publicationAssets: PublicationAssets? = null

    constructor() : super()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Base class fields go first because initWithParcel runs before every other read in the
        // Parcel constructor and expects them at the start.
        super.writeToParcel(parcel, flags)
        parcel.writeString(body)
        parcel.writeTypedList(collections)
        parcel.writeString(mTitleMedium)
        parcel.writeParcelable(publicationAssets, flags)
        parcel.writeString(publicationDate)

    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        initWithParcel(parcel)
        body = parcel.readString() ?: ""
        collections = parcel.createTypedArrayList(Collection.CREATOR) ?: ArrayList()
        mTitleMedium = parcel.readString() ?: ""
        // A null publicationAssets that was written out comes back as an empty PublicationAssets,
        // so after a round trip this field is never null.
        publicationAssets = parcel.readParcelable(PublicationAssets::class.java.classLoader) ?: PublicationAssets()
        publicationDate = parcel.readString() ?: ""
    }

    companion object CREATOR : Parcelable.Creator<HeaderHomeMagazine> {
        override fun createFromParcel(parcel: Parcel): HeaderHomeMagazine {
            return HeaderHomeMagazine(parcel)
        }

        override fun newArray(size: Int): Array<HeaderHomeMagazine?> {
            return arrayOfNulls(size)
        }
    }

    val editionDate: String?
        get() = DateAndTimeUtils.simpleDateFormatToSlashFormat(publicationDate)

    val editionDayAndMonth: String?
        get() = DateAndTimeUtils.convertDateToFormat(publicationDate, "dd MMMM", Locale.FRANCE)
}
