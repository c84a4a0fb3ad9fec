/*
 * Turns a fetched chat-style article into the flat list of display rows shown by a fragment. A
 * caller starts with getChatInfoFromServer, which fills a URL template and hands it to the
 * interactor. The interactor answers through displayChatInfo or displayError; displayChatInfo
 * builds rows with createViewModelList and passes them to the fragment along with the refresh
 * flag. Building the rows classifies each item and rewrites image references into sized crop URLs.
 * It also inserts date separators, spacers between speakers, a footer and a leading description
 * row. Dates are parsed again from yyyy-MM-dd HH:mm:ss strings on every lookup, and a string that
 * does not parse is treated as having no date rather than raising an error.
 */
package com.zenlano.lib.presenters

import android.util.Log
import com.zenlano.lib.App
import com.zenlano.lib.R
import com.zenlano.lib.fragments.ChatNewsFragmentInterface
import com.zenlano.lib.interactors.ChatNewsInteractor
import com.zenlano.lib.managers.ConfigurationManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.objects.ChatInfo
import com.zenlano.lib.objects.ChatInfoViewModel
import com.zenlano.lib.objects.ChatInfoViewModel.Type
import com.zenlano.lib.tools.UITools
import java.net.MalformedURLException
import java.net.URL
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Holds the fragment it drives and owns the interactor, which receives this presenter as its
 * callback target.
 */
class ChatNewsPresenter(var fragment: ChatNewsFragmentInterface) : BasePresenter(), ChatNewsPresenterInterface {

    private val tag = javaClass.simpleName
    private val interactor: ChatNewsInteractor
    /**
     * Gap in milliseconds above which a follow-up message from the same author and side shows its
     * time again; 120 seconds is 120000 ms.
     */
    private var displayTimeDelay: Long = TimeUnit.SECONDS.toMillis(120)

    init {
        interactor = ChatNewsInteractor(this)
    }

    fun getChatInfoFromServer(channel: String, articleId: String, fromRefresh: Boolean) {
        // The inner lookup is the default for url_one_article: the url_app value, or an empty
        // string when that is null too.
        val urlTemplate = ConfigurationManager.getValue("url_one_article", ConfigurationManager.getValue("url_app") ?: "")
        if (urlTemplate != null) {
            // The template's first two positional arguments are filled with channel, then
            // articleId.
            val url = String.format(urlTemplate, channel, articleId)
            interactor.getOneChatInfoFromServer(url, fromRefresh)
        }
    }

    override fun displayChatInfo(result: ChatInfo, fromRefresh: Boolean) {
        fragment.displayList(createViewModelList(result), fromRefresh)
    }

    override fun displayError() {
        fragment.displayError()
    }

