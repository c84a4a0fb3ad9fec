/*
 * Shows the news of one ChatInfo by placing a ChatNewsFragment in the screen's container and
 * sending a Xiti screen tag for it. displayChatInfoActivity packs the ChatInfo and a push flag
 * into the Intent, and onCreate reads them back under the same keys. refresh reloads the
 * fragment's list and tags the screen again, always as not coming from a push.
 */
package com.zenlano.lib.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zenlano.lib.R
import com.zenlano.lib.fragments.ChatNewsFragment
import com.zenlano.lib.objects.ChatInfo
import com.zenlano.lib.tools.Utils
import com.zenlano.lib.tools.Xiti

class OneChatInfoActivity : BaseActivity() {

    private var mChatInfo : ChatInfo? = null
    private var chatNewsFragment: ChatNewsFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.lockScreen(this)
        setContentView(R.layout.activity_one_chat_info)
        val intent = intent
        if (intent != null) {
            mChatInfo = intent.getSerializableExtra(ARG_CHATINFO) as ChatInfo
            // A missing extra reads as false, so launches that don't set "from_push" are tagged as
            // normal views.
            val fromPush = intent.getBooleanExtra("from_push", false)
            if (mChatInfo != null) {
                chatNewsFragment = ChatNewsFragment.newInstance(mChatInfo!!)
                if (chatNewsFragment != null) {
                    // replace rather than add keeps only one news fragment in fl_one_chat_news.
                    supportFragmentManager
                            .beginTransaction()
                            .replace(R.id.fl_one_chat_news, chatNewsFragment!!)
                            .commit()
                    // The tag is sent only after a fragment has been built for a non-null
                    // ChatInfo.
                    sendTagXiti(mChatInfo!!, fromPush)
                }
            }
        }
    }

    companion object {

        /**
         * The same key is used to write the extra in displayChatInfoActivity and to read it in
         * onCreate.
         */
        private val ARG_CHATINFO = "chatinfo"

        fun displayChatInfoActivity(context: Context, chatInfo: ChatInfo, fromPush:Boolean){
            val intent = Intent(context, OneChatInfoActivity::class.java)
            intent.putExtra(ARG_CHATINFO, chatInfo as android.os.Parcelable)
            intent.putExtra("from_push", fromPush)
            context.startActivity(intent)
        }
    }

    /**
     * This does nothing until onCreate has created the fragment.
     */
    override fun refresh() {
        if (chatNewsFragment != null) {
            chatNewsFragment!!.refreshListFil()
            if (mChatInfo != null) {
                sendTagXiti(mChatInfo!!, false)
            }
        }
    }

    private fun sendTagXiti(chatInfo: ChatInfo, fromPush: Boolean) {
        Xiti.sendScreenChatinfo(chatInfo, "chatinfo", fromPush)
    }
}
