/*
 * Shows one ChatInfo as a scrolling list of view models built by ChatNewsPresenter, under a header
 * with an avatar, a title, a share button and a back button. The ChatInfo comes from the
 * arguments, from saved state or from displayOneChatInfo. The presenter turns it into
 * chatInfoMessages, and changeListAdapterAndScrollToAnchor hands that list to the adapter after a
 * short delay, then scrolls either to the last anchor (once) or to the saved position. displayList
 * and displayError implement ChatNewsFragmentInterface and either replace the list or show a
 * snackbar. Item clicks open a custom tab, a deeplink or a full-screen image, and createAlert
 * offers a share by email.
 */
package com.zenlano.lib.fragments

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.zenlano.lib.DeviceManager
import com.zenlano.lib.R
import com.zenlano.lib.activities.ImageFullScreenActivity
import com.zenlano.lib.adapters.ChatNewsAdapter
import com.zenlano.lib.managers.firebase.CrashlyticsManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.objects.ChatInfo
import com.zenlano.lib.objects.ChatInfoViewModel
import com.zenlano.lib.presenters.ChatNewsPresenter
import com.zenlano.lib.tags.ChatInfoTags
import com.zenlano.lib.tools.DeeplinkHelper
import com.zenlano.lib.tools.GlideHelper
import com.zenlano.lib.tools.Utils
import com.zenlano.lib.tools.Xiti

class ChatNewsFragment : Fragment(), ChatNewsFragmentInterface, ChatNewsClickInterface {

    /**
     * The item being shown, replaced by the arguments, by saved state or by displayOneChatInfo.
     */
    private var chatInfo: ChatInfo? = null

    /**
     * Stays null on tablets until displayOneChatInfo or displayList fills it, because
     * createListFromChatinfoIfNeeded only builds it on phones.
     */
    private var chatInfoMessages: ArrayList<ChatInfoViewModel>? = null
    private lateinit var listAdapter: ChatNewsAdapter

    private lateinit var mLayoutManager: LinearLayoutManager
    /**
     * When true, the delayed no-argument sendXitiTag skips one screen tag and clears the flag, so
     * a screen already tagged from a push is not tagged again.
     */
    private var mFromPush: Boolean = false

    /**
     * The presenter is created on first use and gets this fragment as its view.
     */
    private val chatNewsPresenter: ChatNewsPresenter by lazy { ChatNewsPresenter(this) }

    // On enregistre la position dans la liste pour ne pas revenir systématiquement en haut de liste
    private var listPosition: Int = -1
    // Booleen qui nous indique si l'anchor a déjà été scrollée ou pas (only one time)
    private var isAnchorDisplayed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Filled by newInstance under ARG_CHATINFO.
        arguments?.let {
            chatInfo = it.getSerializable(ARG_CHATINFO) as ChatInfo
        }

        // Phones are locked to portrait, while tablets keep any orientation.
        if (!DeviceManager.isTablet()) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // The retained instance keeps chatInfoMessages, listPosition and isAnchorDisplayed across
        // configuration changes, and onViewCreated binds them to the new view.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_chat_news, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A pool size of 0 for TWEET rows means tweet view holders are never reused from the pool.
        requireView().findViewById<RecyclerView>(R.id.rv_unique_chat_news).recycledViewPool.setMaxRecycledViews(ChatInfoViewModel.Type.TWEET.ordinal, 0)
        // Restored state overrides the argument ChatInfo, and listPosition is the first visible
        // row saved in onSaveInstanceState.
        savedInstanceState?.let {
            chatInfo = it.get("ChatInfo") as ChatInfo
            listPosition = it.get("listPosition") as Int
            Log.d(TAG, "chatinfo id SaveInstanceState: ${chatInfo?.id}")
        }

        // chatInfo must be settled before the list is built and the header is filled.
        createListFromChatinfoIfNeeded()
        setBackButtonVisibility()
        setHeaderInfos()

        // Partage en haut de page
        requireView().findViewById<ImageButton>(R.id.ic_header_share).setOnClickListener { shareContent() }

        var rvChatNews: RecyclerView? = view.findViewById(R.id.rv_unique_chat_news)
        rvChatNews?.apply {
            setHasFixedSize(true)
        }
        rvChatNews?.layoutManager = LinearLayoutManager(rvChatNews?.context)

