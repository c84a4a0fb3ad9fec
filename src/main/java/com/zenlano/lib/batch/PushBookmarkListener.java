/*
 * Handles the "bookmark" action of a push notification by turning the notification's deep link
 * into an article id, fetching that article and saving it to the on-disk favourites. The receiver
 * stays alive through goAsync until either network callback finishes it, and every outcome is
 * reported with a toast.
 */
package com.zenlano.lib.batch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenlano.lib.App;
import com.zenlano.lib.R;
import com.zenlano.lib.managers.BookmarkManager;
import com.zenlano.lib.managers.ConfigurationManager;
import com.zenlano.lib.objects.Article;
import com.zenlano.lib.tools.Parser;
import com.zenlano.lib.tools.ParserKotlinManager;
import com.zenlano.lib.tools.StringHelper;

public class PushBookmarkListener extends BroadcastReceiver {

    public static final String TAG = "PushBookmarkListener";

    private PendingResult pendingResult;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Push bookmarked!");
        Intent intentBatch = intent.getParcelableExtra("intentBatch");

        String id;

        // The deep link's last ":"-separated segment is taken as the id: "app:article:123" gives
        // "123", and a link with no ":" is used whole. Without a nested intent, the "idDeepLink"
        // extra is read instead.
        String uri = intentBatch != null ? intentBatch.getStringExtra("id") : null;
        if (uri != null) {
            String[] deeplinkSplit = uri.split(":");
            id = deeplinkSplit.length > 0 ? deeplinkSplit[deeplinkSplit.length - 1] : null;
        } else {
            id = intent.getStringExtra("idDeepLink");
        }
        if (!StringHelper.INSTANCE.isBlank(id)) {
            // The broadcast stays open until the reply is handled, so the process is kept for it.
            pendingResult = goAsync();
            sendRequest(context, id);
        } else {
            Toast.makeText(context, R.string.bookmark_saved_nok, Toast.LENGTH_SHORT).show();
        }
    }

    private void sendRequest(Context context, String id) {
        // The article type is fixed, so every bookmark is fetched as "actualite". The format
        // string comes from "url_one_article", and "url_app" is used only when that key is
        // missing.
        String type="actualite";
        // The host is the app's server setting ("url_app").
        String stringUrl = String.format(ConfigurationManager.INSTANCE.getValue("url_one_article", ConfigurationManager.INSTANCE.getValue("url_app")), type, id);

        ParserKotlinManager.INSTANCE.getJsonObjectFromServer(stringUrl, true, jsonObject -> {
            Article mArticle = new Gson().fromJson(jsonObject.optString("response"), Article.class);
            // Bookmarks are reloaded from disk first, so the duplicate check sees what is already
            // saved.
            BookmarkManager.INSTANCE.readArticlesFromFile(App.Companion.getMInstance().getFilesDir());
            if (mArticle != null) {
                if (BookmarkManager.INSTANCE.isExist(mArticle)) {
                    Toast.makeText(context, R.string.bookmark_saved_already, Toast.LENGTH_SHORT).show();
                } else if (BookmarkManager.INSTANCE.saveFavoris(App.Companion.getMInstance().getFilesDir(), mArticle)) {
                    Toast.makeText(context, R.string.bookmark_saved_ok, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, R.string.bookmark_saved_nok, Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(context, R.string.bookmark_saved_nok, Toast.LENGTH_SHORT).show();
            }
            // Both callbacks must finish the pending result; otherwise the broadcast is held until
            // the system times it out.
            pendingResult.finish();
        }, error -> {
            Parser.displayError(error);
            Toast.makeText(context, R.string.bookmark_saved_nok, Toast.LENGTH_SHORT).show();
            pendingResult.finish();
        });
    }
}
