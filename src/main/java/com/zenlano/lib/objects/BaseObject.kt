/*
 * Holds one content item's fields, which Gson fills from JSON: @SerializedName maps snake_case
 * keys, and @Transient fields are skipped. The class also derives display strings from those
 * fields and carries the item between Android components as a Parcelable. writeToParcel and
 * initWithParcel must handle the same fields in the same order. The image URL variants
 * (imageUrlCropForAlaUneThumbnail and the mobile/tablet ones) are not parceled, so they come back
 * empty after a round trip. getTypeOfArticle folds the type checks, including those of the Article
 * subclass, into one integer code.
 */
package com.zenlano.lib.objects

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zenlano.lib.tools.StringHelper
import com.zenlano.lib.tools.Utils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

open class BaseObject() : Parcelable {
    var id = ""
    var section = ""
    var appearance = ""
    var type : Type = Type()
    var subtype : Type = Type()
    var label = ""
    var title = ""
    @SerializedName("title_magazine")
    var titleMagazine = ""
    var titleToDisplay = ""
    var lead = ""
    var url = ""
    var description = ""
    @SerializedName("published_at")
    var publishedAt = ""
    @SerializedName("edited_at")
    var editedAt = ""
    var channel = Type()
    var sources : ArrayList<Type> = ArrayList()
    var authors : ArrayList<Author> = ArrayList()
    var signature = ""
    var topics : ArrayList<Type> = ArrayList()
    var appetence = ""
    var images : ArrayList<Image> = ArrayList()
    @SerializedName("reading_time")
    var readingTime = ""
    var imageUrlCropForAlaUne = ""
    var imageUrlCropForAlaUneThumbnail = ""
    var comments : ArrayList<Comment> = ArrayList()
    @SerializedName("comments_nb")
    var commentsNb = ""
    @SerializedName("comments_open")
    var isCommentsOpen = false
    var isRead = false
    var insertion = ""
    @SerializedName("podcast_duration")
    var podcastDuration = ""
    var premium = false
    @SerializedName("audible_podcast_id")
    var audiblePodcastId = ""
    var audible = false
    var podcasts : ArrayList<Podcast> = ArrayList()
    var ongoing = ""

    @Transient
    var imageUrlMobilePortrait = ""
    var imageUrlMobilePortraitThumbnail = ""
    @Transient
    var imageUrlTabletPortrait = ""
    var imageUrlTabletPortraitThumbnail = ""
    @Transient
    var imageUrlTabletLandscape = ""
    var imageUrlTabletLandscapeThumbnail = ""

    var slides: ArrayList<Image> = ArrayList()
    var videos: ArrayList<Video> = ArrayList()
    var tweets: ArrayList<Tweet> = ArrayList()
    var teams: ArrayList<Team> = ArrayList()

    /**
     * Pattern yields day/month/year, the literal " à ", then hour:minute, in the device's default
     * locale and time zone; it is shared by getPublishedDate and getUpdateDate.
     */
    @Transient
    private val formatDate = SimpleDateFormat("dd'/'MM'/'yyyy' à 'HH':'mm", Locale.getDefault())

    /**
     * Parcelable constructor
     */
    constructor(parcel: Parcel) : this() {
        initWithParcel(parcel)
    }

    /**
     * Concatenates all usernames; a ", " follows each entry whose username differs from the last
     * author's, so usernames a, b, c give "a, b, c", and an empty list gives "".
     */
    fun getAuthorUsername(): String {
        var author = ""
        if (authors.isNotEmpty()) {
            val authorsSize = authors.size
            if (authorsSize > 0) {
                val last = authorsSize - 1
                var i = 0
                while (i < authorsSize) {
                    author += authors[i].username
                    if (authors[last].username != authors[i].username) {
                        author += ", "
                    }
                    i++
                }
            }
        }
        return author
    }

    /**
     * The lead image is the first entry whose mediaId is "0"; null when there is none.
     */
    private fun getLeadImage() : Image? {
        if (images.isEmpty()) {
            return null
        }
        return images.firstOrNull { it.mediaId == "0" }
    }

    /**
     * Returns "" both when there are no images and when none has mediaId "0".
     */
    fun getLeadImageUrl(type: String, width: Int, height: Int) : String {
        if (images.isEmpty()) {
            return ""
        }
        val imageLead = getLeadImage()
        return imageLead?.getImageUrl(type, width, height, false) ?: ""
    }

