/*
 * Describes a hosted image, builds its delivery URL and can be written to a parcel.
 * getImageCroppedUrl derives a target size from the screen and the image's aspect ratio and passes
 * it to getImageUrl. getImageUrl asks getStandard for the crop that matches a type, then joins
 * host, folder, crop, size, version and file name. The parcel constructor reads in writeToParcel's
 * order, with the standards list between slug and host.
 */
package com.zenlano.lib.objects

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zenlano.lib.DeviceManager
import com.zenlano.lib.tools.Utils

class Image : Parcelable {
    var reference: String = ""
    var caption: String = ""
    var credits: String = ""
    var title: String = ""
    var slug: String = ""
    var standard: ArrayList<Standard> = ArrayList()
    var host: String = ""
    @SerializedName("default_crop")
    var defaultCrop: String = ""
    var folder: String = ""
    var extension: String = ""
    var timestamp: String = ""
    @SerializedName("media_id")
    var mediaId: String = ""

    constructor()

    constructor(parcel: Parcel) : this() {
        reference = parcel.readString() ?: ""
        caption = parcel.readString() ?: ""
        credits = parcel.readString() ?: ""
        title = parcel.readString() ?: ""
        slug = parcel.readString() ?: ""
        standard = parcel.createTypedArrayList(Standard) ?: ArrayList()
        host = parcel.readString() ?: ""
        defaultCrop = parcel.readString() ?: ""
        folder = parcel.readString() ?: ""
        extension = parcel.readString() ?: ""
        timestamp = parcel.readString() ?: ""
        mediaId = parcel.readString() ?: ""
    }

    /**
     * Example with an empty host, folder img, no matching standard, defaultCrop c, width 800,
     * height -1, timestamp 12, reference a and extension jpg: the fixed base followed by
     * /img/c,w_800/v12/a.jpg.
     */
    fun getImageUrl(type: String, width: Int, height: Int, forHtml: Boolean): String {
        val builder = StringBuilder(if (host.isEmpty()) "https://static.media.example" else host)
        builder.append("/$folder/")

        val standardCrop = getStandard(type, standard)
        // The standard crop segment is left out when the URL is for HTML.
        if (standardCrop != null && !forHtml) builder.append("${standardCrop}/")

        // Width and height appear only when defaultCrop is set. A height of -1 writes the width
        // alone.
        if (defaultCrop != "") {
            builder.append("$defaultCrop,")
            if (height != -1) {
                builder.append("w_$width,h_$height")
            } else {
                builder.append("w_$width")
            }
        }

        if (timestamp.isNotEmpty()) builder.append("/v$timestamp")

        builder.append("/$reference.$extension")
        return builder.toString()
    }

    private fun getStandard(type: String, standard: List<Standard>): String? {
        return if (standard.isNotEmpty()) {
            // The return inside forEach leaves getStandard itself, so the first standard whose
            // type matches, ignoring case, wins. No match, or an empty list, gives null.
            standard.filter { it.type.equals(type, true) }
                    .forEach { return it.getCrop() }
            null
        } else null
    }

    fun getImageCroppedUrl(isThumb: Boolean, type: String, imageWidth: Int, imageHeight: Int,
                           forHtml: Boolean): String {
        // In landscape the screen height from DeviceManager is used as the width.
        val screenWidth = if (Utils.isScreenLandscape()) DeviceManager.getSCREEN_HEIGHT() else DeviceManager.getSCREEN_WIDTH()
        // Integer arithmetic keeps the aspect ratio. A 1200x800 image on a screen 1080 wide gives
        // 800*1080/1200 = 720, and a thumb is a fifth of that, 216x144. An imageWidth of 0 throws
        // ArithmeticException.
        val screenHeight = imageHeight * screenWidth / imageWidth

        val width = if (isThumb) screenWidth / 5 else screenWidth
        val height = if (isThumb) screenHeight / 5 else screenHeight

        return getImageUrl(type, width, height, forHtml)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(reference)
        parcel.writeString(caption)
        parcel.writeString(credits)
        parcel.writeString(title)
        parcel.writeString(slug)
        parcel.writeTypedList(standard)
        parcel.writeString(host)
        parcel.writeString(defaultCrop)
        parcel.writeString(folder)
        parcel.writeString(extension)
        parcel.writeString(timestamp)
        parcel.writeString(mediaId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Image> {
        override fun createFromParcel(parcel: Parcel): Image {
            return Image(parcel)
        }

        override fun newArray(size: Int): Array<Image?> {
            return arrayOfNulls(size)
        }
    }
}
