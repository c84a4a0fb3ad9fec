package com.zenlano.lib.tools;

import android.util.Log;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.zenlano.lib.App;

/**
 * Access to the responses that Volley keeps in the App request queue's cache, and the common
 * logging of request errors.
 */
public final class Parser {

    private static final String TAG = Parser.class.getSimpleName();

    private Parser() {}

    /**
     * Returns the cached response of a GET request on this url, or null when none is stored.
     * Entries are returned even when expired: callers use them as a fallback after a failure.
     */
    public static Cache.Entry getCache(String url) {
        if (url == null) {
            return null;
        }
        Cache cache = App.Companion.getMInstance().getRequestQueue().getCache();
        return cache != null ? cache.get(url) : null;
    }

    /**
     * Logs a request error with its HTTP status when the server answered.
     */
    public static void displayError(VolleyError error) {
        if (error == null) {
            return;
        }
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            Log.e(TAG, "Request error, status " + response.statusCode, error);
        } else {
            Log.e(TAG, "Request error: " + error.getClass().getSimpleName(), error);
        }
    }
}
