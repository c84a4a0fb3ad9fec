/*
 * Holds one chat entry's display data as a mutable data class that Android can pass between
 * components as a Parcelable. An instance is built either from an ItemChatInfo or from a Parcel
 * written by writeToParcel. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them, so any added or reordered field must change in both places together. isInvalid uses
 * type and content to decide whether an entry has anything to show.
 */
package com.zenlano.lib.objects

import android.os.Parcel
import android.os.Parcelable

data class ChatInfoViewModel(
    var mId: String = "",
    var date: String = "",
    var position: String = "",
    var author: String = "",
    var isAvatarDisplayed: Boolean = true,
    var avatar: String = "",
    var content: String? = "",
    var link: String? = "",
    var linkImage: Int? = null,
    var linkText: String = "",
    var tweetId: String? = "",
    var image: String? = "",
    var imageMediaId: String? = "",
    var anchor: Boolean = false,
    var isTimeDisplayed: Boolean = false,
    var time: String = "",
    var type: Type = Type.NO_TYPE
) : Parcelable {

   /**
    * Copies the fields ItemChatInfo supplies, while isAvatarDisplayed, linkImage, linkText,
    * imageMediaId, isTimeDisplayed, time and type keep their defaults. Because type stays NO_TYPE,
    * isInvalid returns true until a caller sets the type.
    */
   constructor(chatInfo: ItemChatInfo): this(chatInfo.id) {
        mId = chatInfo.id
        date = chatInfo.date
        position = chatInfo.position
        author = chatInfo.author
        avatar = chatInfo.avatar
        content = chatInfo.content
        link = chatInfo.link
        image = chatInfo.image
        tweetId = chatInfo.tweet_id
        anchor = chatInfo.anchor
    }

    /**
     * Fields declared as String? keep a null read from the parcel, while non-null String fields
     * fall back to "". Booleans are stored as bytes, so any non-zero byte reads as true.
     */
    constructor(parcel: Parcel) : this() {
        mId = parcel.readString() ?: ""
        date = parcel.readString() ?: ""
        position = parcel.readString() ?: ""
        author = parcel.readString() ?: ""
        isAvatarDisplayed = parcel.readByte() != 0.toByte()
        avatar = parcel.readString() ?: ""
        content = parcel.readString()
        link = parcel.readString()
        // Pairs with writeValue, which records a null marker, so a null linkImage comes back as
        // null rather than 0.
        linkImage = parcel.readValue(Int::class.java.classLoader) as? Int
        linkText = parcel.readString() ?: ""
        tweetId = parcel.readString()
        image = parcel.readString()
        imageMediaId = parcel.readString()
        anchor = parcel.readByte() != 0.toByte()
        isTimeDisplayed = parcel.readByte() != 0.toByte()
        time = parcel.readString() ?: ""
        type = parcel.readParcelable(Type::class.java.classLoader) ?: Type.NO_TYPE
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mId)
        parcel.writeString(date)
        parcel.writeString(position)
        parcel.writeString(author)
        parcel.writeByte(if (isAvatarDisplayed) 1 else 0)
        parcel.writeString(avatar)
        parcel.writeString(content)
        parcel.writeString(link)
        parcel.writeValue(linkImage)
        parcel.writeString(linkText)
        parcel.writeString(tweetId)
        parcel.writeString(image)
        parcel.writeString(imageMediaId)
        parcel.writeByte(if (anchor) 1 else 0)
        parcel.writeByte(if (isTimeDisplayed) 1 else 0)
        parcel.writeString(time)
        parcel.writeParcelable(type, flags)
    }

    /**
     * Text, link and deeplink entries are invalid only when both content and image are null or
     * empty. For example, content "" with image "a.png" is valid. A tweet is valid only when
     * embedding is enabled and tweetId parses as a Long: "123" passes, while "abc" or null fails.
     * SEPARATOR, IMAGE, FOOTER, SPACER and DESCRIPTION are never invalid.
     */
    fun isInvalid(isTwitterChatInfoEmbedEnabled: Boolean): Boolean {
        return when (type) {
            Type.LINK, Type.DEEPLINK, Type.TEXT_LEFT, Type.TEXT_RIGHT -> {
                content.isNullOrEmpty() && image.isNullOrEmpty()
            }
            Type.TWEET -> {
                if (isTwitterChatInfoEmbedEnabled) {
                    tweetId?.toLongOrNull() == null
                } else {
                    true
                }
            }
            Type.NO_TYPE -> true
            else -> false
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes its ordinal as an int, and createFromParcel indexes values() with that int. Reading
     * therefore depends on the constant order, and an out-of-range int throws
     * ArrayIndexOutOfBoundsException.
     */
    enum class Type : Parcelable {
        NO_TYPE,
        SEPARATOR,
        TEXT_LEFT,
        TEXT_RIGHT,
        IMAGE,
        LINK,
        DEEPLINK,
        FOOTER,
        SPACER,
        DESCRIPTION,
        TWEET;

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Type> = object : Parcelable.Creator<Type> {
                override fun createFromParcel(parcel: Parcel): Type {
                    return values()[parcel.readInt()]
                }

                override fun newArray(size: Int): Array<Type?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(ordinal)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Android's Parcelable machinery looks up this object by the name CREATOR to rebuild instances
     * through the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<ChatInfoViewModel> {
        override fun createFromParcel(parcel: Parcel): ChatInfoViewModel {
            return ChatInfoViewModel(parcel)
        }

        override fun newArray(size: Int): Array<ChatInfoViewModel?> {
            return arrayOfNulls(size)
        }
    }
}
