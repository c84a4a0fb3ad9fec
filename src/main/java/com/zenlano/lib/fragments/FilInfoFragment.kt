/*
 * Shows a news feed of BlockALaUne blocks in a RecyclerView, backed by a FilInfoViewModel obtained
 * through Koin. The adapter and the LiveData observer are set up once in onCreate and outlive each
 * view. Because of that, a recreated view redraws from the cached list instead of fetching again.
 * Each result hides the progress and refresh indicators and shows either the list or an empty
 * image. Item clicks reach this fragment only between onResume and onPause, and only article,
 * slideshow and web-link clicks are acted on.
 */
package com.zenlano.lib.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenlano.lib.activities.ArticleActivity
import com.zenlano.lib.activities.DiapoActivity
import com.zenlano.lib.activities.TrackListActivity
import com.zenlano.lib.adapters.BaseALaUneAdapter
import com.zenlano.lib.adapters.MobileALaUneAdapter
import com.zenlano.lib.databinding.FragmentFilInfoBinding
import com.zenlano.lib.managers.SelligentManager
import com.zenlano.lib.managers.precachinglayout.PreCachingLayoutManager
import com.zenlano.lib.objects.Article
import com.zenlano.lib.objects.BaseObject
import com.zenlano.lib.objects.BlockALaUne
import com.zenlano.lib.tools.ChromeCustomTabs
import com.zenlano.lib.tools.UITools
import com.zenlano.lib.tools.Xiti
import com.zenlano.lib.tools.getTrackListImageVisibility
import com.zenlano.lib.viewmodels.BaseViewModel
import com.zenlano.lib.viewmodels.FilInfoViewModel
import com.zenlano.lib.views.StickyHeaderItemDecoration
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.ArrayList
import java.util.Hashtable

class FilInfoFragment : BaseFragment(), BlockListAdapterClickInterface {

    private val viewModel: FilInfoViewModel by lazy(LazyThreadSafetyMode.NONE) { (this as Fragment).getViewModel<FilInfoViewModel>() }
    override fun getViewModel(): BaseViewModel = viewModel

    companion object {
        fun newInstance(): FilInfoFragment {
            return FilInfoFragment()
        }
    }

    private var _binding: FragmentFilInfoBinding? = null
    private val binding get() = _binding!!
    /**
     * Created in onCreate and reused across views, so its items persist while the view is
     * destroyed and rebuilt.
     */
    lateinit var adapter: BaseALaUneAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        createAdapter()
        // Observes with the fragment as owner, not the view, so results can arrive while no view
        // exists; updateUI checks for that case.
        viewModel.blockList.observe(this) {
            updateUI(it)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentFilInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Passes false because the swipe layout already shows its own spinner.
        binding.swipeContainer.setOnRefreshListener { getDataFromVM(false) }

        binding.headerFilInfo.setupLayoutForFilInfo()

        initAdapter()
        initListener()
        // A list the view model already holds, for example after returning from the back stack, is
        // redrawn without a new request; only a null value triggers a fetch with the progress bar.
        val blockList = viewModel.blockList.value
        if (blockList == null) {
            getDataFromVM(true)
        } else {
            updateUI(blockList)
        }
    }

    override fun onResume() {
        super.onResume()
        // Attached only while resumed and removed in onPause, so adapter clicks are not delivered
        // here while paused.
        adapter.setCallback(this)
        // Refreshed on every resume so the headphone button follows the current result of
        // getTrackListImageVisibility.
        initTrackListImage()
    }

