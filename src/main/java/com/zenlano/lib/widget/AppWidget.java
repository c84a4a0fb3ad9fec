/*
 * Shows one news article at a time in a home-screen widget, with left and right arrows to step
 * through the list and a tap on the title that opens the app on that article. Broadcasts are
 * routed by action prefix: arrow taps change a per-widget position kept in AppWidgetPrefs, then
 * queue a redraw. refreshAll pushes widget ids into a static queue in UpdateService and then
 * enqueues a job. The job starts one background thread that drains the queue, either redrawing
 * from the shared static article list or first loading remote config and fetching the feed. The
 * article list, menu index, id queue and flags are static and shared by every widget, and the
 * queue and thread flag are guarded by sLock.
 */
package com.zenlano.lib.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.android.volley.Cache;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.zenlano.lib.ActivityLifecycle;
import com.zenlano.lib.R;
import com.zenlano.lib.activities.HomeXdActivity;
import com.zenlano.lib.activities.LaunchActivity;
import com.zenlano.lib.decoders.BaseObjectDecoder;
import com.zenlano.lib.managers.firebase.FirebaseRC;
import com.zenlano.lib.objects.Article;
import com.zenlano.lib.objects.Index;
import com.zenlano.lib.tools.GlideHelper;
import com.zenlano.lib.tools.Parser;
import com.zenlano.lib.tools.ParserKotlinManager;
import com.zenlano.lib.tools.UITools;
import com.zenlano.lib.tools.Xiti;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provider for every instance of the widget; all instances read the same article list and differ
 * only in their saved position.
 */
public class AppWidget extends AppWidgetProvider {
    public static final String TAG = AppWidget.class.getSimpleName();
    public static final String ACTION_RIGHT = "right";
    public static final String ACTION_LEFT = "left";
    public static final String ACTION_CLICK = "click";
    /**
     * Broadcast that resets positions and fetches the feed again, unlike ACTION_REFRESH, which
     * only redraws from data already loaded.
     */
    public static final String ACTION_UPDATE = "com.zenlano.valredex.WIDGET_UPDATE";
    /**
     * Set only on intents sent to UpdateService, never broadcast; it tells onHandleWork to fetch
     * rather than just redraw.
     */
    public static final String ACTION_DO_UPDATE = "com.zenlano.valredex.WIDGET_DO_UPDATE";
    public static final String ACTION_REFRESH = "com.zenlano.valredex.WIDGET_REFRESH";
    public static final String LIST_SLUG = "derniere-minute";
    public static final String AUTHORITY = "com.zenlano.valredex";
    public static final String SCHEME = "gamxpr";
    /**
     * Key used two ways: as a URI query parameter on arrow intents (read in
     * actionLeft/actionRight) and as an int extra on refresh broadcasts (read in actionRefresh).
     */
    public static final String APPWIDGET_ID = "appWidgetId";
    public static final String EXTRA_APPWIDGET_ITEM_ID = "appwidget_item";

    public AppWidget() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Arrow and click intents carry actions like "left_123", where a timestamp follows the
        // prefix, so the checks below use startsWith rather than equals.
        final String action = intent.getAction();
        Log.i(TAG, "Receive: " + action);

        if (action != null && action.startsWith(ACTION_LEFT)) {
            actionLeft(context, intent);
        } else if (action != null && action.startsWith(ACTION_RIGHT)) {
            actionRight(context, intent);
        } else if (action != null && action.startsWith(ACTION_CLICK)) {
            launchApp(context, intent);
            super.onReceive(context, intent);
        } else if (ACTION_REFRESH.equals(action)) {
            actionRefresh(context, intent);
        } else if (ACTION_UPDATE.equals(action)) {
            actionUpdate(context);
        } else {
            // Standard widget broadcasts such as the system update land here, and the base class
            // turns them into onUpdate, onDeleted, onEnabled or onDisabled.
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (appWidgetIds == null || appWidgetIds.length == 0) return;
        // Reset toutes les derniere position consulter par l'utilisateur
        for (int widgetId : appWidgetIds) {
            AppWidgetPrefs.INSTANCE.savePosition(context, widgetId, 0);
        }
        // Passing true makes the service fetch fresh articles instead of redrawing from what it
        // already holds.
        refreshAll(context, appWidgetIds, true);
    }