    /**
     * Joins caption and credits with one space; returns "" when there is no lead image.
     */
    fun getLeadImageCaption(): String {
        val imageLead = getLeadImage() ?: return ""
        return "${imageLead.caption} ${imageLead.credits}"
    }

    /**
     * Searches in two full passes, so a mediaId match anywhere in the list wins over a reference
     * match that appears earlier.
     */
    fun getImageById(id: String?): Image? {
        if (images.isEmpty()) {
            return null
        }
        images.forEach {
            if (it.mediaId == id) return it
        }
        images.forEach {
            if (it.reference == id) return it
        }
        return null
    }

    /**
     * Uses the first author's avatar only; "" when there are no authors.
     */
    fun getOpinionImage(type: String, width: Int, height: Int) : String {
        return if (authors.isNotEmpty()) authors[0].avatar.getImageUrl(type, width, height, false) else  ""
    }

    /**
     * publishedAt is turned into a number by Utils.stringToLong and used as epoch milliseconds;
     * when it is empty the current time is shown instead.
     */
    fun getPublishedDateHour(): String {
        val formatHour = SimpleDateFormat("HH':'mm", Locale.getDefault())

        return when {
            publishedAt.isEmpty() -> {
                formatHour.format(Date(System.currentTimeMillis()))
            }
            else -> {
                formatHour.format(Date(Utils.stringToLong(publishedAt)))
            }
        }
    }

    /**
     * Unlike getPublishedDateHour, this has no empty-string branch; the result for an empty
     * publishedAt depends on what Utils.stringToLong returns.
     */
    fun getPublishedDate(): String {
        return formatDate.format(Date(Utils.stringToLong(publishedAt)))
    }

    private fun getUpdateDate(): String {
        return formatDate.format(Date(Utils.stringToLong(editedAt)))
    }

    fun getSourceSlug(): String {
        return when {
            sources.isEmpty() -> ""
            else -> {
                sources[0].slug
            }
        }
    }

    /**
     * The express-yourself check runs first, so such items return "express-yourself" even when
     * they have topics; otherwise the first topic's slug is used, or "" when there is none.
     */
    fun getTopicSlug(): String {
        return when {
            isTypeExpressYourself() -> "express-yourself"
            topics.isEmpty() -> ""
            else -> {
                topics[0].slug
            }
        }
    }

    fun getLabelFormatted() = StringHelper.capitalizeFirstLetter(label)

