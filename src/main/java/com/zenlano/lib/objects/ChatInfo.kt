/*
 * Holds a chat info record: a ChatInfoBody and a count string, filled by Gson from the JSON keys
 * body and count, plus the fields inherited from BaseObject. The Parcel constructor and
 * writeToParcel must stay in step. Each field is written and read back in the same order: the
 * body, then the count, then the inherited fields, with the typed lists last. The CREATOR
 * companion rebuilds instances through the Parcel constructor.
 */
package com.zenlano.lib.objects

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ChatInfo : BaseObject, Serializable {

    /**
     * Gson builds the object through the no-argument constructor, so this default stays in place
     * when the JSON has no body key.
     */
    @SerializedName(value = "body")
    var mChatInfoBody : ChatInfoBody = ChatInfoBody()

    @SerializedName(value = "count")
    var mCount : String = ""

    constructor() : super()

    /**
     * Reads fields in exactly the order writeToParcel writes them, because a read out of step
     * would misread every value after it. Each null read falls back to an empty string, an empty
     * Type or an empty list, so the fields stay non-null.
     */
    constructor(parcel: Parcel) : this() {
        mChatInfoBody = parcel.readParcelable(ChatInfoBody::class.java.classLoader) ?: ChatInfoBody()
        mCount = parcel.readString() ?: ""
        id = parcel.readString() ?: ""
        section = parcel.readString() ?: ""
        appearance = parcel.readString() ?: ""
        type = parcel.readParcelable(Type::class.java.classLoader) ?: Type()
        subtype = parcel.readParcelable(Type::class.java.classLoader) ?: Type()
        label = parcel.readString() ?: ""
        title = parcel.readString() ?: ""
        titleMagazine = parcel.readString() ?: ""
        titleToDisplay = parcel.readString() ?: ""
        lead = parcel.readString() ?: ""
        url = parcel.readString() ?: ""
        description = parcel.readString() ?: ""
        publishedAt = parcel.readString() ?: ""
        editedAt = parcel.readString() ?: ""
        channel = parcel.readParcelable(Type::class.java.classLoader) ?: Type()
        appetence = parcel.readString() ?:""
        readingTime = parcel.readString() ?:""
        imageUrlCropForAlaUne = parcel.readString() ?:""
        // Booleans travel as one byte each: the writer stores 1 or 0, and any nonzero byte reads
        // back as true.
        premium = parcel.readByte() != 0.toByte()
        commentsNb = parcel.readString() ?: ""
        isCommentsOpen  = parcel.readByte() != 0.toByte()
        isRead  = parcel.readByte() != 0.toByte()
        insertion = parcel.readString()?:""
        // Each list is rebuilt with its element type's CREATOR, which pairs with the
        // writeTypedList calls in writeToParcel.
        topics = parcel.createTypedArrayList(Type.CREATOR)?: ArrayList()
        sources = parcel.createTypedArrayList(Type.CREATOR)?: ArrayList()
        authors = parcel.createTypedArrayList(Author.CREATOR)?: ArrayList()
        signature = parcel.readString()?: ""
        images = parcel.createTypedArrayList(Image.CREATOR)?: ArrayList()
        comments= parcel.createTypedArrayList(Comment.CREATOR)?: ArrayList()
    }

    /**
     * Adding or removing a field means changing the same position here and in the Parcel
     * constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(mChatInfoBody, flags)
        parcel.writeString(mCount)
        parcel.writeString(id)
        parcel.writeString(section)
        parcel.writeString(appearance)
        parcel.writeParcelable(type, flags)
        parcel.writeParcelable(subtype, flags)
        parcel.writeString(label)
        parcel.writeString(title)
        parcel.writeString(titleMagazine)
        parcel.writeString(titleToDisplay)
        parcel.writeString(lead)
        parcel.writeString(url)
        parcel.writeString(description)
        parcel.writeString(publishedAt)
        parcel.writeString(editedAt)
        parcel.writeParcelable(channel, flags)
        parcel.writeString(appetence)
        parcel.writeString(readingTime)
        parcel.writeString(imageUrlCropForAlaUne)
        parcel.writeByte(if (premium) 1 else 0)
        parcel.writeString(commentsNb)
        parcel.writeByte(if (isCommentsOpen) 1 else 0)
        parcel.writeByte(if (isRead) 1 else 0)
        parcel.writeString(insertion)
        parcel.writeTypedList(topics)
        parcel.writeTypedList(sources)
        parcel.writeTypedList(authors)
        parcel.writeString(signature)
        parcel.writeTypedList(images)
        parcel.writeTypedList(comments)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns the lead as it stands, so the result is an empty string when no lead was set.
     */
    fun getLastValidContent(): String {
        return lead
    }

    /**
     * It must be named CREATOR, because Android looks up that field when it unmarshals a ChatInfo
     * from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ChatInfo> {
        override fun createFromParcel(parcel: Parcel): ChatInfo {
            return ChatInfo(parcel)
        }

        override fun newArray(size: Int): Array<ChatInfo?> {
            return arrayOfNulls(size)
        }
    }
}
