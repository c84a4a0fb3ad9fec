package com.zenlano.lib.objects

import android.os.Parcel
import android.os.Parcelable

class Groupement : BaseObject {
    var articles: ArrayList<Article> = ArrayList()

    constructor()

    /**
     * The base fields are read first, as writeToParcel writes them. A null article list in the
     * parcel becomes an empty list, so articles is never null.
     */
    constructor(parcel: Parcel) : this() {
        initWithParcel(parcel)
        articles = parcel.createTypedArrayList(Article.CREATOR) ?: ArrayList()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Base-class fields are written first, ahead of the article list.
        super.writeToParcel(parcel, flags)
        parcel.writeTypedList(articles)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Groupement> {
        override fun createFromParcel(parcel: Parcel): Groupement {
            return Groupement(parcel)
        }

        override fun newArray(size: Int): Array<Groupement?> {
            return arrayOfNulls(size)
        }
    }
}
