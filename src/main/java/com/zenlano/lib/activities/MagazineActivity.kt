/*
 * Hosts a MagazineFragment in fl_magazine below a toolbar with no title and a close action.
 * onCreate sets the layout, calls Utils.lockScreen, then sets up the toolbar, then the fragment.
 * onResume sends a "magazine" screen event through Xiti each time the screen returns to the
 * foreground. The fragment is looked up by tag before it is added, so a recreated activity reuses
 * the fragment its fragment manager restored instead of adding a second one.
 */
package com.zenlano.lib.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.zenlano.lib.R
import com.zenlano.lib.fragments.MagazineFragment
import com.zenlano.lib.tools.Utils
import com.zenlano.lib.tools.Xiti

class MagazineActivity : AppCompatActivity() {
    /*****************************************************************************
     **************************** VARIABLES **************************************
     *****************************************************************************/
    private val TAG_MAGAZINE_FRAGMENT : String = "TAG_MAGAZINE_FRAGMENT"

    /*****************************************************************************
     *************************** OVERRIDE METHODS ********************************
     *****************************************************************************/
    public companion object{
        /**
         * Display this activity
         *
         * @param previousActivity the previous activity to launch this activity
         */
        fun displayMagazineActivity(previousActivity : Context) {
            // Starts the activity with a plain intent that carries no extras.
            previousActivity.startActivity(
                Intent(previousActivity, MagazineActivity::class.java)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_magazine)
        Utils.lockScreen(this)
        initView()
        initFragment()
    }

    override fun onResume() {
        super.onResume()
        Xiti.sendScreenOther("magazine")
    }

    override fun onCreateOptionsMenu(menu: Menu) : Boolean {
        menuInflater.inflate(R.menu.mag, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem) : Boolean {
        // Only the close action is handled here, by finishing; other items go to super.
        if (item.itemId == R.id.action_close) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /*****************************************************************************
     **************************** PRIVATE METHODS *********************************
     *****************************************************************************/
    /*****************************************************************************
     * method : initView
     *****************************************************************************/
    private fun initView() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The title is cleared before the toolbar becomes the action bar.
        toolbar.title = ""
        setSupportActionBar(toolbar)
    }

    /*****************************************************************************
     *  method : initFragment
     *****************************************************************************/
    private fun initFragment() {
        // After recreation the restored fragment is found by tag; on first creation a new one is
        // built.
        val fragment : Fragment = supportFragmentManager.findFragmentByTag(TAG_MAGAZINE_FRAGMENT)
            ?: MagazineFragment.newInstance()
        // Adding only when not already added keeps a restored fragment from being added twice.
        if (!fragment.isAdded) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_magazine, fragment, TAG_MAGAZINE_FRAGMENT).commit()
        }
    }

}
