/*
 * Static helpers shared across the app: screen size and orientation checks, Play Store and
 * companion-app launching, share and mail intents, dialogs and snackbars, network and version
 * queries, and analytics tagging. The two share methods first record a share event through
 * sendTagShare and then open a system chooser. getMag relies on isPackageExist to choose between
 * launching the installed app and opening its store page. userTags runs only when remote config
 * enables premium offers, and then hands off to firebaseTags. Configuration values such as the
 * package name and the companion app id are read from ConfigurationManager on every call.
 */
package com.zenlano.lib.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenlano.lib.App;
import com.zenlano.lib.DeviceManager;
import com.zenlano.lib.R;
import com.zenlano.lib.managers.ConfigurationManager;
import com.zenlano.lib.managers.ProfileManager;
import com.zenlano.lib.managers.SelligentManager;
import com.zenlano.lib.managers.batch.BatchManager;
import com.zenlano.lib.managers.firebase.FirebaseRC;
import com.zenlano.lib.objects.Article;
import com.zenlano.lib.objects.BaseObject;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

public class Utils {

    private static final String TAG = "Utils";

    /**
     * Same value as Configuration.SCREENLAYOUT_SIZE_LARGE; isLarge matches only this size, not the
     * extra-large size.
     */
    private static final int SCREENLAYOUT_SIZE_LARGE = 3;

    public static boolean isActivityDestroyed(Activity activity){
        return activity == null || activity.isDestroyed();
    }

    /**
     * Tablets are left free to rotate, while every other device is locked to portrait.
     */
    public static void lockScreen(Activity activity){
        if(DeviceManager.INSTANCE.isTablet()){
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }else{
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Reports a tablet when the masked screen-layout size is large (3) or extra-large (4). A
     * failure while reading the field is logged, and the fallback test then runs on layoutSize.
     */
    public static boolean isTablet(Context context) {
        boolean isTablet = false;
        int layoutSize = Configuration.SCREENLAYOUT_SIZE_SMALL;
        Configuration configuration = context.getResources().getConfiguration();
        try {
            Field f = configuration.getClass().getDeclaredField("screenLayout");
            int screenLayout = f.getInt(configuration);
            layoutSize = screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            // The size bits are taken from configuration.screenLayout directly, and the value read
            // by reflection only feeds layoutSize.
            if ((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_LARGE || (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==4/*screen=xlarge*/){
                isTablet = true;
            }

        }catch (Exception e){
            Log.e(TAG,"isTablet : ", e);
            layoutSize = layoutSize & Configuration.SCREENLAYOUT_SIZE_MASK;
            if(layoutSize == Configuration.SCREENLAYOUT_SIZE_LARGE || layoutSize == 4) {
                isTablet = true;
            }
        }
        return isTablet;
    }

    public static boolean isLarge(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isScreenLandscape(){
        return DeviceManager.INSTANCE.getSCREEN_WIDTH() > DeviceManager.INSTANCE.getSCREEN_HEIGHT();
    }

    /**
     * Tries the market: scheme first. If no activity can handle it, it opens the same package page
     * over https in whatever app handles web links.
     */
    public static void launchPlayStore(Context context){
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%s", ConfigurationManager.INSTANCE.getValue("package")))));
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "launchPlayStore Exception : ", e);
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + ConfigurationManager.INSTANCE.getValue("package"))));
        }
    }

