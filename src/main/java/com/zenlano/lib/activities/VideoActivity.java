/*
 * Full-screen activity that plays an article's video in a web view and closes itself when the
 * article has no video to show. Callers either pass a ready article with its Brightcove markup,
 * Dailymotion and YouTube links, or pass a class name and article id so the article is fetched
 * first. If the fetch fails, the cached copy is used. onCreate reads the extras, onStart loads the
 * video and arms a tracking timer, and onStop disarms it. Lifecycle calls are forwarded to the web
 * view, and its height follows the screen width.
 */
package com.zenlano.lib.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import com.android.volley.Cache;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenlano.lib.ActivityLifecycle;
import com.zenlano.lib.DeviceManager;
import com.zenlano.lib.R;
import com.zenlano.lib.managers.ConfigurationManager;
import com.zenlano.lib.managers.ReadManager;
import com.zenlano.lib.managers.batch.BatchManager;
import com.zenlano.lib.managers.firebase.CrashlyticsManager;
import com.zenlano.lib.managers.firebase.FirebaseRC;
import com.zenlano.lib.managers.firebase.objects.BrightcovePlayer;
import com.zenlano.lib.objects.Article;
import com.zenlano.lib.objects.Video;
import com.zenlano.lib.tools.HtmlParser;
import com.zenlano.lib.tools.Parser;
import com.zenlano.lib.tools.ParserKotlinManager;
import com.zenlano.lib.tools.StringHelper;
import com.zenlano.lib.tools.Utils;
import com.zenlano.lib.tools.Xiti;
import com.zenlano.lib.views.EnteteVideoEnabledWebChromeClient;
import com.zenlano.lib.views.VideoEnabledWebView;

import org.json.JSONObject;

public class VideoActivity extends BaseActivity {

    private static final String TAG = "VideoActivity";
    private static final String ARG_ARTICLE = "article_video";
    private static final String ARG_VIDEO_BRIGHTCOVE = "video_brightcove";
    private static final String ARG_VIDEO_DAILYMOTION = "video_dailymotion";
    private static final String ARG_VIDEO_YOUTUBE = "video_youtube";

    private Article article;
    private String mHtmlVideo;
    private String mDailymotionVideo;
    private String mYoutubeVideo;
    private VideoEnabledWebView mVideoWebView;


    private Handler myHandler;
    /**
     * Sends the article's appetence, format and subtype events to Batch; it runs only if the
     * activity stays started for the full delay set in onStart. The appetence event is skipped
     * when it is blank.
     */
    private Runnable myRunnable = new Runnable() {

        @Override
        public void run() {
            if (article != null) {
                if (!StringHelper.INSTANCE.isBlank(article.getAppetence())) {
                    BatchManager.INSTANCE.trackEvent("read_article_appetencies", article.getAppetence());
                    Log.d(TAG, "[BATCH] Tag appetence :" + article.getAppetence());
                }
                BatchManager.INSTANCE.trackEvent("read_article_format", article.getType().getSlug());
                Log.d(TAG, "[BATCH] Tag format :" + article.getType().getSlug());
                BatchManager.INSTANCE.trackEvent("read_article_sub_types", article.getSubtype().getSlug());
            }
        }
    };

