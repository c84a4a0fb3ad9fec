/*
 * Loads one tweet for embedding when a remote config flag allows it, initializing the Twitter SDK
 * on first use. loadTweet checks the flag and calls initTweeter while the flag field is still
 * false. It then delegates to getEmbedTweet, which adapts the SDK callback to the caller's
 * SimpleInterface.
 */
package com.zenlano.lib.managers

import android.util.Log
import com.zenlano.lib.App
import com.zenlano.lib.SimpleInterface
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.DefaultLogger
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterConfig
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.models.Tweet
import com.twitter.sdk.android.tweetui.TweetUtils

object TwitterManager {

    private val TAG = TwitterManager::class.java.simpleName
    /**
     * This is set only after Twitter.initialize returns. It stops later loadTweet calls from
     * initializing again.
     */
    private var twitterIsInitialize = false


    fun loadTweet(safeTweetId: Long, callback: SimpleInterface<Result<Tweet>>) {
        // When the flag is off, nothing is loaded and the callback is never called.
        if (FirebaseRC.embedConfig.isTwitterChatInfoEmbedEnabled()){
            if (!twitterIsInitialize) {
                initTweeter()
            }

            getEmbedTweet(safeTweetId, callback)
        }

    }


    private fun getEmbedTweet(safeTweetId: Long, callback: SimpleInterface<Result<Tweet>>) {
        TweetUtils.loadTweet(safeTweetId, object : Callback<Tweet>() {
            override fun success(result: Result<Tweet>?) {
                // A null result is dropped without calling the callback. The failure path does the
                // same for a null exception.
                result?.let {
                    callback.onSuccess(it)
                }
            }

            override fun failure(exception: TwitterException?) {
                exception?.let {
                    Log.e(TAG, it.message)
                    callback.onFailed()
                }


            }
        })
    }

    private fun initTweeter() {
        val config = TwitterConfig.Builder(App.mInstance.applicationContext)
                .logger(DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET"))
                .build()
        Twitter.initialize(config)

        twitterIsInitialize = true
    }


}
