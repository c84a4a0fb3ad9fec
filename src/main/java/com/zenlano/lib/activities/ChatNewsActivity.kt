/*
 * Hosts the chat news list and detail fragments, with a two-pane layout on tablets and a single
 * container on phones. The companion's newInstance() starts it with an optional ChatInfo and a
 * from-push flag. On first creation, onCreate adds fragments according to whether a ChatInfo was
 * passed. onResume shows that ChatInfo and clears the push flag. The list adapter calls
 * loadChatNews to open an item, and refresh() re-sends tracking tags and reloads both fragments.
 * All fragments are found again by their tags, so each lookup may return null.
 */
package com.zenlano.lib.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zenlano.lib.DeviceManager
import com.zenlano.lib.R
import com.zenlano.lib.fragments.ChatNewsFragment
import com.zenlano.lib.fragments.ListChatNewsAdapterInterface
import com.zenlano.lib.fragments.ListChatNewsFragment
import com.zenlano.lib.managers.firebase.CrashlyticsManager
import com.zenlano.lib.objects.ChatInfo

/**
 * Chat news activity
 */

class ChatNewsActivity : BaseActivity(), ListChatNewsAdapterInterface {

    /**
     * Chat info passed in the intent; null means the screen opens on the list.
     */
    private var mChatInfo: ChatInfo? = null
    /**
     * Reported to the detail fragment's tag call only until the first displayOneChatInfo(), which
     * resets it to false.
     */
    private var mFromPush = false
    /**
     * Stays empty unless a ChatInfo was passed; it is given to the list fragment.
     */
    private var chatInfoId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_news_list)
        getIntentExtras()
        handleCrashlitcs()

        // Fragments are added only on first creation; after recreation the fragment manager
        // restores them under the same tags, and adding them again would create duplicates.
        if (savedInstanceState == null) {

            val chatNewsFragment: Fragment
            //si on a des données chatInfo, on crée le fragment de détails des news
            if (mChatInfo != null) {
                chatInfoId = mChatInfo!!.id
                chatNewsFragment = ChatNewsFragment.newInstance(mChatInfo!!)
                // Tablet: the detail goes in fl_chat_news and the list in fl_list_chat_news.
                // Phone: the detail alone takes fl_list_chat_news.
                if (DeviceManager.isTablet()) {
                    supportFragmentManager.beginTransaction()
                            .add(R.id.fl_chat_news, chatNewsFragment, ARG_F_CHAT_NEWS).commit()
                    supportFragmentManager.beginTransaction()
                            .add(R.id.fl_list_chat_news, ListChatNewsFragment.newInstance(DeviceManager.isTablet(), chatInfoId), ARG_F_LIST_CHAT_NEWS).commit()
                } else {
                    supportFragmentManager.beginTransaction()
                            .add(R.id.fl_list_chat_news, chatNewsFragment, ARG_F_CHAT_NEWS).commit()
                }
            } else {
                //création du fragment de la liste
                supportFragmentManager.beginTransaction()
                        .add(R.id.fl_list_chat_news, ListChatNewsFragment.newInstance(DeviceManager.isTablet(), chatInfoId), ARG_F_LIST_CHAT_NEWS).commit()
                // Tablet with no chat info: the detail pane gets a ChatInfo built with its
                // no-argument constructor.
                if (DeviceManager.isTablet()) {
                    supportFragmentManager.beginTransaction()
                            .add(R.id.fl_chat_news, ChatNewsFragment.newInstance(ChatInfo()), ARG_F_CHAT_NEWS).commit()
                }
            }
        }
    }

    /**
     * Sends tracking tags first, then reloads the fragment content.
     */
    override fun refresh() {
        sendTags()
        refreshChatinfo()
    }

    /**
     * Get intent extras
     */
    private fun getIntentExtras() {
        intent?.extras?.let {
            // A missing key yields null, which the nullable cast accepts.
            mChatInfo = it.getSerializable(CHATINFO) as ChatInfo?
            mFromPush = it.getBoolean(EXTRA_FROM_PUSH)
        }
    }

    private fun handleCrashlitcs() {

        // Crashlytics reporting
        CrashlyticsManager.setString(getString(R.string.crashlytics_element_id), "on-en-parle")

    }


    /**
     * On resume
     */
    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the intent's chat info is shown again each time the screen
        // returns.
        mChatInfo?.let {
            displayOneChatInfo(it)
        }
    }

    override fun loadChatNews(chatInfo: ChatInfo, adapterPosition: Int) {
        // On a tablet the existing detail fragment is updated in place, falling back to a new
        // instance if the tag lookup fails; on a phone a separate activity is opened.
        if (DeviceManager.isTablet()) {
            val chatNewsFragment = supportFragmentManager.findFragmentByTag(
                    ARG_F_CHAT_NEWS) as ChatNewsFragment? ?: ChatNewsFragment.newInstance(chatInfo = chatInfo)

            chatNewsFragment.displayOneChatInfo(chatInfo)
            chatNewsFragment.sendXitiTag(chatInfo, false)
        } else {
            OneChatInfoActivity.displayChatInfoActivity(this, chatInfo, false)
        }
    }

    /**
     * Display one Chat Into detail, change the adapterFrom,Push after the first load is done
     *
     * @param chatInfo chatInfo
     */
    private fun displayOneChatInfo(chatInfo: ChatInfo) {
        val chatNewsFragment = supportFragmentManager.findFragmentByTag(
                ARG_F_CHAT_NEWS) as ChatNewsFragment?
        if (chatNewsFragment != null) {
            chatNewsFragment.sendXitiTag(chatInfo, mFromPush)
            chatNewsFragment.displayOneChatInfo(chatInfo)
        }
        // Later resumes then report the same chat info as not coming from a push.
        mFromPush = false

        val listChatNewsFragment = supportFragmentManager.findFragmentByTag(
                ARG_F_LIST_CHAT_NEWS) as ListChatNewsFragment?
        if (listChatNewsFragment != null) {
            // Passes the displayed item's id to the list fragment.
            listChatNewsFragment.setAdapterChatIdInfoFromPush(chatInfoId = chatInfo.id)
        }
    }

    /*
           * Send the tracking to xiti depend on the activity
           */
    private fun sendTags() {
        val listChatNewsFragment = supportFragmentManager.findFragmentByTag(
                ARG_F_LIST_CHAT_NEWS) as ListChatNewsFragment?
        listChatNewsFragment?.sendXitiTag()

        val chatNewsFragment =  supportFragmentManager.findFragmentByTag(ARG_F_CHAT_NEWS) as ChatNewsFragment?
        chatNewsFragment?.sendXitiTag()
    }


    private fun refreshChatinfo() {
        val listChatNewsFragment = supportFragmentManager.findFragmentByTag(ARG_F_LIST_CHAT_NEWS) as ListChatNewsFragment?
        listChatNewsFragment?.refreshFragment()

        // On phones the detail fragment, if present, is not refreshed here.
        if (DeviceManager.isTablet()) {
            val chatNewsFragment = supportFragmentManager.findFragmentByTag(
                    ARG_F_CHAT_NEWS) as ChatNewsFragment?
            chatNewsFragment?.refreshListFil()
        }
    }

    companion object {

        private const val CHATINFO = "chatinfo"
        private const val EXTRA_FROM_PUSH = "extra_from_push"
        private const val ARG_F_CHAT_NEWS = "f_chat_news"
        private const val ARG_F_LIST_CHAT_NEWS = "f_liste_chat_news"

        /**
         * Display chat news activity
         * @param context from context
         * @param chatinfo chatinfo
         * @param fromPush boolean from push
         */
        fun newInstance(context: Context, chatinfo: ChatInfo?, fromPush: Boolean) {
            val intent = Intent(context, ChatNewsActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(CHATINFO, chatinfo)
            bundle.putBoolean(EXTRA_FROM_PUSH, fromPush)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