    /**
     * Returns rows in this order: a description row at index 0, a separator before the first kept
     * item, then item rows mixed with separators and spacers, then a footer. An empty items list
     * returns an empty list, with no description and no footer.
     */
    fun createViewModelList(chatInfo: ChatInfo): ArrayList<ChatInfoViewModel> {
        val chatInfoList = chatInfo.mChatInfoBody.items
        val viewModelList = ArrayList<ChatInfoViewModel>()
        // Last item whose own date parsed and which went through the date comparison below; items
        // added through the early branch of the loop never update it.
        var previousItem: ChatInfoViewModel? = null

        if (chatInfoList.isEmpty()) {
            return viewModelList
        }

        // The header separator is created at the first item that is not skipped.
        var isHeaderAdded = false

        for (chatInfoItem in chatInfoList) {

            // Recomputed for every item from the rows already added, so it can be a separator or a
            // spacer rather than an item.
            var previousAddedViewModel: ChatInfoViewModel? = if (viewModelList.isEmpty()) null else viewModelList.last()

            val mChatInfoViewModel = ChatInfoViewModel(chatInfoItem)

            val viewModel = formatItem(mChatInfoViewModel, chatInfo)
            // Invalid items are dropped before any separator, spacer or time handling, so they
            // never influence their neighbours; the remote-config flag is passed into that check.
            if (viewModel.isInvalid(FirebaseRC.embedConfig.isTwitterChatInfoEmbedEnabled())) {
                continue
            }

            // Create Header
            if (!isHeaderAdded) {
                // Set even when the separator text comes out empty, so a first kept item with an
                // unparseable date gets no header and no later item gets one in its place.
                isHeaderAdded = true
                val separator = createSeparator(formatDateForSeparator(viewModel.date))
                if (separator.date.isNotEmpty()) {
                    viewModelList.add(separator)
                    previousAddedViewModel = separator
                }
            }

            val viewModelMonthDay = getItemMonthDay(viewModel)
            // At the very start, or right after a separator or spacer, the item is added without
            // any date comparison or author grouping, and its time shows only when its date
            // parsed.
            if (previousAddedViewModel == null || previousAddedViewModel.type == ChatInfoViewModel.Type.SEPARATOR || previousAddedViewModel.type == ChatInfoViewModel.Type.SPACER) {
                if (viewModelMonthDay != null) {
                    viewModel.isTimeDisplayed = true
                }
                viewModelList.add(viewModel)
                continue
            }

            var previousAddedViewModelMonthDay: Int? = getItemMonthDay(previousAddedViewModel)

            val viewModelMonth = getItemMonth(viewModel)
            var previousAddedViewModelMonth = getItemMonth(previousAddedViewModel)

            val viewModelYear = getItemYear(viewModel)
            var previousAddedViewModelYear = getItemYear(previousAddedViewModel)

            if (viewModelMonthDay != null && viewModelMonth != null && viewModelYear != null) {
                if (previousAddedViewModelMonthDay != null && previousAddedViewModelMonth != null && previousAddedViewModelYear != null) {

                    // Each field is compared on its own against the previous row: a greater year,
                    // month or day-of-month counts as a new day. The item then gets a separator
                    // row in front of it and shows its time.
                    if (viewModelYear > previousAddedViewModelYear || viewModelMonth > previousAddedViewModelMonth || viewModelMonthDay > previousAddedViewModelMonthDay) {
                        // Display separator
                        val sep = createSeparator(formatDateForSeparator(viewModel.date))
                        if (sep.date.isNotEmpty()) {
                            viewModelList.add(sep)
                        }

                        viewModel.isTimeDisplayed = true
                    }
                } else if (previousItem != null) {
                    previousAddedViewModelMonthDay = getItemMonthDay(previousItem)
                    previousAddedViewModelMonth = getItemMonth(previousItem)
                    previousAddedViewModelYear = getItemYear(previousItem)

                    if (previousAddedViewModelMonthDay != null && previousAddedViewModelMonth != null && previousAddedViewModelYear != null) {
                        if (viewModelYear > previousAddedViewModelYear || viewModelMonth > previousAddedViewModelMonth || viewModelMonthDay > previousAddedViewModelMonthDay) {
                            // Display separator
                            val sep = createSeparator(formatDateForSeparator(viewModel.date))
                            if (sep.date.isNotEmpty()) {
                                viewModelList.add(sep)
                            }

                            viewModel.isTimeDisplayed = true
                        }
                    }
                }
                previousItem = viewModel
            }
            // Re-read because a separator may just have been appended; in that case the grouping
            // below takes the else branch instead of comparing authors.
            previousAddedViewModel = viewModelList.last()

            if (previousAddedViewModel.type != ChatInfoViewModel.Type.SEPARATOR && previousAddedViewModel.type != ChatInfoViewModel.Type.SPACER) {
                // Same author on the same side continues a run, so the avatar is hidden. The time
                // reappears only after more than displayTimeDelay: messages at 10:00:00 and
                // 10:03:00 are 180000 ms apart, above 120000, so the second shows its time. A
                // failed parse gives -1, which leaves the time as already set.
                if (viewModel.author == previousAddedViewModel.author && viewModel.position == previousAddedViewModel.position) {
                    viewModel.isAvatarDisplayed = false

                    val timeDiff = getTimeBetweenItems(viewModel, previousAddedViewModel)
                    if (timeDiff > displayTimeDelay) {
                        viewModel.isTimeDisplayed = true
                    }
                } else {
                    // Add spacer
                    viewModelList.add(createSpacer())

                    // A change of author or side has just put a spacer before this item, and the
                    // item shows its time when its date parsed.
                    if (viewModelMonthDay != null) {
                        viewModel.isTimeDisplayed = true
                    }
                }
            } else {
                // The item directly follows a separator, either the header or one added above.
                if (viewModelMonthDay != null) {
                    viewModel.isTimeDisplayed = true
                }
            }

            viewModelList.add(viewModel)
        }

        // Create Footer
        viewModelList.add(createFooter())

        // Create description item and add it at top
        viewModelList.add(0, createDescriptionItem(chatInfo.lead))

        return viewModelList
    }

