/*
 * Sends deeplink strings to screens, other apps or the browser. manageUrlScheme is the central
 * dispatcher. It hands schemes that start with a configured foreign-app prefix to openOtherApp and
 * strips the app's own configured prefix. It then rewrites slashed content links, splits on colons
 * and switches on the action after goto, delegating to private helpers that either start
 * activities or call back a LinkListener for tab and menu moves. openLink opens content schemes
 * directly and otherwise tries the dispatcher before a Chrome custom tab. isCHDeeplink checks a
 * stored scheme bundle for offers or user links.
 */
package com.zenlano.lib.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenlano.lib.ActivityLifecycle;
import com.zenlano.lib.activities.BaseActivity;
import com.zenlano.lib.activities.BookmarkActivity;
import com.zenlano.lib.activities.CustomerActivity;
import com.zenlano.lib.activities.DiapoActivity;
import com.zenlano.lib.activities.HomeXdActivity;
import com.zenlano.lib.activities.LandingPageOffers;
import com.zenlano.lib.activities.MagazineActivity;
import com.zenlano.lib.activities.MyAccountActivity;
import com.zenlano.lib.activities.RubricsActivity;
import com.zenlano.lib.activities.SettingsActivity;
import com.zenlano.lib.activities.TrackListActivity;
import com.zenlano.lib.activities.VideoActivity;
import com.zenlano.lib.managers.ConfigurationManager;
import com.zenlano.lib.managers.FetchContentManager;
import com.zenlano.lib.managers.ProfileManager;
import com.zenlano.lib.managers.firebase.CrashlyticsManager;
import com.zenlano.lib.managers.firebase.FirebaseRC;
import com.zenlano.lib.objects.Index;
import com.zenlano.lib.objects.MenuEntry;

import java.util.Arrays;

/**
 * DeeplinkHelper is a class that allow us to handle our deeplinks
 */
public class DeeplinkHelper {

    private static final String TAG = DeeplinkHelper.class.getSimpleName();

    /**
     * Bundle key under which openOtherApp stores the raw scheme and from which isCHDeeplink reads
     * it back.
     */
    private final static String SCHEME = "scheme";

    /**
     * Holds only static helpers, so no instances are made.
     */
    private DeeplinkHelper() {}

    /**
     * For example, goto/content/id/my-slug becomes goto:content:id:my-slug, which splits into four
     * segments with the slug at index 3. Every slash in the string is replaced, including any
     * after the slug.
     */
    static String manageUrlWithSlash(String url) {
        // Content deeplinks written with slashes are turned into the colon separated form
        if (url.contains("goto/content/id")) {
            return url.replaceAll("/", ":");
        }
        return url;
    }

    /**
     * Picks the customer screen from the third segment, matched without regard to case. With fewer
     * than three segments, or an unknown value, nothing opens. For example, goto:user:login shows
     * sign-in. Paper sign-in is chosen only when paper_user equals 1; otherwise paper falls
     * through and nothing opens.
     */
    private static void deeplinkUser(Activity activity, String[] params) {
        CustomerActivity.Screen screen = null;
        if (params.length > 2) {
            if ("creation".equalsIgnoreCase(params[2])) {
                screen = CustomerActivity.Screen.SIGN_UP;
            } else if ("login".equalsIgnoreCase(params[2])) {
                screen = CustomerActivity.Screen.SIGN_IN;
            } else if ("paper".equalsIgnoreCase(params[2]) && ConfigurationManager.INSTANCE.getIntValue("paper_user") == 1) {
                screen = CustomerActivity.Screen.PAPER_SIGN_IN;
            } else if ("password".equalsIgnoreCase(params[2])) {
                screen = CustomerActivity.Screen.FORGOT_PASSWORD;
            } else if ("account".equalsIgnoreCase(params[2])) {
                // A connected user gets the account activity directly and screen stays null, so
                // the customer screen below is skipped. Otherwise account falls back to sign-up.
                if (ProfileManager.INSTANCE.isConnected()) {
                    launchDeeplinkActivity(activity, MyAccountActivity.class);
                } else {
                    screen = CustomerActivity.Screen.SIGN_UP;
                }
            }

            if (screen != null) {
                // Every screen reached here is shown with the home origin marker and no further
                // data.
                CustomerActivity.Companion.display(activity, screen, new CustomerActivity.FromScreenBundle(CustomerActivity.FromScreenBundle.FromScreen.HOME_A_LA_UNE, null));
            }
        }
    }

