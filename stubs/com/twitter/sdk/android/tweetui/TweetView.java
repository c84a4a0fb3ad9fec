// Stand-in for the Twitter Kit (com.twitter.sdk.android), not served here: only the members this
// project calls; no Twitter API, so no tweet is ever loaded and this view stays empty.
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.widget.RelativeLayout;

import com.twitter.sdk.android.core.models.Tweet;

public class TweetView extends RelativeLayout {
    private final Tweet tweet;

    public TweetView(Context context, Tweet tweet) {
        super(context);
        this.tweet = tweet;
    }
}
