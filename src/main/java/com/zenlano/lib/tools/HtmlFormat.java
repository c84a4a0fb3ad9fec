/*
 * Loads the article HTML template from the app's assets. It picks the dark or light file from the
 * night-mode setting at load time and stores the text in mHtml when the object is built. On a read
 * error the text is null.
 */
package com.zenlano.lib.tools;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class HtmlFormat {

    public static final String TAG = HtmlFormat.class.getSimpleName();

    public String mHtml;

    public HtmlFormat(Context context) {
        loadHtml(context);
    }

    private void loadHtml(Context context) {
        // A new instance always starts with mHtml null, so the constructor does the load once.
        if (mHtml == null) {
            mHtml = loadAssetTextAsString(context);
        }
    }

    public static String loadAssetTextAsString(Context context) {

        // The theme is read on each call, so a template loaded earlier does not follow a later
        // theme change.
        boolean darkTheme = UITools.INSTANCE.isNightModeEnabled(context);

        String path = darkTheme ? "article_css_dark.html" : "article_css.html";

        try (InputStream is = context.getAssets().open(path);
             BufferedReader in = new BufferedReader(new InputStreamReader(is))) {

            StringBuilder buf = new StringBuilder();
            String str;
            boolean isFirst = true;
            // Lines are rejoined with single newlines and no trailing one, so line-ending styles
            // are normalized and a final newline is dropped.
            while ((str = in.readLine()) != null) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    buf.append('\n');
                }
                buf.append(str);
            }

            return buf.toString();
        } catch (IOException e) {
            // The failure is logged and null is returned, which leaves mHtml null for the caller.
            Log.e(TAG, "Error opening asset article_css.html", e);
        }

        return null;
    }
}