    /**
     * Opens the offers landing page only when the remote premium config enables premium offers;
     * otherwise the link is silently ignored. fromPush travels on as an extra.
     */
    private static void deeplinkOffers(Activity activity, boolean fromPush) {
        Intent intent = new Intent(activity, LandingPageOffers.class);
        if (FirebaseRC.INSTANCE.getPremiumConfig().isPremiumOffers()) {
            intent.putExtra("ANIMATION_TYPE", "ONE_SCREEN");
            intent.putExtra("ENTRY_POINT", HomeXdActivity.class);
            intent.putExtra("from_push", fromPush);
            activity.startActivity(intent);
        }
    }

    /**
     * Needs at least five segments because the colon split also cuts the target address. A browser
     * link to an https address splits into goto, browser, link, https and the rest. Rejoining from
     * index 3 with colons rebuilds the address. Returns true when the link is too short and false
     * once a tab is launched.
     */
    private static boolean deeplinkBrowser(Activity activity, String[] params) {
        if (params.length < 5) {
            return true;
        }
        //Ensure that we receive a link with the good parameter links : goto:browser:link:
        String url = TextUtils.join(":", Arrays.copyOfRange(params, 3, params.length));
        ChromeCustomTabs.INSTANCE.launchStandardTab(activity, url);

        return false;
    }

    /**
     * Under three segments nothing happens and true is returned. With exactly three segments, only
     * goto:content:filinfo acts, moving the listener to tab 1. With four or more, the fourth
     * segment is fetched as a slug with the push and link origins, and the third segment is not
     * checked.
     */
    private static boolean deeplinkContent(Activity activity, boolean fromPush, boolean fromLink, String[] params, LinkListener linkListener) {
        if (params.length < 3) {
            Log.i(TAG, "content params < 3");
            return true;
        } else if (params.length == 3) {
            Log.i(TAG, "content params == 3");
            if ("filinfo".equals(params[2])) {
                if (linkListener != null) linkListener.onGoToTab(activity, 1);
                return false;
            }
            return true;
        } else {
            Log.i(TAG, "content fetch");
            // Drops any query part, so my-slug?x=1 gives my-slug; a slug without '?' is kept
            // whole.
            String slug = params[3].split("\\?")[0];
            FetchContentManager.Companion.fetchContent(null,activity, null, slug, fromPush, fromLink, "", "", false);
        }
        return false;
    }

    /**
     * Returns false when there are fewer than four segments and null otherwise; manageUrlScheme
     * turns both into false. The slug une moves the listener to tab 0. Any other slug is searched
     * for by exact match in the remote-config menu index and opens that rubric. If the index is
     * missing or no entry matches, the listener is asked to show the menu.
     */
    private static Boolean deeplinkRubric(Activity activity, LinkListener linkListener, String[] params) {
        if (params.length < 4) {
            return false;
        }
        String slug = params[3].split("\\?")[0];
        if ("une".equals(slug)) {
            if (linkListener != null) linkListener.onGoToTab(activity, 0);
        } else {
            MenuEntry menu = null;
            Index index = FirebaseRC.INSTANCE.getFirebaseValueManager().getMenuIndex();
            if (index != null) {
                // The first matching entry wins and the loop stops there.
                for (MenuEntry item : index.getListEntry(activity)) {
                    if (item.mSlug.equals(slug)) {
                        menu = item;
                        break;
                    }
                }
            }
            if (menu != null) {
                RubricsActivity.Companion.displayRubricsActivity(activity, menu, true);
            } else if (linkListener != null) {
                linkListener.onGotoMenu();
            }
        }
        return null;
    }

    /**
     * Starts the given class with the same one-screen animation and home entry-point extras that
     * the offers page receives.
     */
    private static void launchDeeplinkActivity(Activity activity,  Class activityClass) {

        final Intent intent = new Intent(activity, activityClass);
        intent.putExtra("ANIMATION_TYPE", "ONE_SCREEN");
        intent.putExtra("ENTRY_POINT", HomeXdActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Maps a known scheme prefix to a fixed package name; unknown prefixes do nothing. If the
     * package is installed and has a launch intent, it starts with the full scheme both as data
     * and under SCHEME. Whether this app is in the foreground is passed along too. Otherwise the
     * store page for that package opens through a market URI.
     */
    private static void openOtherApp(Activity activity, String scheme) {
        String appName = null;
        if (scheme.startsWith("gamxpr://")) {
            appName = "com.example.valredex";
        } else if (scheme.startsWith("gamxpn://")) {
            appName = "com.example.lexpansion";
        } else if (scheme.startsWith("gament://")) {
            appName = "com.example.lentreprise";
        } else if (scheme.startsWith("gamsty://")) {
            appName = "com.example.lexpressstyle";
        } else if (scheme.startsWith("gamva://")) {
            appName = "com.example.votreargent";
        } else if (scheme.startsWith("lexpresscodepromo://")) {
            appName = "com.codepromo.valredex.app";
        }

        if (appName == null) {
            return;
        }

        Intent data;
        if (Utils.isPackageExist(activity, appName) && activity.getPackageManager().getLaunchIntentForPackage(appName) != null) {
            data = activity.getPackageManager().getLaunchIntentForPackage(appName);
            // NEW_TASK starts the other app in its own task rather than on this activity's back
            // stack.
            data.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            data.setData(Uri.parse(scheme));
            Bundle mSchemeBundle = new Bundle();
            mSchemeBundle.putString(SCHEME, scheme);
            mSchemeBundle.putBoolean("appforeground_", ActivityLifecycle.Companion.get().isForeground());
            data.putExtras(mSchemeBundle);
        } else {
            data = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName));
        }

        activity.startActivity(data);
    }