    /**
     * Only the first source is checked, case-insensitively.
     */
    private fun isTypeExpressYourself(): Boolean {
        return when {
            sources.isEmpty() -> false
            "express-yourself".equals(
                sources[0].slug,
                ignoreCase = true
            ) -> {
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * The type slug is compared ignoring case, but the subtype slugs must match exactly in lower
     * case.
     */
    private fun isTypeChatInfo(): Boolean {
        return "live".equals(type.slug, ignoreCase = true)
                && (subtype.slug == "chatinfo" || subtype.slug == "chatinfoops")
    }

    fun isTypeAudio() = "audio".equals(subtype.slug, ignoreCase = true)

    /**
     * Both the flag and a non-blank id are needed; an id of only spaces counts as blank.
     */
    fun isArticleAudio() = audible && !audiblePodcastId.isBlank()

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is a contract with initWithParcel: adding, removing or reordering a field
     * here without the same change there shifts every later read. Booleans go out as bytes 1/0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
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
        parcel.writeString(ongoing)
        parcel.writeByte(if(premium) 1 else 0)
        parcel.writeString(commentsNb)
        parcel.writeByte(if(isCommentsOpen) 1 else 0)
        parcel.writeByte(if(isRead) 1 else 0)
        parcel.writeString(insertion)
        parcel.writeString(podcastDuration)
        parcel.writeTypedList(topics)
        parcel.writeTypedList(sources)
        parcel.writeTypedList(authors)
        parcel.writeString(signature)
        parcel.writeTypedList(images)
        parcel.writeTypedList(comments)
        parcel.writeTypedList(slides)
        parcel.writeTypedList(videos)
        parcel.writeTypedList(tweets)
        parcel.writeTypedList(teams)
        parcel.writeTypedList(podcasts)
        parcel.writeByte(if(audible) 1 else 0)
        parcel.writeString(audiblePodcastId)
    }

    /**
     * Priority: a non-empty signature is used verbatim; otherwise author names, e.g. A and B give
     * "Par A, B"; otherwise "Par " plus the first source's name; otherwise "".
     */
    fun getAuthorText(): String {
        val authorText = StringBuilder()
        val lengthSignature = signature.length

        if (lengthSignature > 0) {
            authorText.append(signature)
        } else if (authors.size > 0) {
            authorText.append("Par ")
            var i = 0
            val length = authors.size
            while (i < length) {
                val author = authors[i]
                if (i == 0) {
                    authorText.append(author.name)
                } else {
                    authorText.append(", ")
                    authorText.append(author.name)
                }

                i++
            }
        } else if(sources.isNotEmpty()){
            authorText.append("Par ")
            authorText.append(sources[0].name)
        }

        return authorText.toString()
    }

    /**
     * Gives "Publié le <date>", with ", mise à jour le <date>" appended only when editedAt is
     * non-empty; both dates use formatDate.
     */
    fun getPublishedAtText(): String {
        val publiText = StringBuilder()
        publiText.append("Publié le ")
        publiText.append(getPublishedDate())
        if(editedAt.isNotEmpty()){
            publiText.append(", mise à jour le ")
            publiText.append(getUpdateDate())
        }
        return publiText.toString()
    }

    /**
     * Codes: 1 audio, 7 chat info, 3 gallery, 2 video, 4 groupement, 5 blog, 6 live, 0 otherwise.
     * Audio and chat info are tested first, so they win over any Article check, and the Article
     * checks are tried in the order shown.
     */
    fun getTypeOfArticle(): Int {
        return when {
            isTypeAudio() -> {
                1
            }
            isTypeChatInfo() -> {
                7
            }
            // Only Article instances reach the gallery/video/groupement/blog/live checks; a plain
            // BaseObject can only yield 1, 7 or 0.
            this is Article -> {
                when {
                    this.isTypeGallery() -> {
                        3
                    }
                    this.isTypeVideo() -> {
                        2
                    }
                    this.isTypeGroupement() -> {
                        4
                    }
                    this.isTypeBlog() -> {
                        5
                    }
                    this.isTypeLive() -> {
                        6
                    }
                    else -> {
                        0
                    }
                }
            }
            else -> {
                0
            }

        }
    }

    /**
     * Protected so subclass parcel constructors can reuse it; each read must mirror
     * writeToParcel's order, which is why topics are read before sources here. Null strings become
     * "" and null lists or parcelables become empty instances.
     */
    protected fun initWithParcel(parcel: Parcel) {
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
        appetence = parcel.readString() ?: ""
        readingTime = parcel.readString() ?: ""
        imageUrlCropForAlaUne = parcel.readString() ?: ""
        ongoing = parcel.readString() ?: ""
        // Any non-zero byte reads as true, matching the 1/0 written by writeToParcel.
        premium  = parcel.readByte() != 0.toByte()
        commentsNb = parcel.readString() ?: ""
        isCommentsOpen = parcel.readByte() != 0.toByte()
        isRead = parcel.readByte() != 0.toByte()
        insertion = parcel.readString() ?: ""
        podcastDuration = parcel.readString() ?: ""
        topics = parcel.createTypedArrayList(Type.CREATOR) ?: ArrayList()
        sources = parcel.createTypedArrayList(Type.CREATOR) ?: ArrayList()
        authors = parcel.createTypedArrayList(Author.CREATOR) ?: ArrayList()
        signature = parcel.readString() ?: ""
        images = parcel.createTypedArrayList(Image.CREATOR) ?: ArrayList()
        comments = parcel.createTypedArrayList(Comment.CREATOR) ?: ArrayList()
        slides = parcel.createTypedArrayList(Image.CREATOR) ?: ArrayList()
        videos = parcel.createTypedArrayList(Video.CREATOR) ?: ArrayList()
        tweets = parcel.createTypedArrayList(Tweet.CREATOR) ?: ArrayList()
        teams = parcel.createTypedArrayList(Team.CREATOR) ?: ArrayList()
        podcasts = parcel.createTypedArrayList(Podcast.CREATOR) ?: ArrayList()
        audible = parcel.readByte() != 0.toByte()
        audiblePodcastId = parcel.readString() ?: ""
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BaseObject> {
            override fun createFromParcel(source: Parcel): BaseObject {
                return BaseObject(source)
            }

            override fun newArray(size: Int): Array<BaseObject?> {
                return arrayOfNulls(size)
            }
        }
    }
}