    /**
     * Starts the activity with values already in hand; any of the three video strings may be null,
     * and loadVideo picks the first non-null one in Brightcove, Dailymotion, YouTube order.
     */
    public static void displayVideoActivity(Context context, Article article, String htmlBrightcove, String dailymotionVideo, String youtubeVideo) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(ARG_ARTICLE, article);
        intent.putExtra(ARG_VIDEO_BRIGHTCOVE, htmlBrightcove);
        intent.putExtra(ARG_VIDEO_DAILYMOTION, dailymotionVideo);
        intent.putExtra(ARG_VIDEO_YOUTUBE, youtubeVideo);
        context.startActivity(intent);
    }

    /**
     * Shows a cancelable spinner, fetches the article from the server and then opens the player
     * through the other overload. The URL comes from "url_one_article" (falling back to "url_app")
     * formatted with className then articleId. The Brightcove player rules are read once before
     * the request, so both callbacks use the same rules.
     */
    public static void displayVideoActivity(Activity context, String className, String articleId) {
        final Activity obContext = context;
        final ProgressDialog progress = new ProgressDialog(obContext, R.style.AppCompatDialogStyle);
        progress.setMessage(obContext.getString(R.string.loading));
        progress.setCancelable(true);
        progress.setIndeterminate(true);
        progress.show();

        String url_one_article = ConfigurationManager.INSTANCE.getValue("url_one_article", ConfigurationManager.INSTANCE.getValue("url_app"));
        if (url_one_article != null) {
            String urlString = String.format(url_one_article, className, articleId);
            BrightcovePlayer brightcovePlayer = FirebaseRC.INSTANCE.getBrightCoveConfig().brightCovePlayerRules();
            ParserKotlinManager.INSTANCE.getJsonObjectFromServer(urlString, true,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            // Nothing is shown if the app went to the background while the request
                            // was in flight.
                            if(ActivityLifecycle.Companion.get().isBackground()){
                                return;
                            }
                            Article article = new Gson().fromJson(jsonObject.optString("response"), Article.class);
                            // The player is opened only after changeTags calls back, and the
                            // spinner is dismissed at that point. The lambda returns null because
                            // the callback type expects a return value.
                            article.changeTags(() -> {
                                progress.dismiss();
                                displayVideoActivity(context, article, HtmlParser.INSTANCE.setBrightcoveHtmlEntete(article.getBody(), brightcovePlayer).toString(), HtmlParser.INSTANCE.setDailymotionEntete(article.getBody()), HtmlParser.INSTANCE.setYoutubeEntete(article.getBody()));
                                return null;
                            });
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            try {

                                if(ActivityLifecycle.Companion.get().isBackground()){
                                    return;
                                }
                                // try to get the data from cache
                                Cache.Entry cacheEntry = Parser.getCache(urlString);
                                // If no cache entry exists, reading its data throws, and the catch
                                // below shows the error dialog instead.
                                JSONObject jsonResponse = new JSONObject(new String(cacheEntry.data));
                                Article article = new Gson().fromJson(jsonResponse.optString("response"), Article.class);
                                article.changeTags(() -> {
                                    progress.dismiss();
                                    displayVideoActivity(context, article, HtmlParser.INSTANCE.setBrightcoveHtmlEntete(article.getBody(), brightcovePlayer).toString(), HtmlParser.INSTANCE.setDailymotionEntete(article.getBody()), HtmlParser.INSTANCE.setYoutubeEntete(article.getBody()));
                                    return null;
                                });

                            } catch (Exception e) {
                                Log.e(TAG, "Exception : ", e);
                                Parser.displayError(error);
                                Utils.displayDialog(obContext, R.string.article_not_loaded, android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }, -1, null);
                                progress.dismiss();
                            }
                        }
                    });
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_layout);

        // Immersive sticky mode hides the status and navigation bars; they come back on a swipe
        // and hide again on their own.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        findViewById(R.id.video_layout_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mVideoWebView = findViewById(R.id.video_layout_video);
        setVideoHeight();
        // JavaScript is needed for the embedded players, which are pages or HTML snippets rather
        // than direct media files.
        mVideoWebView.getSettings().setJavaScriptEnabled(true);
        mVideoWebView.getSettings().setAllowFileAccess(true);
        mVideoWebView.setWebChromeClient(new WebChromeClient());

        // This client replaces the plain WebChromeClient set just above, so it is the one in
        // effect.
        EnteteVideoEnabledWebChromeClient enteteVideoEnabledWebChromeClient = new EnteteVideoEnabledWebChromeClient(null, null, null, mVideoWebView);
        mVideoWebView.setWebChromeClient(enteteVideoEnabledWebChromeClient);

        article = getIntent().getParcelableExtra(ARG_ARTICLE);
        mHtmlVideo = getIntent().getStringExtra(ARG_VIDEO_BRIGHTCOVE);
        mDailymotionVideo = getIntent().getStringExtra(ARG_VIDEO_DAILYMOTION);
        mYoutubeVideo = getIntent().getStringExtra(ARG_VIDEO_YOUTUBE);
        if (article != null) {
            CrashlyticsManager.INSTANCE.setString(getString(R.string.crashlytics_element_id), article.getId());
        }

        // Hands the article to ReadManager with a delay of 500; article may still be null here.
        ReadManager.INSTANCE.setReadWithDelay(500, this, article);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A new Handler is made on each start; onStop removes the runnable from it, so the events
        // fire only if the activity stays visible for 10000 ms.
        myHandler = new Handler();
        myHandler.postDelayed(myRunnable, 10000);

        loadVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Forwarding pause and resume lets the web view suspend and restart its page, including
        // the playing video.
        mVideoWebView.onResume();

        if (article != null) {
            Xiti.INSTANCE.sendScreenArticle(article, false, null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        mVideoWebView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        myHandler.removeCallbacks(myRunnable);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The screen size is refreshed before the height is recomputed, so rotation uses the new
        // width.
        DeviceManager.INSTANCE.initScreen(this);
        setVideoHeight();

    }

    /**
     * Keeps a 540:328 aspect ratio from the screen width. Multiplying before dividing keeps
     * integer precision: a width of 1080 gives 328 * 1080 / 540 = 656.
     */
    private void setVideoHeight() {
        ViewGroup.LayoutParams layoutParams = mVideoWebView.getLayoutParams();
        layoutParams.height = 328 * DeviceManager.INSTANCE.getSCREEN_WIDTH() / 540;
        mVideoWebView.setLayoutParams(layoutParams);
    }

    /**
     * A lead video's URL wins. Otherwise a video-type article uses the Brightcove HTML, then the
     * Dailymotion URL, then the YouTube URL. Any other article closes the activity without loading
     * anything.
     */
    private void loadVideo() {
        Log.e(TAG, "loadVideo: ");
        String videoFormated = "";
        String videoUrl = "";
        boolean isHTML = false;
        if (article.getLeadVideo() == null) {
            if (article.isTypeVideo()) {
                if (mHtmlVideo != null) {
                    videoFormated = mHtmlVideo;
                    isHTML = true;
                } else if (mDailymotionVideo != null) {
                    // Strings that lack "http" get it prepended. The quality parameter is then
                    // added with "&" if a query already exists and with "?" if not: "…/video/x"
                    // becomes "…/video/x?quality=720", and "…/x?a=1" becomes
                    // "…/x?a=1&quality=720".
                    videoUrl = mDailymotionVideo.contains("http") ? mDailymotionVideo : "http" + mDailymotionVideo;
                    videoUrl = videoUrl + (videoUrl.contains("?") ? "&quality=720" : "?quality=720");
                } else if (mYoutubeVideo != null) {
                    videoUrl = mYoutubeVideo.contains("http") ? mYoutubeVideo : "http" + mYoutubeVideo;
                }
            } else {
                finish();
                return;
            }
        } else {
            videoUrl = article.getLeadVideo().getVideoUrl();
            isHTML = false;
        }

        if (!isHTML) {
            mVideoWebView.loadUrl(videoUrl);
        } else {
            Log.e(TAG, "loadVideo: video: " + videoFormated);
            String url_app = ConfigurationManager.INSTANCE.getValue("url_app");
            if (url_app != null) {
                // The snippet is loaded against the "url_app" base so that relative references in
                // it resolve on the app server; if that setting is absent, nothing is loaded.
                mVideoWebView.loadDataWithBaseURL(url_app, videoFormated, "text/html", "UTF-8", "");
            }
        }
    }
}
