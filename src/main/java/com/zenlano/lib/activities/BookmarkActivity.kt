/*
 * Shows the bookmarks screen. The companion helper starts it from any Activity. onCreate logs the
 * opening to Crashlytics, sets the layout, calls Utils.lockScreen and adds a new BookmarkFragment
 * into fl_container_bookmark.
 */
package com.zenlano.lib.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zenlano.lib.R
import com.zenlano.lib.fragments.BookmarkFragment
import com.zenlano.lib.managers.firebase.CrashlyticsManager
import com.zenlano.lib.tools.Utils

class BookmarkActivity : AppCompatActivity() {

    companion object {
        fun displayBookmarkActivity(activity: Activity) =
            activity.startActivity(
                Intent(activity, BookmarkActivity::class.java)
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CrashlyticsManager.log("Open bookmarks activity")
        setContentView(R.layout.activity_bookmark)
        Utils.lockScreen(this)
        // commitAllowingStateLoss lets the add go through even after the state is saved, but the
        // change may be lost on restore.
        supportFragmentManager
            .beginTransaction()
            .add(R.id.fl_container_bookmark, BookmarkFragment.newInstance())
            .commitAllowingStateLoss()
    }
}
