/*
 * Shows the legal mentions screen: the activity_mention layout with a toolbar titled
 * R.string.mentions, plus a "mentions_legales" screen event sent through Xiti on each resume.
 * Setup runs only if the activity is not already finishing after super.onCreate.
 */
package com.zenlano.lib.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zenlano.lib.R
import com.zenlano.lib.tools.Utils
import com.zenlano.lib.tools.Xiti

class MentionActivity : BaseActivity() {
    /*****************************************************************************
     *************************** OVERRIDE METHODS ********************************
     *****************************************************************************/

    public companion object{
        /**
         * Display this activity
         *
         * @param context the previous activity to launch this activity
         */
        fun displayMentionActivity(context : Activity) {
            // Needs an Activity, and the intent carries no extras.
            context.startActivity(
                Intent(context, MentionActivity::class.java)
            )
        }
    }

    /*****************************************************************************
     * method : onCreate
     *****************************************************************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the activity is already finishing after super.onCreate, the layout and toolbar are
        // never set up.
        if(!isFinishing) {
            Utils.lockScreen(this)
            setContentView(R.layout.activity_mention)
            setToolBar(R.string.mentions)
        }
    }

    /*****************************************************************************
     * method : onResume
     *****************************************************************************/
    override fun onResume() {
        super.onResume()
        Xiti.sendScreenOther("mentions_legales")
    }
}
