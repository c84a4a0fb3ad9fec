// Stand-in for the Twitter Kit (com.twitter.sdk.android), not served here: only the members this
// project calls; no Twitter API, so loading a tweet fails.
package com.twitter.sdk.android.core;

public class Twitter {
    private static TwitterConfig config;

    private Twitter() {
    }

    public static void initialize(TwitterConfig config) {
        Twitter.config = config;
    }
}