        // Kept so that onSaveInstanceState can read the first visible position.
        this.mLayoutManager = rvChatNews?.layoutManager as LinearLayoutManager
        // Clicks are dispatched by item type; other types do nothing.
        listAdapter = ChatNewsAdapter(this) { chatInfoView ->

            when (chatInfoView.type) {
                ChatInfoViewModel.Type.LINK ->
                    CustomTabsIntent.Builder().build().launchUrl(requireContext(), Uri.parse(chatInfoView.link))
                ChatInfoViewModel.Type.DEEPLINK ->
                    DeeplinkHelper.openLink(activity as Activity?, chatInfoView.link, "")
                ChatInfoViewModel.Type.IMAGE -> {
                    val intent = Intent(rvChatNews?.context, ImageFullScreenActivity::class.java)
                    // The image is looked up in the current chatInfo by the media id of the row.
                    intent.putExtra("image", chatInfo?.getImageById(chatInfoView.imageMediaId))
                    startActivity(intent)
                }
                else -> {}
            }
        }

        rvChatNews?.adapter = listAdapter

        // The list is already present here on phones or on a retained instance; on tablets it
        // waits for displayOneChatInfo.
        if (chatInfoMessages != null) {
            changeListAdapterAndScrollToAnchor(false)
        }
    }

    private fun setBackButtonVisibility() {
        // Tablets hide the back button, and phones forward it to the activity.
        if (DeviceManager.isTablet()) {
            requireView().findViewById<ImageButton>(R.id.ic_back_fragment).visibility = View.GONE
        } else {
            requireView().findViewById<ImageButton>(R.id.ic_back_fragment).setOnClickListener {
                activity?.onBackPressed()
            }
        }
    }

    /** Calcul de la liste à partir de l'obejt ChatInfo */
    private fun createListFromChatinfoIfNeeded() {
        chatInfo?.let {
            // Only phones build the list here.
            if (!Utils.isTablet(context))
                chatInfoMessages = chatNewsPresenter.createViewModelList(it)
        }
    }

    // Le header de la page. Il contient l'avatar et le titre de la news
    private fun setHeaderInfos() {
        activity?.let { _ ->
            val ivAvatar = requireView().findViewById<ImageView>(R.id.ic_avatar)
            // Loads a 50x50 "paysage" lead image as a round avatar, and only while the fragment is
            // attached to an activity.
            GlideHelper.loadRoundImage(chatInfo?.getLeadImageUrl("paysage", 50, 50), ivAvatar)
        }
        // Le titre
        requireView().findViewById<TextView>(R.id.tv_chat_news_detail_title).text = chatInfo?.title ?: null
    }

    // Update the new list adapter
    private fun changeListAdapterAndScrollToAnchor(fromRefresh: Boolean) {
        // A background thread waits 200 ms and then posts to the UI thread; the view null check
        // skips the update if the view was destroyed in the meantime.
        Thread(Runnable {
            SystemClock.sleep(200)
            activity?.apply {
                runOnUiThread {
                    if (view == null) return@runOnUiThread
                    chatInfoMessages?.let {
                        listAdapter.changeListAdapter(it)

                        // A refresh swaps the data but leaves the scroll where it is.
                        if (!fromRefresh) {
                            // Starts from the saved row, for example 12, or from 0 when none was
                            // saved.
                            var scrollToPos = if (listPosition != -1) listPosition else 0 // listPosition: position de l'utilisateur avant un quit fragment
                            // On scrolle sur la dernière anchor de la liste
                            if (!isAnchorDisplayed) {
                                (0 until it.size).filter { _i ->
                                    it[_i].anchor == true
                                }.forEach {
                                    scrollToPos = it
                                }

                                // Set even when there are no anchors, so later calls fall back to
                                // listPosition.
                                isAnchorDisplayed = true
                            }
                            // Row 0 needs no scroll, since a new list starts at the top.
                            if (scrollToPos != 0) requireView().findViewById<RecyclerView>(R.id.rv_unique_chat_news)?.scrollToPosition(scrollToPos)
                        }
                    }
                }
            }
        }).start()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("ChatInfo", chatInfo)
        outState.putInt("listPosition", mLayoutManager.findFirstVisibleItemPosition())
    }

    fun displayOneChatInfo(chatInfo: ChatInfo) {
        // Resetting these makes the new item scroll to its own last anchor rather than to an old
        // position.
        isAnchorDisplayed = false
        listPosition = -1
        this.chatInfo = chatInfo

        CrashlyticsManager.setString(getString(R.string.crashlytics_element_id), chatInfo.id)

        // Built on every device type, unlike createListFromChatinfoIfNeeded.
        chatInfoMessages = chatNewsPresenter.createViewModelList(chatInfo)
        setHeaderInfos()
        // Update de la liste
        if (chatInfoMessages != null) {
            // This 200 ms wait comes before the 200 ms inside changeListAdapterAndScrollToAnchor,
            // so the update lands about 400 ms later.
            Thread(Runnable {
                SystemClock.sleep(200)
                activity?.apply {
                    runOnUiThread {
                        changeListAdapterAndScrollToAnchor(false)
                    }
                }
            }).start()
        } else {
            Log.w(TAG, "Cannot pass a null object to the chatInfo list adapter")
        }
    }

    override fun displayList(result: ArrayList<ChatInfoViewModel>, fromRefresh: Boolean) {
        // The list is assigned and the adapter is updated on the UI thread; fromRefresh true keeps
        // the current scroll.
        activity?.runOnUiThread {
            chatInfoMessages = result
            if (chatInfoMessages != null) {
                changeListAdapterAndScrollToAnchor(fromRefresh)
            } else {
                Log.w(TAG, "Cannot pass a null object to the chatInfo list adapter")
            }
        }
    }

    // [PARTIE 1 : PARTAGE]
    private fun shareContent() {
        Utils.share(context, chatInfo, false)
    }

    override fun createAlert() {
        // The participation tag is sent before the dialog shows, whatever the user picks.
        ChatInfoTags.sendTagParticipate(chatInfo)

        context?.let {
            val dialogBuilder = AlertDialog.Builder(it).create()
            dialogBuilder.setTitle(it.getString(R.string.chat_message_footer_button))
            dialogBuilder.setMessage(it.getString(R.string.chat_message_share_alert))

            // OK opens the mail chooser for the current chatInfo.
            dialogBuilder.setButton(AlertDialog.BUTTON_POSITIVE, it.getString(R.string.chat_message_alert_ok), DialogInterface.OnClickListener { _, _ ->
                sendMail(chatInfo)
            })

            dialogBuilder.setButton(AlertDialog.BUTTON_NEGATIVE, it.getString(R.string.chat_message_alert_cancel), DialogInterface.OnClickListener { _, _ ->
                dialogBuilder.dismiss()
            })

            dialogBuilder.show()
        }
    }

    override fun refreshListFil() {
        chatInfo?.let {
            // Reloads the current item by channel slug and id; nothing happens when chatInfo is
            // null.
            chatNewsPresenter.getChatInfoFromServer(it.channel.slug, it.id, true)
        }
    }

    override fun displayError() {
        // The snackbar is shown on this fragment's view.
        Utils.getSnackbar(view, R.string.article_not_loaded, Snackbar.LENGTH_LONG).show()
    }

    /** Partage par eMail */
    private fun sendMail(chatInfo: ChatInfo?) {
        context?.let {
            // The recipient comes from remote config, and the subject and body both embed the
            // title.
            val to = FirebaseRC.chatNewsConfig.chatNewsEmail()
            val subject = resources.getString(R.string.chat_message_mail_subject, chatInfo?.title)
            val message = resources.getString(R.string.chat_message_mail_message, chatInfo?.title)

            val email = Intent(Intent.ACTION_SEND)
            email.putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
            email.putExtra(Intent.EXTRA_SUBJECT, subject)
            email.putExtra(Intent.EXTRA_TEXT, message)
            // The message/rfc822 type limits the chooser to apps that accept email.
            email.type = "message/rfc822"

            startActivity(
                Intent.createChooser(
                    email,
                    it.getString(R.string.chat_message_footer_button)
                )
            )
        }
    }

    fun sendXitiTag() {
        // Waits 500 ms, then either tags the screen or consumes the push flag set by the other
        // overload.
        Handler().postDelayed({
            if (!mFromPush)
                Xiti.sendScreenChatinfo(chatInfo, "chatinfo", false)
            else
                mFromPush = false
        }, 500)
    }

    /**
     * Tags immediately and records fromPush, so the next delayed call can skip its duplicate tag.
     */
    fun sendXitiTag(chatInfo: ChatInfo, fromPush: Boolean) {
        mFromPush = fromPush
        Xiti.sendScreenChatinfo(chatInfo, "chatinfo", fromPush)
    }

    companion object {
        private val TAG = "ChatNewsFragment"
        private val ARG_CHATINFO = "chatinfo"

        /**
         * Puts the ChatInfo into the arguments that onCreate reads.
         */
        fun newInstance(chatInfo: ChatInfo): ChatNewsFragment {
            val fragment = ChatNewsFragment()

            val args = Bundle()
            args.putSerializable(ARG_CHATINFO, chatInfo)
            fragment.arguments = args
            return fragment
        }
    }
}
