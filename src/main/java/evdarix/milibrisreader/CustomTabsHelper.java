/*
 * Adapter whose behaviour is picked by the int type fixed in its constructor; almost every
 * interface method casts the one wrapped target object and forwards to it. For custom tabs,
 * parseJsonData turns a loosely typed map into a CustomTabsConfig, and buildCustomTabsIntent
 * copies that config onto a CustomTabsIntent$Builder, hands the partial sizing to applyParams,
 * then picks a browser package. Other methods forward list-change, menu, network, lock, messenger
 * and protobuf group-write calls to target. Two static singletons are created lazily, one under
 * the class monitor and one under LOCK. Each constructor must be paired with the methods that
 * expect its kind of target, since a mismatch fails with ClassCastException.
 */
package evdarix.milibrisreader;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import androidx.browser.customtabs.CustomTabsIntent$Builder;

import com.google.android.gms.internal.mlkit_common.zza;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.appbar.AppBarLayout;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.NoSuchPaddingException;

/**
 * Multi-purpose helper whose behaviour depends on {@link #type}; among other things it parses
 * custom tab options and builds the custom tab intent from them.
 */
public class CustomTabsHelper implements MenuPresenterCallback, ListChangeCallback, InsetsListener, RequestCallback,
        ValueProvider, ValueFunction, ClassDataSource, EnginePolicy, LockHandle, FieldWriter {

    /**
     * Created lazily by getInstance under the class monitor; it has type 0 and a null target.
     */
    public static CustomTabsHelper instance;

    /**
     * Created lazily by getHandlerInstance under LOCK; wraps a looper from a dedicated handler
     * thread.
     */
    public static CustomTabsHelper handlerInstance;

    public static final DefaultParams DEFAULT_PARAMS = new DefaultParams(0, 0, 0, false, false);

    /**
     * Monitor that serializes the first creation of handlerInstance, so that only one handler
     * thread is ever started.
     */
    public static final Object LOCK = new Object();

    /**
     * Picks the branch in onCloseMenu, onOpenSubMenu, get and toString, and in the int-only
     * constructor picks which target is created; every other method ignores it and casts target
     * directly.
     */
    public final int type;

    /**
     * The wrapped object that the interface methods cast and delegate to; its runtime class must
     * match the method being called.
     */
    public Object target;

    /**
     * Leaves target null, and the boolean is ignored. Such an instance can still run applyParams
     * and buildCustomTabsIntent, because neither reads target.
     */
    public CustomTabsHelper(int type, boolean unused) {
        this.type = type;
    }

    /**
     * Gets the custom tab configuration
     *
     * @param config Configuration for custom tab
     * @return Returns the parsed custom tab configuration, or null when no configuration is given
     */
    public static CustomTabsConfig parseJsonData(Map config) {
        // A null map yields null rather than a config with every field null, so callers must check
        // the result before building an intent.
        if (config == null) {
            return null;
        }
        // Each sub-map is optional. When one is missing, every value of its group stays null, but
        // the group object is still created, so buildCustomTabsIntent can read group fields
        // without checking the group itself.
        Map colorSchemesMap = (Map) config.get("colorSchemes");
        Integer colorScheme;
        ColorSchemeParams lightParams;
        ColorSchemeParams darkParams;
        ColorSchemeParams defaultParams;
        if (colorSchemesMap == null) {
            colorScheme = null;
            lightParams = null;
            darkParams = null;
            defaultParams = null;
        } else {
            // Numbers are expected as Long and narrowed with a plain int cast, so a value outside
            // int range wraps silently: 4294967297 becomes 1. A value of any other boxed type,
            // such as Integer, fails the cast with ClassCastException.
            Long colorSchemeLong = (Long) colorSchemesMap.get("colorScheme");
            colorScheme = colorSchemeLong != null ? Integer.valueOf((int) colorSchemeLong.longValue()) : null;
            // Light, dark and default params are parsed independently; an absent key passes null
            // to ParamsParser.parse.
            lightParams = ParamsParser.parse((Map) colorSchemesMap.get("lightParams"));
            darkParams = ParamsParser.parse((Map) colorSchemesMap.get("darkParams"));
            defaultParams = ParamsParser.parse((Map) colorSchemesMap.get("defaultParams"));
        }
        // buildCustomTabsIntent reads first as the scheme number and second, third and fourth as
        // the light, dark and default params, so this argument order must be kept.
        ParamGroup colorSchemes = new ParamGroup(colorScheme, lightParams, darkParams, defaultParams, 14);

        // Top-level flags stay null when absent, so buildCustomTabsIntent can tell "not set" apart
        // from false and skip the matching builder call.
        Boolean urlBarHidingEnabled = (Boolean) config.get("urlBarHidingEnabled");

        Long shareStateLong = (Long) config.get("shareState");
        Integer shareState = shareStateLong != null ? Integer.valueOf((int) shareStateLong.longValue()) : null;

        Boolean showTitle = (Boolean) config.get("showTitle");

        Boolean instantAppsEnabled = (Boolean) config.get("instantAppsEnabled");

        Boolean bookmarksButtonEnabled = (Boolean) config.get("bookmarksButtonEnabled");

        Boolean downloadButtonEnabled = (Boolean) config.get("downloadButtonEnabled");

        Boolean shareIdentityEnabled = (Boolean) config.get("shareIdentityEnabled");

        Map closeButtonParams = (Map) config.get("closeButton");
        Integer position;
        String icon;
        if (closeButtonParams == null) {
            position = null;
            icon = null;
        } else {
            icon = (String) closeButtonParams.get("icon");
            Long positionLong = (Long) closeButtonParams.get("position");
            position = positionLong != null ? Integer.valueOf((int) positionLong.longValue()) : null;
        }
        // Built even when closeButton is absent; buildCustomTabsIntent reads the icon name from
        // first and the position from second.
        CloseButtonParams closeButton = new CloseButtonParams(1, icon, position);
        Map animations = (Map) config.get("animations");
        String startEnterArg;
        String startExitArg;
        String endEnterArg;
        String endExitArg;
        if (animations == null) {
            startEnterArg = null;
            startExitArg = null;
            endEnterArg = null;
            endExitArg = null;
        } else {
            startEnterArg = (String) animations.get("startEnter");
            startExitArg = (String) animations.get("startExit");
            endEnterArg = (String) animations.get("endEnter");
            endExitArg = (String) animations.get("endExit");
        }
        // Order matters: buildCustomTabsIntent pairs the first two names as the start animation
        // and the last two as the exit animation.
        ParamGroup animationParams = new ParamGroup(startEnterArg, startExitArg, endEnterArg, endExitArg, 13);
        Map browserParams = (Map) config.get("browser");
        Boolean prefersExternalBrowser;
        Boolean prefersDefaultBrowser;
        Set fallbackCustomTabsSet;
        Map headers;
        String sessionPackageName;
        if (browserParams == null) {
            prefersExternalBrowser = null;
            prefersDefaultBrowser = null;
            fallbackCustomTabsSet = null;
            headers = null;
            sessionPackageName = null;
        } else {
            prefersExternalBrowser = (Boolean) browserParams.get("prefersExternalBrowser");
            prefersDefaultBrowser = (Boolean) browserParams.get("prefersDefaultBrowser");
            List fallbackCustomTabsList = (List) browserParams.get("fallbackCustomTabs");
            // Turning the list into a Set drops duplicate package names before they reach the
            // browser picker.
            fallbackCustomTabsSet = fallbackCustomTabsList != null ? CollectionUtils.toSet((Iterable) fallbackCustomTabsList) : null;
            headers = (Map) browserParams.get("headers");
            sessionPackageName = (String) browserParams.get("sessionPackageName");
        }
        // Later, sessionPackageName selects the session and pins the package, headers become an
        // intent extra, and fallbackCustomTabs and prefersDefaultBrowser steer the browser choice.
        BrowserParams browserParamGroup = new BrowserParams(prefersExternalBrowser, prefersDefaultBrowser, fallbackCustomTabsSet, headers, sessionPackageName, 2);

        Map partialMap = (Map) config.get("partial");
        Double height;
        Integer sideSheetPosition;
        Boolean enableIfInError;
        Integer cornerRadius;
        Integer heightResizeBehavior;
        Boolean sideSheetMaximizationEnabled;
        Integer sideSheetRoundedCornersPosition;
        Double initialWidth;
        Double sideSheetBreakpoint;
        Integer sideSheetDecorationType;
        if (partialMap == null) {
            height = null;
            sideSheetPosition = null;
            enableIfInError = null;
            cornerRadius = null;
            heightResizeBehavior = null;
            sideSheetMaximizationEnabled = null;
            sideSheetRoundedCornersPosition = null;
            initialWidth = null;
            sideSheetBreakpoint = null;
            sideSheetDecorationType = null;
        } else {
            // Sizes are cast to Double, so whole numbers must also arrive as doubles, or the cast
            // throws ClassCastException.
            height = (Double) partialMap.get("initialHeight");
            Long activityHeightResizeBehaviorLong = (Long) partialMap.get("activityHeightResizeBehavior");
            Long activityHeightResizeBehaviorLong2 = (Long) partialMap.get("activityHeightResizeBehavior");
            heightResizeBehavior = activityHeightResizeBehaviorLong2 != null ? Integer.valueOf((int) activityHeightResizeBehaviorLong2.longValue()) : null;
            initialWidth = (Double) partialMap.get("initialWidth");
            sideSheetBreakpoint = (Double) partialMap.get("activitySideSheetBreakpoint");
            sideSheetMaximizationEnabled = (Boolean) partialMap.get("activitySideSheetMaximizationEnabled");
            Long activitySideSheetPositionLong = (Long) partialMap.get("activitySideSheetPosition");
            sideSheetPosition = activitySideSheetPositionLong != null ? Integer.valueOf((int) activitySideSheetPositionLong.longValue()) : null;
            Long activitySideSheetDecorationTypeLong = (Long) partialMap.get("activitySideSheetDecorationType");
            sideSheetDecorationType = activitySideSheetDecorationTypeLong != null ? Integer.valueOf((int) activitySideSheetDecorationTypeLong.longValue()) : null;
            Long activitySideSheetRoundedCornersPositionLong = (Long) partialMap.get("activitySideSheetRoundedCornersPosition");
            sideSheetRoundedCornersPosition = activitySideSheetRoundedCornersPositionLong != null ? Integer.valueOf((int) activitySideSheetRoundedCornersPositionLong.longValue()) : null;
            // The map key backgroundInteractionEnabled is stored in enableIfInError and copied to
            // the field of that name below.
            enableIfInError = (Boolean) partialMap.get("backgroundInteractionEnabled");
            Long cornerRadiusLong = (Long) partialMap.get("cornerRadius");
            cornerRadius = cornerRadiusLong != null ? Integer.valueOf((int) cornerRadiusLong.longValue()) : null;
        }
        // Fields are set one by one. Each stays null when its key, or the whole partial map, is
        // absent, and applyParams then makes no builder call for it.
        NextArticleViews partialParamGroup = new NextArticleViews();
        partialParamGroup.initialHeight = height;
        partialParamGroup.heightResizeBehavior = heightResizeBehavior;
        partialParamGroup.initialWidth = initialWidth;
        partialParamGroup.sideSheetBreakpoint = sideSheetBreakpoint;
        partialParamGroup.sideSheetMaximizationEnabled = sideSheetMaximizationEnabled;
        partialParamGroup.sideSheetPosition = sideSheetPosition;
        partialParamGroup.sideSheetDecorationType = sideSheetDecorationType;
        partialParamGroup.sideSheetRoundedCornersPosition = sideSheetRoundedCornersPosition;
        partialParamGroup.cornerRadius = cornerRadius;
        partialParamGroup.backgroundInteractionEnabled = enableIfInError;

        // The assembled config always has non-null group fields, even when the map held none of
        // the group keys.
        CustomTabsConfig config1 = new CustomTabsConfig(0);
        config1.colorSchemes = colorSchemes;
        config1.urlBarHidingEnabled = urlBarHidingEnabled;
        config1.shareState = shareState;
        config1.showTitle = showTitle;
        config1.instantAppsEnabled = instantAppsEnabled;
        config1.bookmarksButtonEnabled = bookmarksButtonEnabled;
        config1.downloadButtonEnabled = downloadButtonEnabled;
        config1.shareIdentityEnabled = shareIdentityEnabled;
        config1.closeButton = closeButton;
        config1.animations = animationParams;
        config1.browser = browserParamGroup;
        config1.partial = partialParamGroup;
        return config1;
    }

    /**
     * Synchronized on the class, so concurrent first calls still create only one instance.
     */
    public static synchronized CustomTabsHelper getInstance() {
        if (instance == null) {
            instance = new CustomTabsHelper(0, false);
        }
        return instance;
    }

    /**
     * The first call starts a HandlerThread named MLHandler with priority 9 and wraps its looper.
     * getLooper blocks until that thread has prepared its looper. Later calls return the same
     * helper and start no new thread.
     */
    public static CustomTabsHelper getHandlerInstance() {
        CustomTabsHelper result;
        synchronized (LOCK) {
            if (handlerInstance == null) {
                HandlerThread thread = new HandlerThread("MLHandler", 9);
                thread.start();
                Looper looper = thread.getLooper();
                handlerInstance = new CustomTabsHelper(looper);
            }
            result = handlerInstance;
        }
        return result;
    }

    /**
     * helper.target must be the SharedPreferences of a type-2 helper. The getter refers to getInt,
     * the setter to putInt, and the default is 0. The Editor comes from a single edit() call made
     * here and is captured by the setter reference.
     */
    public static BrowserParams intPreference(CustomTabsHelper helper, String key, SavePredicate canBeSaved) {
        Checks.checkNotNull(canBeSaved, "canBeSaved");
        Integer defaultValue = 0;
        MethodReference getter = new MethodReference(2, (SharedPreferences) helper.target, SharedPreferences.class, "getInt", "getInt(Ljava/lang/String;I)I",
                0, 8);
        MethodReference setter = new MethodReference(2, ((SharedPreferences) helper.target).edit(), SharedPreferences.Editor.class, "putInt",
                "putInt(Ljava/lang/String;I)Landroid/content/SharedPreferences$Editor;", 0, 9);
        return new BrowserParams(key, getter, defaultValue, canBeSaved, setter);
    }

    /**
     * Same layout as intPreference, but it refers to getLong and putLong, and the default is 0L.
     */
    public static BrowserParams longPreference(CustomTabsHelper helper, String key, SavePredicate canBeSaved) {
        Checks.checkNotNull(canBeSaved, "canBeSaved");
        Long defaultValue = 0L;
        MethodReference getter = new MethodReference(2, (SharedPreferences) helper.target, SharedPreferences.class, "getLong",
                "getLong(Ljava/lang/String;J)J", 0, 10);
        MethodReference setter = new MethodReference(2, ((SharedPreferences) helper.target).edit(), SharedPreferences.Editor.class, "putLong",
                "putLong(Ljava/lang/String;J)Landroid/content/SharedPreferences$Editor;", 0, 11);
        return new BrowserParams(key, getter, defaultValue, canBeSaved, setter);
    }

    /**
     * Unlike the int and long variants, the getter is a PreferenceReader over the helper rather
     * than a method reference, and the default is null instead of a zero value.
     */
    public static BrowserParams stringPreference(CustomTabsHelper helper, String key, SavePredicate canBeSaved) {
        Checks.checkNotNull(canBeSaved, "canBeSaved");
        PreferenceReader getter = new PreferenceReader(helper, 1);
        MethodReference setter = new MethodReference(2, ((SharedPreferences) helper.target).edit(), SharedPreferences.Editor.class, "putString",
                "putString(Ljava/lang/String;Ljava/lang/String;)Landroid/content/SharedPreferences$Editor;", 0, 12);
        return new BrowserParams(key, getter, null, canBeSaved, setter);
    }

    /**
     * Returns at once. The returned task is tied to source, which is handed to TaskRunnable
     * together with the callable and queued on BackgroundExecutor; nothing in this method
     * completes it.
     */
    public static Task runAsync(Callable callable) {
        TaskCompletionSource source = new TaskCompletionSource<>();
        TaskRunnable runnable = new TaskRunnable(17, callable, source, false);
        BackgroundExecutor.INSTANCE.execute(runnable);
        return source.getTask();
    }

    /**
     * target must be an ItemAdapter; positions and counts are forwarded unchanged.
     */
    @Override
    public void onItemsInserted(int position, int count) {
        ((ItemAdapter) target).notifyItemRangeInserted(position, count);
    }

    /**
     * Ignores input and returns target cast to CachedValue, which throws if target is of any other
     * type.
     */
    @Override
    public Object apply(Object input) {
        return (CachedValue) target;
    }

    @Override
    public void onItemsRemoved(int position, int count) {
        ((ItemAdapter) target).notifyItemRangeRemoved(position, count);
    }

    /**
     * With type 3 the target is a PopupMenuPresenter; every other type treats the target as a
     * WindowDelegate.
     */
    @Override
    public void onCloseMenu(MenuModel menu, boolean allMenusAreClosing) {
        switch (type) {
            case 3:
                {
                    // When a submenu closes, the root of its parent menu is closed first, before
                    // the presenter's callback is told.
                    if (menu instanceof SubMenuModel) {
                        ((SubMenuModel) menu).parentMenu.getRootMenu().close(false);
                    }
                    MenuPresenterCallback callback = ((PopupMenuPresenter) target).callback;
                    if (callback != null) {
                        callback.onCloseMenu(menu, allMenusAreClosing);
                    }
                    return;
                }
            default:
                {
                    // Panels are matched against the root menu, so a closing submenu is swapped
                    // for its root before the search.
                    WindowDelegate delegate = (WindowDelegate) target;
                    MenuModel rootMenu = menu.getRootMenu();
                    int index = 0;
                    int isSubMenu;
                    if (rootMenu != menu) {
                        isSubMenu = 1;
                    } else {
                        isSubMenu = 0;
                    }
                    if (isSubMenu != 0) {
                        menu = rootMenu;
                    }
                    PanelState[] panels = delegate.panels;
                    // A null panel array counts as empty, so no panel is found and nothing is
                    // closed.
                    int count = panels != null ? panels.length : 0;
                    PanelState panel;
                    // look for the panel that shows this menu
                    while (true) {
                        if (index >= count) {
                            panel = null;
                            break;
                        }
                        panel = panels[index];
                        if (panel != null && panel.menu == menu) {
                            break;
                        }
                        index++;
                    }
                    if (panel != null) {
                        // For a submenu, the panel-closed callback receives the root menu and the
                        // panel is closed with true, whatever allMenusAreClosing says. For a root
                        // menu, the caller's flag is passed through as is.
                        if (isSubMenu != 0) {
                            delegate.callOnPanelClosed(panel.featureId, panel, rootMenu);
                            delegate.closePanel(panel, true);
                        } else {
                            delegate.closePanel(panel, allMenusAreClosing);
                        }
                    }
                    return;
                }
        }
    }

    @Override
    public boolean onOpenSubMenu(MenuModel subMenu) {
        switch (type) {
            case 3:
                {
                    // The presenter's own menu is never forwarded, and without a callback the
                    // answer is false.
                    PopupMenuPresenter presenter = (PopupMenuPresenter) target;
                    MenuModel menu = presenter.menu;
                    boolean handled = false;
                    if (subMenu != menu) {
                        MenuPresenterCallback callback = presenter.callback;
                        if (callback != null) {
                            handled = callback.onOpenSubMenu(subMenu);
                        }
                    }
                    return handled;
                }
            default:
                {
                    WindowDelegate delegate = (WindowDelegate) target;
                    // Only a root menu on a window with an action bar is reported, and the
                    // destroyed check keeps the window callback from being called after teardown.
                    if (subMenu == subMenu.getRootMenu() && delegate.hasActionBar) {
                        Window.Callback callback = delegate.window.getCallback();
                        if (callback != null && !delegate.destroyed) {
                            // 108: feature id of the support action bar
                            callback.onMenuOpened(108, subMenu);
                        }
                    }
                    // This branch always reports the submenu as handled, even when no callback
                    // ran.
                    return true;
                }
        }
    }

    /**
     * target must be a ResultDeferred; the response completes it without any status check.
     */
    @Override
    public void onResponse(ApiCall call, ApiResponse response) {
        ((ResultDeferred) target).complete(response);
    }

    /**
     * The same throwable completes the deferred exceptionally, so awaiting callers see this error.
     */
    @Override
    public void onFailure(ApiCall call, Throwable error) {
        ((ResultDeferred) target).completeExceptionally(error);
    }

    @Override
    public Object get() {
        switch (this.type) {
            case 12:
                {
                    // Each call builds a new factory, supplier and params object; nothing is
                    // cached between calls.
                    Context context = (Context) ((ContextHolder) target).context;
                    ComponentFactory factory = new ComponentFactory(11);
                    ComponentSupplier supplier = new ComponentSupplier(9);
                    return new ColorSchemeParams(13, context, factory, supplier, false);
                }
            default:
                {
                    // A null package name is rejected with a NullPointerException instead of being
                    // returned.
                    String packageName = ((Context) ((ContextProvider) target).get()).getPackageName();
                    if (packageName == null) {
                        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                    }
                    return packageName;
                }
        }
    }

    @Override
    public void onItemsChanged(int position, int count, Object payload) {
        ((ItemAdapter) target).notifyItemRangeChanged(position, count, payload);
    }

    @Override
    public void onItemsMoved(int fromPosition, int toPosition) {
        ((ItemAdapter) target).notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Applies configuration parameters for custom tabs
     *
     * @param context Current Activity context
     * @param builder Builds the custom tab intent based on the passed parameters
     * @param params  Configuration parameters necessary to customize the custom tab
     */
    public void applyParams(Context context, CustomTabsIntent$Builder builder, NextArticleViews params) {
        int id;
        // Context is checked before anything else. A null params object fails on the next line
        // with NullPointerException.
        Checks.checkNotNull(context, "context");
        Double d2 = (Double) params.initialHeight;
        // The +0.5 rounds half up before the int cast truncates: 300 dp at density 2.75 gives
        // 825.5, stored as 825, and 101 dp at density 1.5 gives 152.0, stored as 152.
        if (d2 != null) {
            // dp to px
            id = (int) (d2.doubleValue() * context.getResources().getDisplayMetrics().density + 0.5);
            Integer num = (Integer) params.heightResizeBehavior;
            // With no resize behaviour given, 0 is passed along with the height.
            if (num == null) {
                builder.setInitialActivityHeightPx(id, 0);
            } else {
                builder.setInitialActivityHeightPx(id, num);
            }
        }
        Double d3 = (Double) params.initialWidth;
        if (d3 != null) {
            // Width uses the same dp-to-px rounding as height, but has no behaviour argument.
            id = (int) (d3.doubleValue() * context.getResources().getDisplayMetrics().density + 0.5);
            builder.setInitialActivityWidthPx(id);
        }
        Double d4 = (Double) params.sideSheetBreakpoint;
        if (d4 != null) {
            // The breakpoint stays in dp and is truncated, not rounded, so 600.9 becomes 600.
            id = (int) d4.doubleValue();
            builder.setActivitySideSheetBreakpointDp(id);
        }
        Boolean bool = (Boolean) params.sideSheetMaximizationEnabled;
        if (bool != null) {
            builder.setActivitySideSheetMaximizationEnabled(bool);
        }
        Integer num2 = (Integer) params.sideSheetPosition;
        if (num2 != null) {
            builder.setActivitySideSheetPosition(num2.intValue());
        }
        Integer num3 = (Integer) params.sideSheetDecorationType;
        if (num3 != null) {
            builder.setActivitySideSheetDecorationType(num3.intValue());
        }
        Integer num4 = (Integer) params.sideSheetRoundedCornersPosition;
        if (num4 != null) {
            builder.setActivitySideSheetRoundedCornersPosition(num4.intValue());
        }
        Integer num5 = (Integer) params.cornerRadius;
        if (num5 != null) {
            id = num5.intValue();
            // Only 0 to 16 inclusive is accepted. A value of 17 or -1 throws here, after the
            // earlier builder calls in this method have already taken effect.
            if (id < 0 || id > 16) {
                throw new IllegalArgumentException("Invalid value for the cornerRadiusDp argument");
            }
            // Set as a raw extra on the builder's Intent, not through a builder setter.
            builder.a.putExtra("androidx.browser.customtabs.extra.TOOLBAR_CORNER_RADIUS_DP", id);
        }
        Boolean bool2 = (Boolean) params.backgroundInteractionEnabled;
        if (bool2 != null) {
            builder.setBackgroundInteractionEnabled(bool2);
        }
    }

    @Override
    public Object create(String algorithm) throws NoSuchAlgorithmException, NoSuchPaddingException {
        // The algorithm name is forwarded with null as the second argument; any
        // NoSuchAlgorithmException or NoSuchPaddingException from the engine propagates.
        return ((CryptoEngine) target).create(algorithm, null);
    }

    /**
     * Builds the custom tab intent based on the passed parameters
     *
     * @param context         Current activity context
     * @param customTabParams Configuration parameters for custom tab
     * @param sessionManager  Provides the sessions used to interact with the Custom Tabs Service
     * @return Returns {@link CloseButtonParams} holding the built custom tab intent
     */
    public CloseButtonParams buildCustomTabsIntent(Context context, CustomTabsConfig customTabParams, SessionProvider sessionManager) {
        // customTabParams is not checked. It must be non-null, as must its colorSchemes, browser,
        // closeButton, animations and partial groups, which parseJsonData always fills.
        Checks.checkNotNull(context, "context");
        Checks.checkNotNull(sessionManager, "sessionProvider");
        BrowserParams browserParams = (BrowserParams) customTabParams.browser;
        String sessionPackageName = (String) browserParams.sessionPackageName;
        SessionRecord session;
        SessionToken sessionToken;
        // A session token is used only when sessionPackageName is set and the provider's sessions
        // map has an entry for it; otherwise the builder gets a null token.
        if (sessionPackageName != null && (session = (SessionRecord) sessionManager.sessions.get(sessionPackageName)) != null) {
            sessionToken = session.token;
        } else {
            sessionToken = null;
        }
        CustomTabsIntent$Builder builder = new CustomTabsIntent$Builder(sessionToken);
        ParamGroup colorSchemes = (ParamGroup) customTabParams.colorSchemes;
        Integer num = (Integer) colorSchemes.first;
        // The extras below are written straight onto this Intent instead of through builder
        // setters.
        Intent intent = builder.a;
        int i;
        if (num != null) {
            i = num.intValue();
            // The scheme must be 0, 1 or 2. For example, 3 throws IllegalArgumentException before
            // any later setting is applied.
            if (i < 0 || i > 2) {
                throw new IllegalArgumentException("Invalid value for the colorScheme argument");
            }
            intent.putExtra("androidx.browser.customtabs.extra.COLOR_SCHEME", i);
        }
        ColorSchemeParams colorSchemeParams = (ColorSchemeParams) colorSchemes.second;
        if (colorSchemeParams != null) {
            builder.b(1, colorSchemeParams);
        }
        colorSchemeParams = (ColorSchemeParams) colorSchemes.third;
        if (colorSchemeParams != null) {
            builder.b(2, colorSchemeParams);
        }
        colorSchemeParams = (ColorSchemeParams) colorSchemes.fourth;
        if (colorSchemeParams != null) {
            builder.e = colorSchemeParams.toBundle();
        }
        Boolean bool = (Boolean) customTabParams.urlBarHidingEnabled;
        if (bool != null) {
            intent.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", bool.booleanValue());
        }
        Integer num2 = (Integer) customTabParams.shareState;
        if (num2 != null) {
            i = num2.intValue();
            if (i < 0 || i > 2) {
                throw new IllegalArgumentException("Invalid value for the shareState argument");
            }
            builder.f = i;
            // shareState 1 puts SHARE_MENU_ITEM as true, 2 puts it as false, and 0 removes any
            // earlier value of that extra.
            if (i == 1) {
                intent.putExtra("android.support.customtabs.extra.SHARE_MENU_ITEM", true);
            } else if (i == 2) {
                intent.putExtra("android.support.customtabs.extra.SHARE_MENU_ITEM", false);
            } else {
                intent.removeExtra("android.support.customtabs.extra.SHARE_MENU_ITEM");
            }
        }
        Boolean bool2 = (Boolean) customTabParams.showTitle;
        if (bool2 != null) {
            // Title visibility is stored as the int 1 or 0, not as a boolean.
            i = bool2.booleanValue() ? 1 : 0;
            intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", i);
        }
        Boolean bool3 = (Boolean) customTabParams.instantAppsEnabled;
        if (bool3 != null) {
            builder.g = bool3;
        }
        Boolean bool4 = (Boolean) customTabParams.bookmarksButtonEnabled;
        if (bool4 != null) {
            builder.setBookmarksButtonEnabled(bool4);
        }
        Boolean bool5 = (Boolean) customTabParams.downloadButtonEnabled;
        if (bool5 != null) {
            builder.setDownloadButtonEnabled(bool5);
        }
        Boolean bool6 = (Boolean) customTabParams.shareIdentityEnabled;
        if (bool6 != null) {
            builder.setShareIdentityEnabled(bool6);
        }
        CloseButtonParams closeButton = (CloseButtonParams) customTabParams.closeButton;
        String icon = (String) closeButton.first;
        if (icon != null) {
            Resources resources = context.getResources();
            RegexWrapper regex = ResourceHelper.qualifiedNamePattern;
            int i2;
            // a fully qualified resource name is resolved as is, a plain name as a drawable of this app
            if (regex.pattern.matcher(icon).find()) {
                i2 = resources.getIdentifier(icon, null, null);
            } else {
                i2 = resources.getIdentifier(icon, "drawable", context.getPackageName());
            }
            Bitmap bitmap;
            Drawable drawable;
            // An unknown name resolves to id 0, and a drawable that fails to load is null. In
            // either case no icon extra is set and no error is raised.
            if (i2 != 0 && (drawable = context.getDrawable(i2)) != null) {
                bitmap = DrawableUtils.toBitmap(drawable);
            } else {
                bitmap = null;
            }
            if (bitmap != null) {
                intent.putExtra("android.support.customtabs.extra.CLOSE_BUTTON_ICON", bitmap);
            }
        }

        Integer num3 = (Integer) closeButton.second;
        if (num3 != null) {
            i = num3.intValue();
            // Position must be 0, 1 or 2; any other value throws before the extra is written.
            if (i < 0 || i > 2) {
                throw new IllegalArgumentException("Invalid value for the position argument");
            }
            intent.putExtra("androidx.browser.customtabs.extra.CLOSE_BUTTON_POSITION", i);
        }
        ParamGroup animations = (ParamGroup) customTabParams.animations;
        String firstLaunchAnim = (String) animations.first;
        Resources resources = context.getResources();
        int i3;
        // Each animation name is resolved like the icon: a name matching the pattern is used as
        // given, any other name is looked up as an anim resource of this package, and a null name
        // gives 0.
        if (firstLaunchAnim == null) {
            i3 = 0;
        } else {
            RegexWrapper regex = ResourceHelper.qualifiedNamePattern;
            if (regex.pattern.matcher(firstLaunchAnim).find()) {
                i3 = resources.getIdentifier(firstLaunchAnim, null, null);
            } else {
                i3 = resources.getIdentifier(firstLaunchAnim, "anim", context.getPackageName());
            }
        }
        String str2 = (String) animations.second;
        Resources resources1 = context.getResources();
        if (str2 == null) {
            i = 0;
        } else {
            RegexWrapper regex = ResourceHelper.qualifiedNamePattern;
            if (regex.pattern.matcher(str2).find()) {
                i = resources1.getIdentifier(str2, null, null);
            } else {
                i = resources1.getIdentifier(str2, "anim", context.getPackageName());
            }
        }
        // Both start ids must be non-zero. If startEnter resolves but startExit is null or
        // unknown, the id stays 0 and no start options are stored.
        if (i3 != 0 && i != 0) {
            builder.c = ActivityOptions.makeCustomAnimation(context, i3, i).toBundle();
        }
        String str4 = (String) animations.third;
        Resources resources2 = context.getResources();
        int i4;
        if (str4 == null) {
            i4 = 0;
        } else {
            RegexWrapper regex = ResourceHelper.qualifiedNamePattern;
            if (regex.pattern.matcher(str4).find()) {
                i4 = resources2.getIdentifier(str4, null, null);
            } else {
                i4 = resources2.getIdentifier(str4, "anim", context.getPackageName());
            }
        }
        String str5 = (String) animations.fourth;
        Resources resources3 = context.getResources();
        int i5;
        if (str5 == null) {
            i5 = 0;
        } else {
            RegexWrapper regex = ResourceHelper.qualifiedNamePattern;
            if (regex.pattern.matcher(str5).find()) {
                i5 = resources3.getIdentifier(str5, null, null);
            } else {
                i5 = resources3.getIdentifier(str5, "anim", context.getPackageName());
            }
        }
        // The exit pair follows the same rule; when both ids resolve, its options bundle goes into
        // the intent as an extra.
        if (i4 != 0 && i5 != 0) {
            intent.putExtra("android.support.customtabs.extra.EXIT_ANIMATION_BUNDLE", ActivityOptions.makeCustomAnimation(context, i4, i5).toBundle());
        }
        // Partial sizing is applied last before build, so all its setters and extras are included
        // in the built intent.
        applyParams(context, builder, (NextArticleViews) customTabParams.partial);
        // build returns a holder whose first value is the Intent; that same holder is what this
        // method returns.
        CloseButtonParams intent2 = builder.build();
        Intent intent3 = (Intent) intent2.first;
        Checks.checkNotNullValue(intent3, "intent");
        Map map = (Map) browserParams.headers;
        if (map != null) {
            // Headers are serialized into the extra after build, on the built Intent itself.
            intent3.putExtra("com.android.browser.headers", HeaderSerializer.serialize(map));
        }
        // Package choice order: keep a package already set on the intent, else pin
        // sessionPackageName, else let BrowserPicker choose. The picker chooses from the fallback
        // set, or, when that set is absent, from
        // CustomTabsPackages.getCustomTabsPackages(context).
        if (intent3.getPackage() != null) {
            return intent2;
        }
        if (sessionPackageName != null) {
            intent3.setPackage(sessionPackageName);
            return intent2;
        }
        Set fallbackCustomTabs = (Set) browserParams.fallbackCustomTabs;
        TypedHolder pickerList;
        if (fallbackCustomTabs != null) {
            pickerList = new TypedHolder(fallbackCustomTabs);
        } else {
            pickerList = new TypedHolder(CustomTabsPackages.getCustomTabsPackages(context));
        }
        // Only an explicit TRUE passes false to pickPackage; null and false both take the call
        // below, which passes true.
        if (Checks.areEqual((Boolean) browserParams.prefersDefaultBrowser, Boolean.TRUE)) {
            intent3.setPackage(BrowserPicker.pickPackage(context, false, pickerList));
            return intent2;
        }
        intent3.setPackage(BrowserPicker.pickPackage(context, true, pickerList));
        return intent2;
    }

    /**
     * target must be a ReentrantLock. Each lock must be matched by an unlock on the same thread.
     */
    @Override
    public void lock() {
        ((ReentrantLock) target).lock();
    }

    @Override
    public WindowInsetsHolder onApplyWindowInsets(View view, WindowInsetsHolder insets) {
        AppBarLayout appBarLayout = (AppBarLayout) this.target;
        WindowInsetsHolder newInsets;
        // Insets are kept only when the layout fits system windows; otherwise null is stored.
        if (appBarLayout.getFitsSystemWindows()) {
            newInsets = insets;
        } else {
            newInsets = null;
        }
        // Work is done only when the stored value changes, so repeated identical insets trigger no
        // redraw-flag update or layout pass.
        if (!Objects.equals(appBarLayout.h, newInsets)) {
            appBarLayout.h = newInsets;
            appBarLayout.setWillNotDraw(!(appBarLayout.x != null && appBarLayout.getTopInset() > 0));
            appBarLayout.requestLayout();
        }
        // The incoming insets are returned unchanged, so they are not consumed for other views.
        return insets;
    }

    public void syncTimeOffset() {
        PlaybackSession session = (PlaybackSession) this.target;
        long offset;
        // Both the initialized flag and the offset are read under the same lock, so they form a
        // consistent pair.
        synchronized (TimeSync.lock) {
            // Long.MIN_VALUE + 1 marks an unset offset
            offset = TimeSync.initialized ? TimeSync.elapsedOffsetMs : -9223372036854775807L;
        }
        session.timeOffsetMs = offset;
        // The session is refreshed only after the new offset has been stored, so the refresh sees
        // it.
        session.refresh(true);
    }

    public void sendLoadChildren(String mediaId, List list, Bundle options, Bundle notifyChildrenChangedOptions) throws RemoteException {
        Bundle data = new Bundle();
        data.putString("data_media_item_id", mediaId);
        data.putBundle("data_options", options);
        data.putBundle("data_notify_children_changed_options", notifyChildrenChangedOptions);
        // A null list leaves the item-list key out. Any other list is copied into an ArrayList
        // only when it is not one already, because putParcelableArrayList takes an ArrayList.
        if (list != null) {
            data.putParcelableArrayList("data_media_item_list",
                    list instanceof ArrayList ? (ArrayList) list : new ArrayList<>(list));
        }
        // Sent as request code 3 through sendRequest, so target must be a Messenger.
        sendRequest(3, data);
    }

    @Override
    public String toString() {
        switch (type) {
            case 27:
                {
                    PropertyStore store = (PropertyStore) this.target;
                    // Prints the store followed by the key set of the map held by its first
                    // delegated property.
                    return store + ": " + ((Map) DrawableUtils.getDelegatedValue(store.mapDelegate, PropertyStore.PROPERTIES[0])).keySet();
                }
            default:
                return super.toString();
        }
    }

    @Override
    public void unlock() {
        ((ReentrantLock) target).unlock();
    }

    @Override
    public ClassInfo findClassData(ClassIdentifier classId) {
        // Fragments are searched in the order returned by PackageLookup.fragments. Only
        // DeserializedFragment instances are asked, and the first non-null result wins; if none
        // matches, the result is null.
        Checks.checkNotNull(classId, "classId");
        PackageProvider provider = (PackageProvider) this.target;
        QualifiedName packageName = classId.getPackageName();
        Checks.checkNotNullValue(packageName, "classId.packageFqName");
        for (PackageFragment fragment : (ArrayList<PackageFragment>) PackageLookup.fragments(provider, packageName)) {
            if (fragment instanceof DeserializedFragment) {
                ClassInfo classInfo = ((DeserializedFragment) fragment).classFinder.findClassData(classId);
                if (classInfo != null) {
                    return classInfo;
                }
            }
        }
        return null;
    }

    public void sendRequest(int what, Bundle data) throws RemoteException {
        // Message.obtain takes the message from the shared pool instead of allocating a new one.
        Message message = Message.obtain();
        message.what = what;
        // Every request carries arg1 = 2, whatever the request code.
        message.arg1 = 2;
        message.setData(data);
        ((Messenger) target).send(message);
    }

    public void writeGroup(int fieldNumber, Object value, Schema schema) throws IOException {
        CodedOutput output = (CodedOutput) this.target;
        // value must be of the protobuf base type named in the cast, or the cast throws.
        androidx.datastore.preferences.protobuf.a message = (androidx.datastore.preferences.protobuf.a) value;
        // 3 and 4 are the start and end group wire types
        output.writeTag(fieldNumber, 3);
        // The body is written through output.writer, which the CodedOutput constructor sets to
        // this helper, so nested groups come back through writeGroup.
        schema.writeTo(message, output.writer);
        // The end tag must use the same field number as the start tag, or a reader cannot match
        // the group.
        output.writeTag(fieldNumber, 4);
    }

    /**
     * General constructor used where target already holds the object that the chosen type's
     * methods cast to.
     */
    public CustomTabsHelper(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Used by getHandlerInstance; target becomes a new zza built on the given looper.
     */
    public CustomTabsHelper(Looper looper) {
        type = 1;
        target = new zza(looper);
    }

    /**
     * Links both ways: this helper keeps output, and output's writer becomes this helper, which
     * writeGroup relies on.
     */
    public CustomTabsHelper(CodedOutput output) {
        type = 10;
        NullChecks.requireNonNull(output, "output");
        this.target = output;
        output.writer = this;
    }

    /**
     * Rejects a null prefs object; instances made here serve intPreference, longPreference and
     * stringPreference.
     */
    public CustomTabsHelper(SharedPreferences prefs) {
        type = 2;
        Checks.checkNotNull(prefs, "prefs");
        this.target = prefs;
    }

    /**
     * Picks the target by type: 13 gets a new ResourceHelper, 18 an empty ArrayDeque, 23 null, 24
     * a BoundedPool built with 10, and any other type an empty CopyOnWriteArrayList.
     */
    public CustomTabsHelper(int type) {
        this.type = type;
        switch (type) {
            case 13:
                {
                    ResourceHelper helper = new ResourceHelper();
                    target = helper;
                    return;
                }
            case 18:
                target = new ArrayDeque<>();
                return;
            case 23:
                target = null;
                return;
            case 24:
                target = new BoundedPool(10);
                return;
            default:
                target = new CopyOnWriteArrayList<>();
                return;
        }
    }

    /**
     * Type 19; the EditText is wrapped in a new CloseButtonParams, which becomes the target.
     */
    public CustomTabsHelper(EditText text) {
        type = 19;
        target = new CloseButtonParams(text);
    }
}
