/*
 * Describes a magazine edition banner, filled by Gson from snake_case keys and passed around as a
 * Parcelable. Parceling extends BaseObject: initWithParcel reads the base fields first, matching
 * super.writeToParcel, then the fields here are read in the order they are written. A null
 * publicationAssets comes back from a parcel as an empty PublicationAssets rather than null.
 */
package com.zenlano.lib.objects

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zenlano.lib.tools.DateAndTimeUtils
import java.util.Locale

class BannerHomeMagazine() : BaseObject() {

    var body: String = ""
    var collections: ArrayList<Collection> = ArrayList()
    @SerializedName("title_medium")
    var mTitleMedium: String = ""
    @SerializedName("publication_assets")
    var publicationAssets: PublicationAssets? = null
    @SerializedName("publication_date")
    var publicationDate: String = ""

    constructor(parcel: Parcel) : this() {
        initWithParcel(parcel)
        body = parcel.readString() ?: ""
        collections = parcel.createTypedArrayList(Collection.CREATOR) ?: ArrayList()
        mTitleMedium = parcel.readString() ?: ""
        publicationAssets = parcel.readParcelable(PublicationAssets::class.java.classLoader) ?: PublicationAssets()
        publicationDate = parcel.readString() ?: ""
    }

    /**
     * Both date helpers pass publicationDate to DateAndTimeUtils and may return null;
     * getEditionDayAndMonth uses pattern dd MMMM in the French locale, giving a two-digit day and
     * the full French month name.
     */
    fun getEditionDate(): String? {
        return DateAndTimeUtils.simpleDateFormatToSlashFormat(publicationDate)
    }

    fun getEditionDayAndMonth(): String? {
        return DateAndTimeUtils.convertDateToFormat(publicationDate, "dd MMMM", Locale.FRANCE)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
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

    companion object CREATOR : Parcelable.Creator<BannerHomeMagazine> {
        override fun createFromParcel(parcel: Parcel): BannerHomeMagazine {
            return BannerHomeMagazine(parcel)
        }

        override fun newArray(size: Int): Array<BannerHomeMagazine?> {
            return arrayOfNulls(size)
        }
    }
}
