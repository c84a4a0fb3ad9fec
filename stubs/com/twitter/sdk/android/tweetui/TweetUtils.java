// Stand-in for the Twitter Kit (com.twitter.sdk.android), not served here: only the members this
// project calls; no Twitter API, so loading a tweet fails.
package com.twitter.sdk.android.tweetui;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

public final class TweetUtils {
    private TweetUtils() {
    }

    public static void loadTweet(long tweetId, Callback<Tweet> cb) {
        new Handler(Looper.getMainLooper()).post(() ->
                cb.failure(new TwitterException("Cannot load tweet " + tweetId + ": no Twitter API here")));
    }
}