    @Override
    public void onEnabled(Context context) {
        Log.i(TAG, "onEnabled");
    }

    @Override
    public void onDisabled(Context context) {
        // Runs when the last widget instance is removed, asking the update service to stop.
        Intent intent = new Intent(context, UpdateService.class);
        intent.setAction(UpdateService.STOP);
        context.stopService(intent);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        Log.i(TAG, "onDeleted");
        super.onDeleted(context, appWidgetIds);
    }

    /**
     * Opens LaunchActivity when ActivityLifecycle reports no running app, otherwise brings
     * HomeXdActivity forward, in both cases passing the tapped article id inside a "scheme" string
     * extra.
     */
    public void launchApp(Context context, Intent intent) {
        final String itemId = intent.getStringExtra(EXTRA_APPWIDGET_ITEM_ID);

        Log.i(TAG, "launchApp isAppExist: " + ActivityLifecycle.Companion.get().isAppExist());

        // app not exist
        Intent launchIntent;
        if(!ActivityLifecycle.Companion.get().isAppExist()){
            launchIntent= new Intent(context, LaunchActivity.class);
            // Starts from outside an activity, so a new task is required; the task is reset to its
            // root if it already exists.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        }
        // app exist
        else{
            launchIntent= new Intent(context, HomeXdActivity.class);
            // CLEAR_TOP removes any activities above an existing HomeXdActivity so the one already
            // open receives the intent.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle();
        // If the click intent carried no article id, the concatenation yields the text "null" at
        // the end of the string.
        bundle.putString("scheme", "appwidget_gamxpr://goto:content:id:" + itemId);
        launchIntent.putExtras(bundle);
        // Data built from elapsedRealtime differs on each launch, so consecutive launch intents
        // never carry identical data.
        final Uri categoryUri = Uri.parse("foobar://" + SystemClock.elapsedRealtime());
        launchIntent.setData(categoryUri);
        context.startActivity(launchIntent);
    }

    private void actionRight(Context context, Intent intent) {

        // The tracking call runs on every tap, even when the position is already at the end and
        // nothing moves.
        Xiti.INSTANCE.sendAppWidget("news", 56);
        final Uri data = intent.getData();
        if (data != null) {
            // The widget id comes from the query string that createIntent placed in the intent
            // data.
            int widgetId = Integer.parseInt(data.getQueryParameter(APPWIDGET_ID));
            if (widgetId > -1) {
                // The size is the one buildUpdate last saved for this widget, so it reflects the
                // list that was drawn. Example: with size 5, position 2 moves to 3 and redraws,
                // while position 4 stays put.
                int size = AppWidgetPrefs.INSTANCE.loadArticleSize(context, widgetId);
                int position = AppWidgetPrefs.INSTANCE.loadPosition(context, widgetId);

                if (position < size - 1) {
                    position += 1;
                    AppWidgetPrefs.INSTANCE.savePosition(context, widgetId, position);
                    refresh(context, widgetId);
                }
            }
        }
    }

    private void actionLeft(Context context, Intent intent) {
        Xiti.INSTANCE.sendAppWidget("news", 56);
        final Uri data = intent.getData();
        if (data != null) {
            int widgetId = Integer.parseInt(data.getQueryParameter(APPWIDGET_ID));
            if (widgetId > -1) {
                int position = AppWidgetPrefs.INSTANCE.loadPosition(context, widgetId);

                // Steps back only above 0; at position 0 the tap is ignored and no redraw is
                // queued.
                if (position > 0) {
                    position -= 1;
                    AppWidgetPrefs.INSTANCE.savePosition(context, widgetId, position);
                    refresh(context, widgetId);
                }
            }
        }
    }

    /**
     * Same reset and fetch as onUpdate, but it looks up every placed instance of this provider
     * itself, because the custom broadcast carries no ids.
     */
    private void actionUpdate(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName adC = new ComponentName(context, getClass());
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(adC);
        // Reset toutes les derniere position consulter par l'utilisateur
        for (int widgetId : appWidgetIds) {
            AppWidgetPrefs.INSTANCE.savePosition(context, widgetId, 0);
        }
        refreshAll(context, appWidgetIds, true);
    }

    private void actionRefresh(Context context, Intent intent) {
        // An id of 0 or more redraws just that widget; a missing extra gives -1 and redraws all
        // instances, without fetching in either case.
        if (intent.getIntExtra(APPWIDGET_ID, -1) > -1) {
            refresh(context, intent.getIntExtra(APPWIDGET_ID, -1));
        } else {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName adC = new ComponentName(context, getClass());
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(adC);
            refreshAll(context, appWidgetIds, false);
        }
    }

    private static void refresh(Context context, int widgetId) {
        refreshAll(context, new int[]{widgetId}, false);
    }

    /**
     * Ids are queued before the job is enqueued, so when onHandleWork starts or reuses the drain
     * thread, the ids are already waiting.
     */
    private static void refreshAll(Context context, int[] widgetIds, boolean update) {
        UpdateService.requestUpdate(widgetIds);
        Intent intent = new Intent(context, UpdateService.class);
        if (update)
            intent.setAction(ACTION_DO_UPDATE);
        UpdateService.enqueueWork(context, intent);
    }

    /**
     * JobIntentService that is also its own Runnable: onHandleWork only sets the mode and starts a
     * thread, and run() does the drawing on that thread.
     */
    public static class UpdateService extends JobIntentService implements Runnable {

        private static FirebaseRemoteConfig mRemoteConfig;
        private static boolean sThreadRunning;
        /**
         * Guards sAppWidgetIds and sThreadRunning; the other static fields are read and written
         * without it.
         */
        private static Object sLock = new Object();
        private static Queue<Integer> sAppWidgetIds = new LinkedList<>();
        /**
         * True from the start of doUpdate until the feed request answers, success or error; while
         * set, new fetch requests fall back to a plain redraw.
         */
        private static boolean sUpdateInProgress = false;
        private static RemoteViews sRemoteViews = null;
        private static boolean sDoUpdate = false;
        private static Handler mHandler = new Handler();

        /**
         * JobIntentService requires one fixed job id for all work of this service.
         */
        static final int JOB_ID = 1000;
        private static final String STOP = "STOP";

        /**
         * Articles decoded from the feed or from the cache, drawn by every widget instance.
         */
        private static List<Article> article;
        /**
         * Stays null until the remote config listener runs; buildUpdate and doUpdate treat null as
         * config not yet loaded and start loading it.
         */
        private static Index mMenuIndex = null;

        /**
         * Duplicates are kept, so an id requested twice is processed twice.
         */
        public static void requestUpdate(int[] widgetIds) {
            synchronized (sLock) {
                for (int widgetId : widgetIds) {
                    sAppWidgetIds.add(widgetId);
                }
            }
        }

        @Override
        public void run() {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
            int widgetId;
            while (hasMoreUpdates()) {
                widgetId = getNextUpdate();
                //Si nessaire de refresh
                if (sDoUpdate) {
                    doUpdate(appWidgetManager, widgetId);
                } else {
                    RemoteViews views = buildUpdate(widgetId);
                    appWidgetManager.updateAppWidget(widgetId, views);
                }
            }
            // Runs after the queue is empty, when hasMoreUpdates has already cleared
            // sThreadRunning.
            stopSelf();
        }

        @Override
        protected void onHandleWork(@NonNull Intent intent) {
            if (STOP.equals(intent.getAction())) {
                stopSelf();
                return;
            }
            // A fetch is requested only if none is pending. Example: two update intents arrive
            // while the first fetch is in flight, and the second only redraws.
            sDoUpdate = ACTION_DO_UPDATE.equals(intent.getAction()) && !sUpdateInProgress;

            synchronized (sLock) {
                // Keeps a single drain thread; if one is running, the ids already queued by
                // requestUpdate are picked up by its loop.
                if (!sThreadRunning) {
                    sThreadRunning = true;
                    new Thread(this).start();
                }
            }
        }

        /**
         * Shows or hides the text, both arrows and the image together; the hidden state is used
         * when the article list is empty.
         */
        private void setRemoteViews(RemoteViews views, boolean visible) {

            if (visible) {
                views.setViewVisibility(R.id.appwidget_text, View.VISIBLE);
                views.setViewVisibility(R.id.appwidget_arrow_left, View.VISIBLE);
                views.setViewVisibility(R.id.appwidget_arrow_right, View.VISIBLE);
                views.setViewVisibility(R.id.appwidget_image, View.VISIBLE);
            } else {
                views.setViewVisibility(R.id.appwidget_text, View.INVISIBLE);
                views.setViewVisibility(R.id.appwidget_arrow_left, View.INVISIBLE);
                views.setViewVisibility(R.id.appwidget_arrow_right, View.INVISIBLE);
                views.setViewVisibility(R.id.appwidget_image, View.INVISIBLE);
            }
        }

        /**
         * Builds a fresh layout on each call. Without config it starts the config load and returns
         * the bare layout; the load later redraws through updateArticles. Next it loads articles
         * from the cache if none are held, saves the list size for actionRight, and clamps the
         * saved position. Example: a stored position of 7 with 5 articles becomes 4 and is saved
         * back.
         */
        private RemoteViews buildUpdate(final int widgetId) {
            sRemoteViews = new RemoteViews(getPackageName(), R.layout.appwidget);
            if (mMenuIndex == null) {
                getConfig(AppWidgetManager.getInstance(this), widgetId);
                return sRemoteViews;
            }
            setRemoteViews(sRemoteViews, true);
            //Si article null ou vide alors on recharge les articles en cache
            if (article == null || article.isEmpty()) {
                article = loadFromCache();
            }

            if (article == null) {
                return sRemoteViews;
            }
            final int size = article.size();
            AppWidgetPrefs.INSTANCE.saveArticleSize(getApplicationContext(), widgetId, size);
            if (size == 0) {
                setRemoteViews(sRemoteViews, false);
                return sRemoteViews;
            }
            int position = AppWidgetPrefs.INSTANCE.loadPosition(getApplicationContext(), widgetId);
            if (position >= size) {
                position = size - 1;
                AppWidgetPrefs.INSTANCE.savePosition(getApplicationContext(), widgetId, position);
            }

            // At the first article the left arrow and its tap area are hidden; otherwise the tap
            // area is wired to a left broadcast.
            if (position <= 0) {
                position = 0;
                sRemoteViews.setViewVisibility(R.id.appwidget_arrow_left, View.INVISIBLE);
                sRemoteViews.setViewVisibility(R.id.appwidget_left, View.INVISIBLE);
            } else {
                sRemoteViews.setViewVisibility(R.id.appwidget_arrow_left, View.VISIBLE);
                sRemoteViews.setViewVisibility(R.id.appwidget_left, View.VISIBLE);
                // Both arrows use request code 0, but their actions differ by prefix and
                // timestamp, so each gets its own PendingIntent instead of replacing the other.
                PendingIntent pending = PendingIntent.getBroadcast(this, 0, createIntent(ACTION_LEFT, widgetId), PendingIntent.FLAG_IMMUTABLE);
                sRemoteViews.setOnClickPendingIntent(R.id.appwidget_left, pending);
            }

            // The right side hides at the last article, mirroring the left-side check against size
            // - 1.
            if (position >= (size - 1)) {
                sRemoteViews.setViewVisibility(R.id.appwidget_arrow_right, View.INVISIBLE);
                sRemoteViews.setViewVisibility(R.id.appwidget_right, View.INVISIBLE);
            } else {
                sRemoteViews.setViewVisibility(R.id.appwidget_arrow_right, View.VISIBLE);
                sRemoteViews.setViewVisibility(R.id.appwidget_right, View.VISIBLE);
                PendingIntent pending = PendingIntent.getBroadcast(this, 0, createIntent(ACTION_RIGHT, widgetId), PendingIntent.FLAG_IMMUTABLE);
                sRemoteViews.setOnClickPendingIntent(R.id.appwidget_right, pending);
            }

            final Article refreshedArticle = article.get(position);

            sRemoteViews.setTextViewText(R.id.appwidget_text, refreshedArticle.getTitle());
            // The placeholder shows until Glide delivers the image to AppWidgetTarget, which
            // updates the widget itself.
            sRemoteViews.setImageViewResource(R.id.appwidget_image, R.drawable.ic_placeholder_square);

            final RemoteViews targetViews = sRemoteViews;
            // The square lead image URL is requested at 100dp converted to pixels on both sides; a
            // NullPointerException leaves the URL null, so the placeholder stays.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    String imageUrl = null;
                    try {
                        imageUrl = refreshedArticle.getLeadImageUrl("carre", UITools.INSTANCE.getPixelDensity(getApplicationContext(), 100), UITools.INSTANCE.getPixelDensity(getApplicationContext(), 100));
                    } catch (NullPointerException e) {
                        Log.e(TAG, "run: ", e);
                    }

                    final AppWidgetTarget appWidgetTarget = new AppWidgetTarget(getApplicationContext(), R.id.appwidget_image, targetViews, widgetId);

                    if (imageUrl != null) {
                        GlideHelper.INSTANCE.loadIntoAppWidget(imageUrl, appWidgetTarget);
                    }
                }
            });

            Intent intent = new Intent(getApplicationContext(), AppWidget.class);
            // The timestamped click action makes this PendingIntent distinct from the arrow ones,
            // and onReceive routes it to launchApp by its prefix.
            intent.setAction(ACTION_CLICK + '_' + System.currentTimeMillis());
            intent.putExtra(AppWidget.EXTRA_APPWIDGET_ITEM_ID, refreshedArticle.getId());
            sRemoteViews.setOnClickPendingIntent(R.id.appwidget_text, PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE));

