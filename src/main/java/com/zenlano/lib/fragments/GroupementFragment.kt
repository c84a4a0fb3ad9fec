/*
 * Shows the blocks of one groupement in a RecyclerView and routes taps on its cards to article,
 * slideshow, groupement and bookmark actions. Arguments are read in onCreate; onViewCreated then
 * picks a linear or grid layout and starts the load. The load builds a URL from
 * ConfigurationManager and hands it to GroupementPresenter. The presenter reports back through
 * displayGroupment, displayInternetError or displayError, each of which switches to the UI thread.
 * The binding exists only between onCreateView and onDestroyView, so code that can run after the
 * view is gone checks _binding instead of using binding.
 */
package com.zenlano.lib.fragments

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.zenlano.lib.DeviceManager
import com.zenlano.lib.R
import com.zenlano.lib.activities.ArticleActivity
import com.zenlano.lib.activities.DiapoActivity
import com.zenlano.lib.activities.GroupementActivity
import com.zenlano.lib.adapters.GroupementAdapter
import com.zenlano.lib.databinding.FragmentGroupementBinding
import com.zenlano.lib.managers.BookmarkManager
import com.zenlano.lib.managers.ConfigurationManager
import com.zenlano.lib.managers.SelligentManager
import com.zenlano.lib.managers.firebase.CrashlyticsManager
import com.zenlano.lib.managers.precachinglayout.PreCachingGridLayoutManager
import com.zenlano.lib.managers.precachinglayout.PreCachingLayoutManager
import com.zenlano.lib.objects.Article
import com.zenlano.lib.objects.BaseObject
import com.zenlano.lib.objects.BlockALaUne
import com.zenlano.lib.presenters.GroupementPresenter
import com.zenlano.lib.tools.ChromeCustomTabs
import com.zenlano.lib.tools.Connectivity
import com.zenlano.lib.tools.StringHelper
import com.zenlano.lib.tools.UITools
import com.zenlano.lib.tools.Utils

class GroupementFragment: Fragment(), DisplayGroupmentInterface, BlockListAdapterClickInterface {

    companion object {
        const val ARG_GROUPEMENT_ID = "groupmentId"
        const val ARG_GROUPEMENT_CHANNEL = "channel"
        const val ARG_GROUPEMENT_TITLE = "title"
        const val ARG_GROUPEMENT_URL = "url"

        /**
         * The push flag is stored under the literal key "from_push", which getGroupmentFromBundle
         * reads back with the same literal.
         */
        fun newInstance(id: String?, channel: String?, title: String?, url: String?, fromPush: Boolean): GroupementFragment {
            val fragment: GroupementFragment = GroupementFragment()
            val args: Bundle = Bundle()
            args.putString(ARG_GROUPEMENT_ID, id)
            args.putString(ARG_GROUPEMENT_CHANNEL, channel)
            args.putString(ARG_GROUPEMENT_TITLE, title)
            args.putString(ARG_GROUPEMENT_URL, url)
            args.putBoolean("from_push", fromPush)
            fragment.arguments = args
            return fragment
        }
    }

    private var _binding: FragmentGroupementBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView; callbacks that can arrive late
     * use _binding instead.
     */
    private val binding get() = _binding!!

    private var adapter: GroupementAdapter = GroupementAdapter()

    private var presenter: GroupementPresenter = GroupementPresenter(this)

    private var mGroupementId: String? = null
    private var mGroupementChannelSlug: String? = null
    private var mGroupementTitle: String? = null
    private var mGroupementUrl: String? = null
    private var mGroupementFromPush: Boolean = false

    /**
     * Stays 2 on phones; on tablets initAdapter overwrites it before the lookup first runs.
     */
    private var spanCount: Int = 2
    /**
     * This single list is both what the adapter is refreshed with and what goToArticle searches
     * for related links.
     */
    private var blockList: ArrayList<BlockALaUne> = ArrayList()