    /**
     * Reads the scheme saved in the activity's scheme bundle and strips the app's configured
     * prefix. It returns true only for goto:offers, or for a goto:user link whose third segment
     * names a screen that deeplinkUser accepts. A non-BaseActivity, a missing bundle, a missing
     * scheme or a missing config value gives false. Unlike manageUrlScheme, it neither rewrites
     * slashed links nor needs scheme_others.
     */
    public static boolean isCHDeeplink(Activity activity) {
                if (activity instanceof BaseActivity && ((BaseActivity) activity).getmSchemeBundle() != null) {
                    String scheme = ((BaseActivity) activity).getmSchemeBundle().getString(SCHEME);
                    if (scheme == null) {
                        return false;
                    }
                    String schemeApp = ConfigurationManager.INSTANCE.getValue("scheme");
                    if (schemeApp != null) {
                        if (scheme.startsWith(schemeApp)) {
                            scheme = scheme.substring(schemeApp.length());
                        }
                        final String[] params = scheme.split(":");

                        if (params.length > 1) {
                            if ("goto".equalsIgnoreCase(params[0])) {
                                // Any other action leaves the switch and ends at the false below.
                                switch (params[1]) {
                                    case "offers":
                                        return true;
                                    case "user":
                    return isCHUserDeeplink(params);
        }
      }
    }
  }
        }

        return false;
    }

    /**
     * Method to display article, video, diaporama post blog or open in chrome tab in the default browser
     */
    public static void openLink(Activity activity, String url, String origin) {

        Log.d(TAG, "****** openLink url: " + url);

        // Uri.parse takes the text before the first colon as the scheme, so video:123:news yields
        // video.
        String scheme = Uri.parse(url).getScheme();
        if ("article".equalsIgnoreCase(scheme) ||
                "video".equalsIgnoreCase(scheme) ||
                "diaporama".equalsIgnoreCase(scheme) ||
                "postblog".equalsIgnoreCase(scheme) ||
                "live".equalsIgnoreCase(scheme)) {

            // Content links read as scheme:id:type, so video:123:news gives id 123 and type news.
            // With fewer than three segments nothing opens.
            String[] params = url.split(":");
            if (params.length > 2) {
                String id = params[1];
                String type = params[2];

                // Diaporama and video open their own screens. Article, postblog and live go
                // through the content fetcher with the caller's origin and are not marked as from
                // a push or a link.
                if ("diaporama".equalsIgnoreCase(scheme)) {
                    DiapoActivity.Companion.displayDiapoActivity(activity, type, id);
                }
                else if ("video".equalsIgnoreCase(scheme))
                    VideoActivity.displayVideoActivity(activity, type, id);
                else FetchContentManager.Companion.fetchContent(null, activity, id, type, false, false, "", origin, false);
            }
        } else {
            // Any other URL is first offered to the dispatcher. A Chrome custom tab opens only
            // when the dispatcher returned false and the URL starts with http.
            boolean mDisplayChrome = true;
            if (manageUrlScheme(activity, url)) {
                mDisplayChrome = false;
            }
            if (url != null && !url.startsWith("http")) {
                mDisplayChrome = false;
            }
            if (mDisplayChrome) {
                ChromeCustomTabs.INSTANCE.launchStandardTab(activity, url);
            }
        }
    }

    /**
     * Dispatches with no listener and as neither push nor link, so tab and menu actions do nothing
     * on this path.
     */
    private static boolean manageUrlScheme(Activity activity, String scheme) {
        return manageUrlScheme(activity, scheme, null,false, false);
    }