    /**
     * Mutates and returns the same view model: sets its type, resolves the image reference to a
     * URL, fills the HH:mm time and, for link types, the label and icon.
     */
    private fun formatItem(currentItem: ChatInfoViewModel, chatInfo: ChatInfo): ChatInfoViewModel {
        val itemType = findItemType(currentItem)
        currentItem.type = itemType

        if (currentItem.type == ChatInfoViewModel.Type.IMAGE && chatInfo.images.isNotEmpty()) {
            // Any match has a reference equal to currentItem.image, so this stores the raw
            // reference; it must run before the rewrite below replaces image with a URL.
            for (image in chatInfo.images.filter { it.reference == currentItem.image }) {
                currentItem.imageMediaId = image.reference
            }
        }

        val refImage = currentItem.image
        if (refImage != null && refImage.isNotEmpty()) {
            // The reference is replaced by the built URL, which is an empty string when no image
            // matches or the folder or extension is empty.
            currentItem.image = buildImageUrl(chatInfo, refImage, itemType)
        }

        currentItem.time = getItemDisplayTime(currentItem)

        val link = currentItem.link
        if (link != null && currentItem.type == ChatInfoViewModel.Type.LINK && link.isNotEmpty()) {
            currentItem.linkText = when {
                // Known sites are matched by substring and get a fixed label and icon. Any other
                // link shows only its host, and URL(link) succeeds here because findItemType
                // assigns LINK only after the same constructor accepted this link.
                link.contains("twitter.") -> {
                    currentItem.linkImage = R.drawable.ic_twitter
                    "twitter.com"
                }
                link.contains("youtube.") -> {
                    currentItem.linkImage = R.drawable.ic_youtube
                    "youtube.com"
                }
                link.contains("facebook.") -> {
                    currentItem.linkImage = R.drawable.ic_facebook
                    "facebook.com"
                }
                else -> {
                    currentItem.linkImage = null
                    URL(link).host // keeps only the hostname
                }
            }
        }
        // DEEPLINK marks a link that java.net.URL rejected, so it gets a fixed localized label
        // instead of a host.
        if (currentItem.type == ChatInfoViewModel.Type.DEEPLINK) {
            val link = currentItem.link
            if (link != null && link.isNotEmpty()) {
                currentItem.linkText = App.mInstance.applicationContext.getString(R.string.chat_message_know_more)
            }
        }

        return currentItem
    }

    private fun createSeparator(date: String): ChatInfoViewModel {
        val mChatInfoViewModel = ChatInfoViewModel()
        mChatInfoViewModel.type = ChatInfoViewModel.Type.SEPARATOR
        mChatInfoViewModel.date = date
        return mChatInfoViewModel
    }