    // The first three items take the whole row on tablets
    private val spanSizeLookup: GridLayoutManager.SpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // With spanCount 3 in landscape, positions 0, 1 and 2 each take all 3 spans, one per
            // row; from position 3 each item takes one span, so three items share a row.
            return if (position in 0..2) {
                spanCount
            } else {
                1
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getGroupmentFromBundle()
        CrashlyticsManager.setString(getString(R.string.crashlytics_element_id), mGroupementId)
        // Without an id the adapter callback is never set, so card taps are not routed back here;
        // onViewCreated still starts the load.
        if (mGroupementId == null) return
        adapter.setCallback(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentGroupementBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout manager and adapter are attached before the request starts, so results
        // arriving from the presenter always have a list to fill.
        initAdapter()
        getGroupment()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun displayGroupment(result: ArrayList<BlockALaUne>) {
        // Progress is hidden through its own UI-thread post, separate from the list update below.
        stopProgressViews()
        activity?.runOnUiThread {
            // Clearing before adding replaces the previous blocks instead of appending, so a retry
            // does not duplicate them.
            blockList.clear()
            blockList.addAll(result)
            adapter.refresh(blockList)
        }
    }

    override fun displayInternetError() {
        activity?.runOnUiThread {
            stopProgressViews()
            context?.let {
                // If the view has already been destroyed, the let block is left and no snackbar is
                // shown.
                val snackbar: Snackbar = Snackbar.make(_binding?.rvGroupment ?: return@let, R.string.error_no_internet_connection, Snackbar.LENGTH_LONG)
                snackbar.setActionTextColor(ContextCompat.getColor(it, R.color.colorSecondary))
                // The retry shows the progress bar again and repeats the full load, including the
                // connectivity check.
                snackbar.setAction(R.string.try_again) {
                    startProgressViews()
                    getGroupment()
                }
                snackbar.show()
            }
        }
    }

    override fun displayError() {
        activity?.runOnUiThread {
            stopProgressViews()
            context?.let {
                val snackbar: Snackbar = Snackbar.make(_binding?.rvGroupment ?: return@let, R.string.error_happened, Snackbar.LENGTH_LONG)
                snackbar.setActionTextColor(ContextCompat.getColor(it, R.color.colorSecondary))
                snackbar.setAction(R.string.try_again) {
                    startProgressViews()
                    getGroupment()
                }
                snackbar.show()
            }
        }
    }

    private fun getGroupmentFromBundle() {
        arguments?.let {
            mGroupementId = it.getString(ARG_GROUPEMENT_ID)
            mGroupementChannelSlug = it.getString(ARG_GROUPEMENT_CHANNEL)
            mGroupementFromPush = it.getBoolean("from_push")
            mGroupementUrl = it.getString(ARG_GROUPEMENT_URL)
            mGroupementTitle = it.getString(ARG_GROUPEMENT_TITLE)
        }
    }

    private fun getGroupmentUrl(): String? {
        // A null slug, or one StringHelper.isBlank reports as blank, is replaced by "actualite".
        val slug: String = if (mGroupementChannelSlug == null || StringHelper.isBlank(mGroupementChannelSlug)) "actualite" else mGroupementChannelSlug!!
        // url_one_article is looked up with url_app as its fallback, and url_app in turn falls
        // back to an empty string; null is returned only if the outer lookup yields null.
        val urlOneArticle: String = ConfigurationManager.getValue("url_one_article", ConfigurationManager.getValue("url_app") ?: "") ?: return null
        // For a template with two %s placeholders, a slug of "actualite" and an id of "42" fill
        // them in that order.
        return String.format(urlOneArticle, slug, mGroupementId)
    }

    private fun getGroupment() {
        activity?.let {
            // Uses binding directly, so this must run while the view exists. The snackbar is shown
            // only when offline, yet the request below is still sent.
            val snackbar: Snackbar = Snackbar.make(binding.rvGroupment, R.string.error_happened, Snackbar.LENGTH_LONG)
            if (!Connectivity.isConnected(it)) {
                // Offline with mobile data enabled shows no_connection; offline with data disabled
                // shows no_data.
                if (Connectivity.isDataEnabled(it)) {
                    snackbar.setText(R.string.no_connection)
                } else {
                    snackbar.setText(R.string.no_data)
                }
                snackbar.show()
            }
            startProgressViews()
            // When no URL can be built, the presenter is not called and the progress view stays as
            // set just above.
            getGroupmentUrl()?.let { presenter.getGroupment(it, mGroupementFromPush) }
        }
    }

    private fun initAdapter() {
        activity?.let {
            if (DeviceManager.isTablet()) {
                val orientation: Int = it.resources.configuration.orientation
                // Any orientation other than portrait, including an undefined one, gives three
                // columns.
                spanCount = when (orientation) {
                    Configuration.ORIENTATION_PORTRAIT -> 2
                    else -> 3
                }

                val gridLayoutManager = PreCachingGridLayoutManager(it, spanCount)
                // Both layout managers get one screen height of extra layout space.
                gridLayoutManager.extraLayoutSpace = UITools.getScreenHeight(it)
                gridLayoutManager.spanSizeLookup = spanSizeLookup
                binding.rvGroupment.layoutManager = gridLayoutManager

            } else {
                val layoutManager = PreCachingLayoutManager(it)
                layoutManager.extraLayoutSpace = UITools.getScreenHeight(it)
                binding.rvGroupment.layoutManager = layoutManager
            }
        }
        // The adapter is attached even when the fragment has no activity and no layout manager was
        // set.
        binding.rvGroupment.adapter = adapter
    }

    private fun startProgressViews() {
        activity?.runOnUiThread {
            // The runnable is posted and may run after onDestroyView, hence the _binding check
            // before touching the progress view.
            if(_binding != null && binding.progressGroupement.visibility != View.VISIBLE) {
                binding.progressGroupement.visibility = View.VISIBLE
            }
        }
    }

    private fun stopProgressViews() {
        activity?.runOnUiThread {
            if(_binding != null && binding.progressGroupement.visibility == View.VISIBLE) {
                binding.progressGroupement.visibility = View.GONE
            }
        }
    }

    override fun followDeeplink(scheme: String) {
        // nothing to do here
    }

    override fun clickCard(adapterPosition: Int) {
        return
    }

    override fun goToArticle(article: Article?) {
        if (article != null) {
            // Related links are taken from the currently loaded blocks through the presenter, and
            // the groupement title is attached only when one was passed in.
            article.setRelatedLinks(presenter.getThreeRelatedLinks(article.id, blockList))
            mGroupementTitle?.let { article.setGroupementTitle(it) }
            ArticleActivity.displayArticleActivity(activity, article, false, false)
        }
    }

    /**
     * Video articles open the same screen as text articles, with the same related links and title.
     */
    override fun goToVideoArticle(article: Article?) {
        goToArticle(article)
    }

    override fun goToDiaporamaArticle(article: Article?) {
        if (article != null) {
            DiapoActivity.displayDiapoActivity(activity, article, false)
        }
    }

    override fun goToGroupement(article: Article?) {
        val intent = Intent(activity, GroupementActivity::class.java)
        startActivity(intent)
    }

    override fun goToLandingPage(articleTitle: String) {
        //nothing to do
    }

    override fun goToHomeLeSeptTab() {
        //nothing to dp
    }

    override fun goToHomeMagazineTab() {
        //nothing to do
    }

    override fun goToBookmarkTab() {
        // nothing to do
    }

    override fun clickBookmarkArticle(article: BaseObject?) {
        // Tapping toggles the bookmark: an existing one is removed, otherwise it is saved. The
        // snackbar reflects the boolean result, and the tag is sent in all four outcomes.
        if (!BookmarkManager.isExist(article)) {
            if (BookmarkManager.saveFavoris(requireContext().filesDir, article)) {
                Utils.getSnackbar(binding.rvGroupment, R.string.bookmark_saved_ok, Snackbar.LENGTH_LONG).show()
            } else {
                Utils.getSnackbar(binding.rvGroupment, R.string.bookmark_saved_nok, Snackbar.LENGTH_LONG).show()
            }
        } else {
            if (BookmarkManager.removeFavoris(requireContext().filesDir, article)) {
                Utils.getSnackbar(binding.rvGroupment, R.string.bookmark_removed_ok, Snackbar.LENGTH_LONG).show()
            } else {
                Utils.getSnackbar(binding.rvGroupment, R.string.bookmark_removed_nok, Snackbar.LENGTH_LONG).show()
            }
        }
        SelligentManager.sendBookmarkTag()
    }

    override fun shareArticle(article: BaseObject?) {
        Utils.share(context, article, false)
    }

    override fun goToChromeCustomTab(url: String?) {
        // Requires the fragment to be attached, because the cast fails when activity is null.
        ChromeCustomTabs.launchStandardTab(activity as Activity, url)
    }
}
