/*
 * Holds crop dimensions and offsets as strings, filled by Gson (axis_x and axis_y map to axisX and
 * axisY) and parcelable. getCrop turns them into a comma-separated crop string.
 */
package com.zenlano.lib.objects

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Standard() : Parcelable {

    var width: String = ""
    var height: String = ""
    var type: String = ""
    @SerializedName("axis_x")
    var axisX: String = ""
    @SerializedName("axis_y")
    var axisY: String = ""

    constructor(parcel: Parcel) : this() {
        this.width = parcel.readString() ?: ""
        this.height = parcel.readString() ?: ""
        this.type = parcel.readString() ?: ""
        this.axisX = parcel.readString() ?: ""
        this.axisY = parcel.readString() ?: ""
    }

    /**
     * Interpolates the fields with no checks. For example, axisX 10, axisY 20, width 300 and
     * height 200 give "c_crop,x_10,y_20,w_300,h_200", and empty fields leave bare prefixes such as
     * "x_". Internal, so visible only in this module.
     */
    internal fun getCrop(): String {
        return "c_crop,x_$axisX,y_$axisY,w_$width,h_$height"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest?.run {
            writeString(this@Standard.width)
            writeString(this@Standard.height)
            writeString(this@Standard.type)
            writeString(this@Standard.axisX)
            writeString(this@Standard.axisY)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Standard> {
        override fun createFromParcel(parcel: Parcel): Standard {
            return Standard(parcel)
        }

        override fun newArray(size: Int): Array<Standard?> {
            return arrayOfNulls(size)
        }
    }
}
