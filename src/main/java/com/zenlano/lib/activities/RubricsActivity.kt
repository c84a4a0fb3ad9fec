/*
 * Shows a RubricsFragment for a MenuEntry passed in the intent, which displayRubricsActivity
 * builds along with a deeplink flag that defaults to false. onCreate adds the fragment under a
 * tag, and refresh later looks it up by that tag to forward the call.
 */
package com.zenlano.lib.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zenlano.lib.R
import com.zenlano.lib.fragments.RubricsFragment
import com.zenlano.lib.objects.MenuEntry
import com.zenlano.lib.tools.Utils

internal class RubricsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Utils.lockScreen(this)

        setContentView(R.layout.activity_rubrics)
        // Without the MenuEntry extra, the method returns with the layout shown but no fragment
        // added.
        val menuEntry = intent?.getParcelableExtra<MenuEntry>(ARG_RUBRICS) ?: return
        val fragment = RubricsFragment.newInstance(menuEntry, intent?.getBooleanExtra(ARG_DEEPLINK, false))
        supportFragmentManager.beginTransaction().replace(R.id.rubrics_frame, fragment, ARG_F_RUBRICS).commit();
    }

    override fun refresh() {
        // The as? cast yields null if no RubricsFragment carries the tag, so refresh then does
        // nothing.
        val fragment = supportFragmentManager.findFragmentByTag(ARG_F_RUBRICS) as? RubricsFragment
        fragment?.refresh()
    }

    companion object {
        fun displayRubricsActivity(context: Context, menuEntry: MenuEntry, isFromDeeplink: Boolean = false) {
            val intent = Intent(context, RubricsActivity::class.java)
            intent.putExtra(ARG_RUBRICS, menuEntry)
            intent.putExtra(ARG_DEEPLINK, isFromDeeplink)
            context.startActivity(intent)
        }

        private const val ARG_RUBRICS = "rubrics"
        private const val ARG_DEEPLINK = "ARG_DEEPLINK"
        private const val ARG_F_RUBRICS = "ARG_F_RUBRICS"
    }
}
