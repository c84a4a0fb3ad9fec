/*
 * Hosts a GroupementFragment under a toolbar with an up button, built from the id, channel, title
 * and url extras and the from_push flag. When no fragment is registered under the "groupement"
 * tag, it clears App's groupement and creates a new fragment. Otherwise it reuses the one the
 * fragment manager already holds, as after recreation. Configuration changes re-run
 * DeviceManager.initScreen.
 */
package com.zenlano.lib.activities

import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.zenlano.lib.App
import com.zenlano.lib.DeviceManager
import com.zenlano.lib.R
import com.zenlano.lib.fragments.GroupementFragment

class GroupementActivity : AppCompatActivity() {

    private var groupmentId: String? = null
    private var groupmentChannel: String? = null
    private var groupmentTitle: String? = null
    private var groupmentUrl: String? = null

    private var groupementFragment: GroupementFragment? = null

    private val fragmentTag = "groupement"

    private var mFromPush :Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_groupement)
        // Must run before the fragment is built, since newInstance reads the fields it fills.
        getBundles()
        initActionBar()
        mFromPush = intent.getBooleanExtra("from_push", false)

        groupementFragment =
            if (supportFragmentManager.findFragmentByTag(fragmentTag) == null) {
                // The shared groupement is cleared only when a new fragment is made, so a reused
                // fragment keeps its data.
                App.setGroupement(null)
                GroupementFragment.newInstance(
                        groupmentId,
                        groupmentChannel,
                        groupmentTitle,
                        groupmentUrl,
                        mFromPush)
            } else {
                supportFragmentManager.findFragmentByTag(fragmentTag) as? GroupementFragment
            }
        groupementFragment?.let { fragment ->
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.container_groupment, fragment, fragmentTag)
                .commit()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        DeviceManager.initScreen(this)
    }

    private fun initActionBar() {
        setSupportActionBar(findViewById(R.id.my_toolbar) as Toolbar?)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
            // An empty title keeps the bar free of text; the fragment receives the title instead.
            actionBar.title = ""
        }
    }

    private fun getBundles() {
        // With no extras, every field stays null and is passed to the fragment as null.
        intent?.extras?.let {
            groupmentId = it.getString("groupmentId")
            groupmentChannel = it.getString("channel")
            groupmentTitle = it.getString("title")
            groupmentUrl = it.getString("url")
        }
    }

    /**
     * The up arrow behaves like the back button; other items go to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = if (item.itemId == android.R.id.home) {
        onBackPressed()
        true
    } else {
        super.onOptionsItemSelected(item)
    }
}
