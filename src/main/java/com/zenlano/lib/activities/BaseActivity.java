package com.zenlano.lib.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenlano.lib.R;

import com.zenlano.lib.tools.DeeplinkHelper;
import com.zenlano.lib.tools.NavigationHelper;

/**
 * Base of the native app's screens. It keeps the extras a screen was opened with (the "scheme"
 * deep link of a push, a widget or a shortcut) and the navigation of the home screen, and opens
 * the pending deep link when ActivityLifecycle asks for it.
 */
public class BaseActivity extends AppCompatActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();
    private static final String SCHEME = "scheme";

    /**
     * Navigation of the home bottom bar, set by HomeXdActivity; deep links switch tabs through it.
     */
    public static NavigationHelper mLinkListener;

    /**
     * Extras holding the deep link still to open, if any.
     */
    protected Bundle mSchemeBundle;

    public static NavigationHelper getLinkListener() {
        return mLinkListener;
    }

    public Bundle getmSchemeBundle() {
        return mSchemeBundle;
    }

    /**
     * Opens the deep link of the scheme bundle, once: the link is dropped from the bundle before
     * it is handled, so later resumes do not open it again. A link coming from the app widget
     * carries the "appwidget_" prefix, which is removed and reported as such.
     */
    public void checkScheme(boolean fromPush) {
        if (mSchemeBundle == null) {
            return;
        }
        String scheme = mSchemeBundle.getString(SCHEME);
        if (scheme == null) {
            return;
        }
        mSchemeBundle.remove(SCHEME);
        getIntent().removeExtra(SCHEME);

        boolean fromWidget = false;
        if (scheme.startsWith(HomeXdActivity.ARG_FROM_APPWIDGET)) {
            scheme = scheme.substring(HomeXdActivity.ARG_FROM_APPWIDGET.length());
            fromWidget = true;
        }
        Log.i(TAG, "checkScheme: " + scheme);
        DeeplinkHelper.manageUrlScheme(this, scheme, mLinkListener, fromPush, fromWidget);
    }

    /**
     * Makes the layout's toolbar (R.id.toolbar) the action bar, with the given title and an up
     * button that goes back. A layout with its own title view (R.id.toolbar_title) shows the
     * title there.
     */
    protected void setToolBar(@StringRes int titleId) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        if (toolbarTitle != null) {
            toolbarTitle.setText(titleId);
        }
        if (actionBar != null) {
            if (toolbarTitle != null) {
                actionBar.setDisplayShowTitleEnabled(false);
            } else {
                actionBar.setTitle(titleId);
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads the screen's content when the app comes back to the foreground. Screens with
     * content override it.
     */
    public void refresh() {
    }
}