    override fun onPause() {
        super.onPause()
        adapter.removeCallback()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The screen tag is sent each time the fragment is shown again through a hide/show
        // transaction.
        if (!hidden) {
            sendTagXiti()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    fun scrollToTop() {
        if (_binding != null) {
            binding.rvFilInfo.smoothScrollToPosition(0)
        }
    }

    /**
     * With showRefresh true this reads binding, so the view must exist; the result arrives through
     * the blockList observer set in onCreate.
     */
    fun getDataFromVM(showRefresh: Boolean) {
        if (showRefresh) binding.progressFilinfo.visibility = View.VISIBLE
        viewModel.getData()
    }

    fun sendTagXiti() {
        Xiti.sendScreenList(0, "l'actu", "", "l'actu")
    }

    private fun createAdapter() {
        adapter = MobileALaUneAdapter()
    }

    private fun initAdapter() {
        activity?.let {
            val preCachingLayoutManager = PreCachingLayoutManager(it)
            preCachingLayoutManager.extraLayoutSpace = UITools.getScreenHeight(it)

            binding.rvFilInfo.layoutManager = preCachingLayoutManager
        }
        binding.rvFilInfo.adapter = adapter
        // initAdapter runs once per created view, so each new RecyclerView gets one decoration
        // while the same adapter is reattached.
        binding.rvFilInfo.addItemDecoration(StickyHeaderItemDecoration(adapter))
    }

    private fun updateUI(blockList: ArrayList<BlockALaUne>?) {
        activity?.let {
            // Runs the update on the UI thread whichever thread delivered it; if no activity is
            // attached, nothing happens.
            it.runOnUiThread {
                // The list may arrive after the view has been destroyed
                if (_binding != null) {
                    binding.progressFilinfo.visibility = View.GONE
                    if (binding.swipeContainer.isRefreshing) {
                        binding.swipeContainer.isRefreshing = false
                    }

                    // A null list counts as empty, so null or zero blocks show the empty image and
                    // hide the list, leaving the adapter items unchanged.
                    if (blockList.orEmpty().isEmpty()) {
                        binding.ivFilInfoEmpty.visibility = View.VISIBLE
                        binding.rvFilInfo.visibility = View.GONE
                    } else {
                        if (blockList != null) {
                            adapter.refresh(blockList)
                        }
                        hideEmptyView()
                    }
                }
            }
        }
    }

    private fun hideEmptyView() {
        binding.ivFilInfoEmpty.visibility = View.GONE
        binding.rvFilInfo.visibility = View.VISIBLE
    }

    override fun clickCard(adapterPosition: Int) {}

    override fun displayError() {}

    override fun displayALaUne(result: List<BlockALaUne>) {}

    override fun goToArticle(article: Article?) {
        article?.let {
            ArticleActivity.displayArticleActivity(activity, article, false, false)
        }
    }

    override fun goToVideoArticle(article: Article?) {
        article?.let {
            // Video articles open in the same article screen as plain articles.
            goToArticle(article)
        }
    }

    override fun goToDiaporamaArticle(article: Article?) {
        article?.let {
            DiapoActivity.displayDiapoActivity(activity, article, false)
        }
    }

    override fun goToChromeCustomTab(url: String?) {
        // Needs an attached activity, since activity is forced to non-null here.
        ChromeCustomTabs.launchStandardTab(activity!!, url)
    }

    /**
     * Landing pages, deeplinks, sharing, bookmarks, groupings and tab switches are accepted but
     * ignored in this feed.
     */
    override fun goToLandingPage(articleTitle: String) {}

    override fun followDeeplink(scheme: String) {}

    override fun shareArticle(article: BaseObject?) {}

    override fun clickBookmarkArticle(article: BaseObject?) {}

    override fun goToGroupement(article: Article?) {}

    override fun goToHomeLeSeptTab() {}

    override fun goToBookmarkTab() {}

    override fun goToHomeMagazineTab() {}

    private fun initListener() {
        binding.headerFilInfo.binding.btnHeaderHeadphone.setOnClickListener {
            // Sends the Selligent action event, then the Xiti tag, then opens the track list;
            // nothing happens when no context is attached.
            context?.let { context ->
                SelligentManager.sendEvent(Hashtable<String, String>().apply { put("USER_ACTION_ID", "4") })

                handleTrackListEntryPointTagging()
                TrackListActivity.newInstance(context)
            }
        }
    }

    private fun initTrackListImage() {
        binding.headerFilInfo.binding.btnHeaderHeadphone.visibility = getTrackListImageVisibility()
    }

    private fun handleTrackListEntryPointTagging() {
        Xiti.sendAction("entree_tab_tracklist")
    }
}
