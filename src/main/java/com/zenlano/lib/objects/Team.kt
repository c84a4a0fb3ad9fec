/*
 * Holds a team's name, score and flag as strings and round-trips them through a Parcel in that
 * order.
 */
package com.zenlano.lib.objects

import android.os.Parcel
import android.os.Parcelable

class Team() : Parcelable {


    var name: String = ""
    /**
     * Private with no accessor, so score is set only from a Parcel and otherwise stays empty. It
     * is still written back out so the parcel order stays aligned.
     */
    private var score: String = ""
    var flag: String = ""

    constructor(parcel: Parcel) : this() {
        this.name = parcel.readString() ?: ""
        this.score = parcel.readString() ?: ""
        this.flag = parcel.readString() ?: ""
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest?.run {
            writeString(this@Team.name)
            writeString(this@Team.score)
            writeString(this@Team.flag)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Team> {
        override fun createFromParcel(parcel: Parcel): Team {
            return Team(parcel)
        }

        override fun newArray(size: Int): Array<Team?> {
            return arrayOfNulls(size)
        }
    }
}