    /**
     * Passing -1 for okId or cancelId leaves that button out. The positive button also needs a
     * non-null listener, while the negative one is added even with a null listener, which then
     * simply dismisses.
     */
    public static void displayDialog(Activity activity, int messageId, int okId, DialogInterface.OnClickListener listener, int cancelId, DialogInterface.OnClickListener cancelListener){
        if(activity == null){
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, com.google.android.material.R.style.Theme_MaterialComponents_DayNight_Dialog_Alert);
        final View dialogView = activity.getLayoutInflater().inflate(R.layout.alert_dialog, null);
        builder.setView(dialogView);

        if(okId != -1 && listener != null){
            builder.setPositiveButton(okId, listener);
        }

        if(cancelId != -1){
            builder.setNegativeButton(cancelId, cancelListener);
        }
        AlertDialog alertDialog = builder.create();
        TextView tv = dialogView.findViewById(R.id.dialog_msg);
        tv.setText(messageId);
        // Showing a dialog for an activity that is finishing can fail, so the dialog is only shown
        // while the activity is still active.
        if (!activity.isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * The shared text is the lead followed by a newline and the url. An empty or null lead falls
     * back to the title, so title "T", lead "" and url "u" give "T\nu".
     */
    public static void sharePushContent(Context context, String title, String lead, String url){
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, for example when
        // sharing from a notification.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        if (lead != null && !"".equals(lead)) {
            intent.putExtra(Intent.EXTRA_TEXT, lead + "\n" + url);
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + url);
        }
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.share));
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * Permet de partager une news nʼétant pas un article
     */
    public static void share(Context context, BaseObject object, boolean flagAvailable){
        sendTagShare(object);
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        if(flagAvailable) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, object.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, object.getLead() + "\n" + object.getUrl());
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.share));
        if(flagAvailable) {
            chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * Permet de partager un article
     */
    public static void share(Context context, Article article, boolean flagAvailable){
        sendTagShare(article);
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        if(flagAvailable) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, article.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, article.getLead() + "\n" + article.getUrl());
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.share));
        if(flagAvailable) {
            chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * Opens the companion app when it is installed and has a launch intent; in every other case it
     * opens its store page. A missing handler is only logged.
     */
    public static void getMag(Context context) {
        String urlMagStore = ConfigurationManager.INSTANCE.getValue("url_mag_store");
        Intent lanchIntent;
        if (!isPackageExist(context, urlMagStore)) {
            lanchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + urlMagStore));
        } else {
            lanchIntent = context.getPackageManager().getLaunchIntentForPackage(urlMagStore);
            if (lanchIntent == null) {
                lanchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + urlMagStore));
            }
        }
        try {
            context.startActivity(lanchIntent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "Cannot getMag(..)", e);
        }
    }

    /**
     * Linear scan of installed applications for an exact package-name match.
     */
    static boolean isPackageExist(Context context, String packagePath) {
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> appList;
        appList = pm.getInstalledApplications(0);
        for (ApplicationInfo app : appList) {
            if (app.packageName.equals(packagePath)) {
                return true;
            }
        }
        return false;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which is
     * what turns into false here.
     */
    public static boolean doesMagExist(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(ConfigurationManager.INSTANCE.getValue("url_mag_store"), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Exception : ", e);
            return false;
        }
        return true;

    }

    /**
     * Ferme un stream
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                Log.e(TAG, "Erreur lors de la fermeture d'une stream", e);
            }
        }
    }

    /**
     * Permet de cacher le clavier virtuel
     */
    public static void hideSoftKeyboard(Activity activity) {
        // The keyboard is hidden through the focused view's window token, so there is nothing to
        // do without a focused view.
        if (activity == null || activity.getCurrentFocus() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    private static void sendTagShare(BaseObject object) {
        BatchManager.INSTANCE.trackEvent("shared_article", object.getTitle());
    }

    private static void sendTagShare(Article article) {
        BatchManager.INSTANCE.trackEvent("shared_article", article.getTitle());
        // Hashtable rejects null keys and values, so the article id must be non-null here.
        Hashtable<String, String> eventData = new Hashtable<>();
        eventData.put("USER_ACTION_ID", "7"); //shared
        eventData.put("ARTICLE_ID", article.getId());
        eventData.put("PAID_ARTICLE", article.getPremium() ? "1" : "0");
        SelligentManager.INSTANCE.sendEvent(eventData);
    }

    /**
     * Subject and body are URI-encoded, but the recipient is inserted as is. Throws
     * ActivityNotFoundException when no app handles mailto:.
     */
    public static void sendEmail(Context context, String to, String subject, String message) throws ActivityNotFoundException {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        String url = "mailto:" + to +
                "?subject=" + Uri.encode(subject) +
                "&body=" + Uri.encode(message);

        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * Returns an empty string if the app's own package info cannot be read.
     */
    public static String getVersion(Context context) {
        String version = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);

            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getVersion : ", e);
        }

        return version;
    }

    private Utils() {
        //Not instanciable
    }

    /**
     * Raises the message text limit to four lines so that longer messages stay readable.
     */
    public static Snackbar getSnackbar(View parentView, int message, int snackbarType){

        Snackbar snackbar = Snackbar.make(parentView, message, snackbarType);
        TextView snackbarTextView = snackbar.getView().findViewById(R.id.snackbar_text);
        snackbarTextView.setMaxLines(4);
        return snackbar;
    }

    public static void showDefaultErrorWS(View parentView){
        getSnackbar(parentView, R.string.error_ws, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Returns false when there is no connectivity service or no active network, and otherwise
     * reports whether that network is connected.
     */
    public static boolean isNetworkOk(Context context) {
        boolean networkOk = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = null;

        if (connectivityManager != null) {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }
        if (activeNetworkInfo != null) {
            networkOk = activeNetworkInfo.isConnected();
        }

        return networkOk;
    }

    /**
     * Avoids repeating the manufacturer. Model "Maker Z1" from manufacturer "Maker" gives
     * capitalize("Maker Z1"), while manufacturer "maker" with model "Z1" gives capitalize("maker")
     * + " Z1".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return StringHelper.INSTANCE.capitalize(model);
        } else {
            return StringHelper.INSTANCE.capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Tags are sent only when premium offers are enabled in remote config: first Batch with the
     * email, then the Firebase user properties.
     */
    public static void userTags(String email) {
        if(FirebaseRC.INSTANCE.getPremiumConfig().isPremiumOffers()) {
            BatchManager.INSTANCE.batchTags(email);

            firebaseTags(App.Companion.getMInstance().getApplicationContext());
        }
    }

    public static void removeBatchIdentifier(){
        BatchManager.INSTANCE.resetIdentifier();
    }

    /**
     * A value without a colon is read as raw milliseconds ("12345" gives 12345), falling back to
     * the current time if it is not a number. Any other value is parsed as yyyy-MM-dd HH:mm:ss in
     * the default locale and time zone, and keeps the current time if parsing fails.
     */
    public static long stringToLong(String param_date){
        long date = System.currentTimeMillis();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        if(!param_date.contains(":")){
            try {
                date = Long.valueOf(param_date);
            }catch (NumberFormatException e){
                date = System.currentTimeMillis();
            }
        } else if("".equals(param_date)) {
            date = System.currentTimeMillis();
        }else{
            try {
                // Control characters such as stray newlines or tabs would make the fixed pattern
                // fail to parse, so they are stripped first.
                String cleanDate = param_date.replaceAll("\\p{Cntrl}", "");
                date = sdf.parse(cleanDate).getTime();
            } catch (ParseException e) {
                Log.e(TAG, "Erreur lors de la conversion string -> long", e);
            }
        }
        return date;
    }

    /**
     * Sets three user properties: premium status, OS release and app version, with the version
     * being empty if it cannot be read.
     */
    private static void firebaseTags(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);

        firebaseAnalytics.setUserProperty("isPremium", String.valueOf(ProfileManager.INSTANCE.isPremium()));
        firebaseAnalytics.setUserProperty("osVersion", Build.VERSION.RELEASE);
        firebaseAnalytics.setUserProperty("appVersion", getVersion(context));
    }
}