    private fun createFooter(): ChatInfoViewModel {
        val mChatInfoViewModel = ChatInfoViewModel()
        mChatInfoViewModel.type = ChatInfoViewModel.Type.FOOTER
        return mChatInfoViewModel
    }

    fun createDescriptionItem(content: String?): ChatInfoViewModel {
        val mChatInfoViewModel = ChatInfoViewModel()
        mChatInfoViewModel.type = ChatInfoViewModel.Type.DESCRIPTION
        mChatInfoViewModel.content = content ?: ""
        return mChatInfoViewModel
    }

    private fun createSpacer(): ChatInfoViewModel {
        val mChatInfoViewModel = ChatInfoViewModel()
        mChatInfoViewModel.type = ChatInfoViewModel.Type.SPACER
        return mChatInfoViewModel
    }

    /**
     * Precedence is a right-side position, then a non-empty link, then an image, then a tweet id,
     * and otherwise TEXT_LEFT; for example, a right-side message with an image is still
     * TEXT_RIGHT.
     */
    private fun findItemType(item: ChatInfoViewModel): Type {
        if (item.position == "right") {
            return ChatInfoViewModel.Type.TEXT_RIGHT
        } else if (item.link != null && item.link!!.isNotEmpty()) {
            // Check if it is a valid URL
            try {
                URL(item.link)
                return ChatInfoViewModel.Type.LINK
            } catch (e: MalformedURLException) {
                return ChatInfoViewModel.Type.DEEPLINK
            }
        } else if (item.image != null && item.image!!.isNotEmpty()) {
            return ChatInfoViewModel.Type.IMAGE
        } else return if (item.tweetId != null && item.tweetId!!.isNotEmpty()) {
            ChatInfoViewModel.Type.TWEET
        } else Type.TEXT_LEFT
    }

    private fun getCalendarFromStringDate(date: String): Calendar? {
        // Parsed with the device's default locale and time zone; a null return tells each date
        // helper that the string did not match the pattern.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val calendar = Calendar.getInstance()
        try {
            calendar.time = sdf.parse(date)
        } catch (e: ParseException) {
            Log.e(tag, "Cannot parse date: " + e.message)
            return null
        }

        return calendar
    }

    /**
     * Get DAY_OF_MONTH for given item
     */
    private fun getItemMonthDay(item: ChatInfoViewModel): Int? {
        // These three helpers each parse the date again and return null when it does not parse,
        // which makes the caller skip the date comparison.
        val calendar = getCalendarFromStringDate(item.date) ?: return null
        return calendar.get(Calendar.DAY_OF_MONTH)
    }

    /**
     * Get MONTH for given item
     */
    private fun getItemMonth(item: ChatInfoViewModel): Int? {
        val calendar = getCalendarFromStringDate(item.date) ?: return null
        return calendar.get(Calendar.MONTH)
    }

    /**
     * Get YEAR for given item
     */
    private fun getItemYear(item: ChatInfoViewModel): Int? {
        val calendar = getCalendarFromStringDate(item.date) ?: return null
        return calendar.get(Calendar.YEAR)
    }

    /**
     * Get time between two items, in milliseconds
     */
    private fun getTimeBetweenItems(currentItem: ChatInfoViewModel, previousItem: ChatInfoViewModel): Long {
        // Returns a signed difference, and -1 when either date fails to parse, which never exceeds
        // the display delay.
        val itemTime: Long? = getCalendarFromStringDate(currentItem.date)?.timeInMillis
        val previousItemTime: Long? = getCalendarFromStringDate(previousItem.date)?.timeInMillis
        return if (itemTime != null && previousItemTime != null) {
            itemTime - previousItemTime
        } else {
            -1
        }
    }