            return sRemoteViews;
        }

        /**
         * Builds a data URI holding only the widget id query parameter, for example
         * "?appWidgetId=12", which actionLeft and actionRight read back.
         */
        private Intent createIntent(String action, int widgetId) {
            Intent intent = new Intent(getApplicationContext(), AppWidget.class);
            intent.setAction(action + '_' + System.currentTimeMillis());

            Uri.Builder builder = new Uri.Builder();
            builder.appendQueryParameter(APPWIDGET_ID, Integer.toString(widgetId));
            intent.setData(builder.build());

            return intent;
        }


        /**
         * Marks a fetch as in progress before starting it; only the updateArticles callbacks clear
         * the flag again.
         */
        private synchronized void doUpdate(AppWidgetManager appWidgetManager, int widgetId) {
            sUpdateInProgress = true;
            if (mMenuIndex == null) {
                getConfig(appWidgetManager, widgetId);
                return;
            }
            updateArticles(appWidgetManager, widgetId);
        }

        // Get Config Firebase Rubric List
        private void getConfig(final AppWidgetManager appWidgetManager, final int widgetId) {

            // Change config Firebase
            mRemoteConfig = FirebaseRemoteConfig.getInstance();
            // Settings and defaults are applied asynchronously; fetch takes "and_cache_duration"
            // as its minimum fetch interval in seconds. Activation runs only after a successful
            // fetch, but the completion listener runs either way.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
            if (mRemoteConfig != null) {
                mRemoteConfig.setConfigSettingsAsync(configSettings);
                mRemoteConfig.setDefaultsAsync(R.xml.firebase_remote_config_defaults);
                mRemoteConfig.fetch(mRemoteConfig.getLong("and_cache_duration")).continueWithTask(new Continuation<Void, Task<Boolean>>() {
                    @Override
                    public Task<Boolean> then(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            return mRemoteConfig.activate();
                        }
                        return Tasks.forResult(false);
                    }
                }).addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        // The index is created before parsing, so even when the JSON fails it is
                        // no longer null and config is not loaded again; the finally block fetches
                        // articles in every case.
                        mMenuIndex = new Index();
                        try {
                            JSONArray data = new JSONArray(mRemoteConfig.getString("and_rubric"));
                            mMenuIndex.fromJson(data);
                        } catch (JSONException exception) {
                            Log.e(TAG, "Erreur parsing Firebase json", exception);
                        } finally {
                            updateArticles(appWidgetManager, widgetId);
                        }
                    }
                });
            }// Si config Firebase null mette à jour les articles
            else {
                updateArticles(appWidgetManager, widgetId);
            }
        }

        /**
         * QUERY ALL ARTICLE
         */
        private void updateArticles(final AppWidgetManager appWidgetManager, final int widgetId) {
            // Both callbacks clear sUpdateInProgress and redraw only the widget that triggered the
            // fetch. On error the list falls back to the cached copy, which may be null.
            String entry = getEntryUrl();

            ParserKotlinManager.INSTANCE.getJsonObjectFromServer(entry, true, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    sUpdateInProgress = false;
                    // optJSONArray returns null when the key is missing, and the decoder is given
                    // that value as is.
                    JSONArray responseArray = response.optJSONArray("response");
                    article = new BaseObjectDecoder().getListArticlesForWidget(responseArray);
                    refresh(appWidgetManager, widgetId);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Parser.displayError(error);
                    article = loadFromCache();
                    sUpdateInProgress = false;
                    refresh(appWidgetManager, widgetId);
                }
            });
        }

        private void refresh(AppWidgetManager appWidgetManager, int widgetId) {
            RemoteViews views = buildUpdate(widgetId);
            appWidgetManager.updateAppWidget(widgetId, views);
        }

        /**
         * Reads the Volley cache entry stored under the same URL the request uses and decodes it
         * like a live response. It returns null when nothing is cached or decoding throws.
         */
        private List<Article> loadFromCache() {
            String entry = getEntryUrl();
            Cache.Entry response_entry = Parser.getCache(entry);
            if (response_entry != null) {
                try {
                    JSONObject response = new JSONObject(new String(response_entry.data));
                    JSONArray responseArray = response.optJSONArray("response");
                    return new BaseObjectDecoder().getListArticlesForWidget(responseArray);
                } catch (Exception e) {
                    Log.e(TAG, "Erreur lors de la récupération des articles en cache", e);
                }
            }
            return null;
        }

        /**
         * The empty check and clearing sThreadRunning happen under one lock, so an id queued
         * afterwards makes onHandleWork start a new thread instead of being lost.
         */
        private static boolean hasMoreUpdates() {
            synchronized (sLock) {
                boolean more = !sAppWidgetIds.isEmpty();
                if (!more) {
                    sThreadRunning = false;
                }
                return more;
            }
        }

        /**
         * Returns 0 when the queue is empty; run() calls it only right after hasMoreUpdates
         * reported an id.
         */
        private static int getNextUpdate() {
            synchronized (sLock) {
                if (sAppWidgetIds.peek() == null) {
                    return 0;
                } else {
                    return sAppWidgetIds.poll();
                }
            }
        }


        static void enqueueWork(Context context, Intent work) {
            enqueueWork(context, UpdateService.class, JOB_ID, work);
        }

        private String getEntryUrl() {
            // The request and the cache lookup use this same URL, so both refer to the same
            // resource.
            // The "derniere-minute" feed (LIST_SLUG), at the address the remote config gives it.
            return FirebaseRC.INSTANCE.getApiConfig().newsFeedAPI();
        }


    }
}
