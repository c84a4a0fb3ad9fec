/*
 * Hosts the menu screen as a container of child fragments: a list of menu entries in every case,
 * plus a rubric pane on tablets. A selected entry either runs a deeplink action or loads its
 * rubric, in the tablet pane or in a separate activity on phones, and both paths send the same
 * category navigation event. Child fragments are found again by tag or container id, so the tags
 * used when adding them must match the lookups in sendTagXiti, refresh and scrollToTop.
 */
package com.zenlano.lib.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zenlano.lib.DeviceManager
import com.zenlano.lib.R
import com.zenlano.lib.activities.HomeXdActivity
import com.zenlano.lib.activities.RubricsActivity
import com.zenlano.lib.managers.SelligentManager
import com.zenlano.lib.managers.batch.BatchManager
import com.zenlano.lib.objects.MenuEntry
import com.zenlano.lib.tools.DeeplinkHelper
import com.zenlano.lib.tools.Xiti
import java.util.Hashtable

class MenuParentFragment: Fragment(), ListMenuInterface {

    /**
     * Both children are built along with the parent instance, but they are added to the child
     * manager only on a first creation.
     */
    private val rubricFragment = RubricsFragment.newInstance(null, false)
    private val listFragment = ListMenuFragment.newInstance(null)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_menu, container, false)

        // After recreation the child fragment manager restores the children itself, so adding them
        // again would stack duplicates.
        if (savedInstanceState == null) {
            if (DeviceManager.isTablet()) {
                childFragmentManager.beginTransaction()
                    .add(R.id.fl_rubrics, rubricFragment, ARG_F_RUBRIC)
                    .commit()
            }

            childFragmentManager.beginTransaction()
                .add(R.id.fl_list_menu, listFragment, ARG_F_LISTE_MENU)
                .commit()
        }

        return view
    }

    override fun selectMenuEntry(menuEntry: MenuEntry?) {
        menuEntry?.let { entry ->
            if (entry.isDirectAction) {
                // Any direct action whose text contains offers also sends the subscription
                // analytics before the deeplink runs.
                if (entry.mDirectAction.contains("offers")) {
                    handleTagging()
                }
                DeeplinkHelper.manageUrlScheme(
                    activity,
                    entry.mDirectAction,
                    HomeXdActivity.linkListener,
                    false,
                    false
                )
                SelligentManager.sendEvent(Hashtable<String, String>().apply {
                    put("USER_ACTION_ID", "20")
                    put("CATEGORY_NAV_NAME", entry.mSlug)
                })
            } else {
                BatchManager.addTag("visited_categories", entry.mSlug)
                sendTagAndGetData(entry)
            }
        }
    }

    private fun handleTagging() {
        Xiti.sendAutoPromo(12)
        Xiti.sendAction("abonnement::#subscription_menu#")
        BatchManager.sendEvent("clicked_subscribe_menu")
        SelligentManager.sendEvent(Hashtable<String, String>().apply {
            put("USER_ACTION_ID", "13")
        })
    }

    private fun sendTagAndGetData(menuEntry: MenuEntry){
        // A fragment in the rubric container means the tablet pane is present, so it is re-tagged
        // and reloaded in place instead of opening a new screen.
        childFragmentManager.findFragmentById(R.id.fl_rubrics)?.let { fragment ->
            (fragment as RubricsFragment).sendXitiTag(menuEntry)
            fragment.getDataFromServer(menuEntry, true)
        } ?: run {
            if(DeviceManager.isTablet()) {
                childFragmentManager.beginTransaction()
                    .add(
                        R.id.fl_list_menu,
                        RubricsFragment.newInstance(menuEntry, false),
                        ARG_F_LISTE_MENU
                    )
                    .commit()
            } else {
                context?.let { RubricsActivity.displayRubricsActivity(it, menuEntry, false) }
            }
        }

        // Sent whichever branch ran above, including on a phone when no context is available.
        SelligentManager.sendEvent(Hashtable<String, String>().apply {
            put("USER_ACTION_ID", "20")
            put("CATEGORY_NAV_NAME", menuEntry.mSlug)
        })
    }

    fun sendTagXiti() {
        if (DeviceManager.isTablet()) {
            val fragment = childFragmentManager.findFragmentByTag(ARG_F_RUBRIC) as RubricsFragment?
            fragment?.sendXitiTag()
        }

        val fragment = childFragmentManager.findFragmentByTag(ARG_F_LISTE_MENU) as ListMenuFragment?
        fragment?.sendXitiTag()
    }

    fun refresh() {
        if (DeviceManager.isTablet()) {
            val fragment = childFragmentManager.findFragmentByTag(ARG_F_RUBRIC) as RubricsFragment?
            fragment?.refresh()
        }
    }

    fun scrollToTop() {
        // childFragmentManager can only be used while the fragment is attached, so calls arriving
        // before attach or after detach are ignored.
        if (!isAdded) {
            return
        }

        (childFragmentManager.findFragmentByTag(ARG_F_LISTE_MENU) as ListMenuFragment?)?.let { fragment ->
            if (fragment.isAdded) {
                fragment.scrollToTop()
            }
        }
    }

    /**
     * Fires when the fragment is shown again through a hide and show transaction, so analytics are
     * resent each time the menu becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            sendTagXiti()
        }
    }

    companion object {

        private const val ARG_F_RUBRIC = "ARG_F_RUBRIC"
        private const val ARG_F_LISTE_MENU = "ARG_F_LISTE_MENU"
        private const val MENU_ENTRY = "menu_entry"

        /**
         * Stores the entry, which may be null, as a parcelable argument under MENU_ENTRY.
         */
        fun newInstance(menuEntry: MenuEntry?): MenuParentFragment {
            val fragment = MenuParentFragment()
            val args = Bundle()
            args.putParcelable(MENU_ENTRY, menuEntry)
            fragment.arguments = args
            return fragment
        }
    }
}