    /**
     * Returns true only when the scheme matched a foreign-app prefix, or when a market or
     * system:external-url link was started. Every goto action returns false, including those that
     * open a screen, and so does null input.
     */
    public static boolean manageUrlScheme(Activity activity, String scheme, LinkListener linkListener, boolean fromPush, boolean fromLink) {

        Log.i(TAG, "manageUrlScheme scheme: " +scheme);

        if (scheme == null) {
            return false;
        }
        String schemeOtherApps = ConfigurationManager.INSTANCE.getValue("scheme_others");
        // All handling, including the app's own goto links, sits inside this check, so when
        // scheme_others is not configured every scheme returns false.
        if (schemeOtherApps != null) {
            Log.i(TAG, "schemeOthers not null, "+schemeOtherApps);

            // Prefixes are split on commas and compared exactly as written, and the first prefix
            // the scheme starts with wins.
            String[] schemeArray = schemeOtherApps.split(",");
            for (String appScheme : schemeArray) {
                if (scheme.startsWith(appScheme)) {
                    openOtherApp(activity, scheme);
                    return true;
                }
            }

            String schemeApp = ConfigurationManager.INSTANCE.getValue("scheme");
            Log.i(TAG, "schemeValue, "+schemeApp);

            if (schemeApp != null) {
                // The prefix is removed only when present, so a bare goto:offers is handled the
                // same as the prefixed form.
                if (scheme.startsWith(schemeApp)) {
                    scheme = scheme.substring(schemeApp.length());
                }
                scheme = manageUrlWithSlash(scheme);

                String[] params = scheme.split(":");
                // An action and a target are both needed; a single segment ends with false.
                if (params.length > 1) {
                    if ("goto".equalsIgnoreCase(params[0])) {
                        // The action after goto is matched with case, unlike goto itself.
                        switch (params[1]) {
                            case "user":
                                deeplinkUser(activity, params);
                                break;
                            case "offers":
                                CrashlyticsManager.INSTANCE.log("Open offer deeplink");
                                deeplinkOffers(activity, fromPush);
                                return false;
                            case "bookmarks":
                                BookmarkActivity.Companion.displayBookmarkActivity(activity);
                                break;
                            case "magazine":
                                CrashlyticsManager.INSTANCE.log("Open magazine deeplink");
                                if (linkListener != null) linkListener.onGoToTab(activity, 2);
                                return false;
                            case "browser":
                                CrashlyticsManager.INSTANCE.log("Open browser deeplink");
                                deeplinkBrowser(activity, params);
                                return false;
                            case "app-settings":
                                SettingsActivity.Companion.displaySettingsActivity(activity);
                                return false;
                            case "content":
                                Log.i(TAG, "goto content");
                                CrashlyticsManager.INSTANCE.log("Open content deeplink");
                                deeplinkContent(activity, fromPush, fromLink, params, linkListener);
                                return false;
                            case "tracklist":
                                TrackListActivity.Companion.newInstance(activity);
                                break;
                            case "rubric":
                                CrashlyticsManager.INSTANCE.log("Open rubric deeplink");
                                Boolean sectionDeeplinkReturn = deeplinkRubric(activity, linkListener, params);
                                // A null from the rubric helper also becomes false.
                                if (sectionDeeplinkReturn != null)
                                    return sectionDeeplinkReturn;
                                return false;
                            case "newsstand":
                                MagazineActivity.Companion.displayMagazineActivity(activity);
                                break;
                            // Has no break, so after notifying the listener it falls into default
                            // and returns false.
                            case "menu":
                                if (linkListener != null) {
                                    linkListener.onGotoMenu();
                                }
                            default:
                                return false;
                        }
                    } else if ("market".equalsIgnoreCase(params[0])) {
                        // The whole remaining scheme, market:... included, is used as the view
                        // URI.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
                        activity.startActivity(intent);
                        return true;
                    } else if ("system".equalsIgnoreCase(params[0]) && "external-url".equalsIgnoreCase(params[1])) {
                        try {
                            // Skips both leading segments and their two colons: system is 6
                            // characters and external-url is 12, so 6 + 12 + 2 = 20 and the URI
                            // starts at index 20. If no app can handle it, the error is logged and
                            // false returned.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme.substring(params[0].length() + params[1].length() + 2)));
                            activity.startActivity(intent);
                            return true;
                        } catch (ActivityNotFoundException error) {
                            Log.i(TAG, "Aucune application compatible trouvée", error);
                            return false;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Accepts the same values as deeplinkUser, including the paper_user condition, so the two must
     * be changed together.
     */
    private static boolean isCHUserDeeplink(String[] params) {
        return (params.length > 2 && ("creation".equalsIgnoreCase(params[2]) ||
                "login".equalsIgnoreCase(params[2]) ||
                ("paper".equalsIgnoreCase(params[2]) && ConfigurationManager.INSTANCE.getIntValue("paper_user") == 1) ||
                "password".equalsIgnoreCase(params[2]) ||
                "account".equalsIgnoreCase(params[2])));
    }

    /**
     * Navigation callbacks used by the dispatcher. Tab indexes in this code are 0 for une, 1 for
     * filinfo and 2 for magazine.
     */
    public interface LinkListener {
        void onGoToTab(Activity activity, int tabIndex);

        void onGotoSection(Activity activity,int position);

        void onGotoMenu();
    }
}
