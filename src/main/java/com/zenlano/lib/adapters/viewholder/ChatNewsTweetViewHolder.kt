/*
 * Binds a chat row that embeds a tweet. bindViews hides the row, clears the tweet container and
 * records the tweet id, then a worker thread asks TwitterManager for the tweet. Each callback
 * compares its id with boundTweetId, so a recycled holder ignores answers meant for an earlier
 * row. A matching success attaches a TweetView and shows the row, while a failure or a null result
 * keeps it hidden.
 */
package com.zenlano.lib.adapters.viewholder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.zenlano.lib.R
import com.zenlano.lib.SimpleInterface
import com.zenlano.lib.managers.TwitterManager
import com.zenlano.lib.objects.ChatInfoViewModel
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.models.Tweet
import com.twitter.sdk.android.tweetui.TweetView

import kotlin.concurrent.thread

class ChatNewsTweetViewHolder(itemView: View) :
    ChatNewsParentViewHolder(itemView) {

    /**
     * Id of the tweet this holder currently stands for; it is written on binding and read by load
     * callbacks that are set up on a separate thread, hence Volatile.
     */
    @Volatile
    private var boundTweetId: String? = null

    fun bindViews(chatInfo: ChatInfoViewModel) {
        // Set the soon to be twitter avatar
        val ivTwitter = itemView.findViewById<ImageView>(R.id.avatar_chat_news)
        displayAvatarOrNot(chatInfo, ivTwitter)
        // Set the layout visibility to gone
        itemView.visibility = View.GONE
        itemView.findViewById<FrameLayout>(R.id.tweet_layout).removeAllViews()
        // Set before loadTweet starts so the callbacks of this load can match it.
        boundTweetId = chatInfo.tweetId
        // Load the tweet if there is one
        chatInfo.tweetId?.let { tweetId -> loadTweet(tweetId) }

        val tvHours = itemView.findViewById<TextView>(R.id.tv_hours)
        displayTimeOrNot(chatInfo, tvHours)
    }

    private fun loadTweet(tweetId: String) {
        thread(start=true) {
            // The id is parsed with toLong inside the thread, so a non-numeric id throws there
            // rather than in bindViews.
            TwitterManager.loadTweet(tweetId.toLong(),
                object : SimpleInterface<Result<Tweet>> {
                    override fun onSuccess(tweetResult: Result<Tweet>?) {
                        // Drops stale answers: if the holder was rebound to id "2" while id "1"
                        // was loading, the result for "1" returns here without touching the views.
                        if (tweetId != boundTweetId) return
                        // Receive the Tweet object used by this TweetView.
                        if (tweetResult != null) {
                            val tweetLayout = itemView.findViewById<FrameLayout>(R.id.tweet_layout)
                            // The TweetView replaces any earlier one in tweet_layout, and the row
                            // shows only after it is attached.
                            tweetLayout.removeAllViews()
                            tweetLayout.addView(
                                TweetView(
                                    itemView.context,
                                    tweetResult.data
                                )
                            )
                            itemView.visibility = View.VISIBLE
                        } else {
                            itemView.visibility = View.GONE
                        }
                    }

                    override fun onFailed() {
                        if (tweetId != boundTweetId) return
                        itemView.visibility = View.GONE
                    }
                })
        }
    }

}