    /**
     * Display item time as HH:mm
     */
    private fun getItemDisplayTime(item: ChatInfoViewModel): String {
        val calendar = getCalendarFromStringDate(item.date)
        var time = ""
        if (calendar != null) {
            // Zero-padded 24-hour time, so 9 hours and 5 minutes gives 09:05; the result stays
            // empty when the date does not parse.
            val h = String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY))
            val m = String.format("%02d", calendar.get(Calendar.MINUTE))
            time = "$h:$m"
        }
        return time
    }

    /**
     * Get separator text from given date
     */
    private fun formatDateForSeparator(date: String): String {
        if (date.isNotEmpty()) {
            // French month names are used whatever the device locale, so the fifth of March
            // renders as 05 mars. An empty result on empty or unparseable input makes callers skip
            // the separator.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.FRANCE)
            val sdf2 = SimpleDateFormat("dd MMMM", Locale.FRANCE)
            return try {
                val d = sdf.parse(date)
                sdf2.format(d)
            } catch (e: ParseException) {
                Log.e(tag, "Date is not yyyy-MM-dd HH:mm:ss formatted, " + e.message)
                return ""
            }
        }
        return ""
    }

    /**
     * Builds host/folder/[crop/]defaultCrop,w_W,h_H/reference.extension from the last image whose
     * reference matches. The crop comes from the last standard of the wanted orientation: paysage
     * for link types, portrait for images. Any other type gets no crop segment.
     */
    private fun buildImageUrl(chatInfo: ChatInfo, refImage: String, type: ChatInfoViewModel.Type): String? {
        if (refImage.isEmpty()) {
            return null
        }
        val image = chatInfo.images.findLast { image ->
            image.reference == refImage
        }

        if (image != null) {
            var host = image.host
            if (host.isEmpty()) {
                // After this fallback the host is never empty, so only folder and extension can
                // stop the URL from being built.
                host = "https://static.news.example"
            }
            val folder = image.folder
            val standards = image.standard
            val defaultCrop = image.defaultCrop
            val extension = image.extension

            if (host.isNotEmpty() && folder.isNotEmpty() && extension.isNotEmpty()) {
                var paramBase = "$host/$folder/"
                var paramCrop = ""
                if (standards.isNotEmpty()) {
                    when (type) {
                        Type.LINK, Type.DEEPLINK -> {
                            for (s in standards.filter { standard -> standard.type == "paysage" }) {
                                // Offsets are copied as given, while width and height go through
                                // UITools.convertDpToPixel.
                                paramCrop = "c_crop,x_" + s.axisX.toString() + ",y_" + s.axisY.toString() + ",w_" + UITools.convertDpToPixel(s.width.toFloat()).toString() + ",h_" + UITools.convertDpToPixel(s.height.toFloat()).toString() + "/"
                            }
                        }
                        Type.IMAGE -> {
                            for (s in standards.filter { standard -> standard.type == "portrait" }) {
                                paramCrop = "c_crop,x_" + s.axisX.toString() + ",y_" + s.axisY.toString() + ",w_" + UITools.convertDpToPixel(s.width.toFloat()).toString() + ",h_" + UITools.convertDpToPixel(s.height.toFloat()).toString() + "/"
                            }
                        }
                        else -> {
                        }
                    }
                }
                paramBase += paramCrop

                var paramDefault = ""
                val width: Float
                val height: Float
                when (type) {
                    Type.LINK, Type.DEEPLINK -> {
                        // Size segment: 350 by 210 dp for link types, 200 by 250 dp otherwise. The
                        // values are Floats, so the URL text carries a decimal part such as
                        // w_700.0.
                        width = UITools.convertDpToPixel(350f)
                        height = UITools.convertDpToPixel(210f)
                    }
                    else -> {
                        width = UITools.convertDpToPixel(200f)
                        height = UITools.convertDpToPixel(250f)
                    }
                }
                // The defaultCrop text comes first in this segment, followed by the computed width
                // and height.
                paramDefault += "$defaultCrop,w_$width,h_$height/"
                paramBase += paramDefault
                paramBase += refImage + "." + extension
                return paramBase
            }
        }
        return ""
    }
}
