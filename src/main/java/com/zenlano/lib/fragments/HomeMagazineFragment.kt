/*
 * Shows the magazine home as a list of blocks in a RecyclerView, loaded through
 * HomeMagazineViewModel, and routes item clicks to the article pager, slideshow, bookmark and
 * share actions. onCreate builds the adapter and subscribes to blockList before any view exists.
 * onViewCreated then either requests data or replays the cached value, and attaches a layout
 * manager chosen by device type and orientation. Each update flattens the blocks' Article items
 * into the companion list `articles`, whose indexes goToArticle hands to the pager. The header's
 * track-list and subscribe buttons are set up again on every resume.
 */
package com.zenlano.lib.fragments

import android.content.Context
import android.content.Intent
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.zenlano.lib.DeviceManager
import com.zenlano.lib.R
import com.zenlano.lib.activities.DiapoActivity
import com.zenlano.lib.activities.GroupementActivity
import com.zenlano.lib.activities.HebdoViewPagerActivity
import com.zenlano.lib.activities.HomeXdActivity
import com.zenlano.lib.activities.LandingPageOffers
import com.zenlano.lib.activities.TrackListActivity
import com.zenlano.lib.adapters.BaseALaUneAdapter
import com.zenlano.lib.adapters.MobileALaUneAdapter
import com.zenlano.lib.adapters.TabletALaUneAdapter
import com.zenlano.lib.databinding.FragmentHomeMagazineBinding
import com.zenlano.lib.managers.AdjustManager
import com.zenlano.lib.managers.BookmarkManager
import com.zenlano.lib.managers.ConfigurationManager
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.managers.SelligentManager
import com.zenlano.lib.managers.batch.BatchManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.managers.precachinglayout.PreCachingGridLayoutManager
import com.zenlano.lib.managers.precachinglayout.PreCachingLayoutManager
import com.zenlano.lib.objects.Article
import com.zenlano.lib.objects.BaseObject
import com.zenlano.lib.objects.BlockALaUne
import com.zenlano.lib.tools.ChromeCustomTabs
import com.zenlano.lib.tools.SpaceItemDecoration
import com.zenlano.lib.tools.UITools
import com.zenlano.lib.tools.Utils
import com.zenlano.lib.tools.Xiti
import com.zenlano.lib.tools.getTrackListImageVisibility
import com.zenlano.lib.viewmodels.BaseViewModel
import com.zenlano.lib.viewmodels.HomeMagazineViewModel
import com.zenlano.lib.views.StickyHeaderItemDecoration
import java.util.Hashtable
import org.koin.androidx.viewmodel.ext.android.viewModel

class HomeMagazineFragment : BaseFragment(), BlockListAdapterClickInterface {

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance of this fragment. updateUI
         * replaces it and onDestroy clears it, and goToArticle reads positions from it.
         */
        var articles = mutableListOf<Article>()

        fun newInstance(): HomeMagazineFragment {
            return HomeMagazineFragment()
        }
    }

    private var _binding: FragmentHomeMagazineBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws,
     * which is why scrollToTop and onDestroyView go through _binding instead.
     */
    private val binding get() = _binding!!

    private val homeViewModel: HomeMagazineViewModel by viewModel()
    override fun getViewModel(): BaseViewModel? = homeViewModel
    lateinit var adapter: BaseALaUneAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained instance is not destroyed on configuration changes. Adapter creation, the
        // observer registration and sendTags therefore run once per instance, not on every
        // rotation.
        retainInstance = true
        createAdapter()
        // The observer is tied to the fragment's own lifecycle rather than the view's, so the same
        // observer keeps serving every view this retained fragment inflates.
        homeViewModel.blockList.observe(this) {
            updateUI(it)
        }
        // The adapter is lateinit, so this call must come after createAdapter.
        adapter.setCallback(this)
        sendTags()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so the subscribe button follows the current premium state and the
        // track-list icon follows getTrackListImageVisibility.
        binding.headerHomeMagazine.setupLayoutForMagazine()
        initTrackListEntryPoint()
        initSubscribeText()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHomeMagazineBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            // A swipe passes false, so only the swipe spinner shows, not the progress view.
            // updateUI stops that spinner when data arrives.
            swipeContainerHomeMagazine.setOnRefreshListener { getDataFromVM(false) }
        }

        // With no value yet, this fetches and shows progress. With a cached list, for example
        // after a rotation, it redraws from that list without a new request. updateUI may run
        // before initAdapter, which is harmless because the adapter already exists.
        when (homeViewModel.blockList.value) {
            null -> getDataFromVM(true)
            else -> homeViewModel.blockList.value?.let { updateUI(it) }
        }

        context?.let {
            initAdapter(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter outlives the view, so it is detached here to stop it keeping a reference to
        // the destroyed RecyclerView.
        _binding?.rvHomeMagazine?.adapter = null
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        articles.clear()
    }

    fun scrollToTop() {
        // Does nothing once the view is gone, where reading binding would throw.
        _binding?.let {
            binding.rvHomeMagazine.smoothScrollToPosition(0)
        }
    }

    // Methods
    private fun getDataFromVM(showRefresh: Boolean) {
        // Only the first load shows the full progress view; refreshes rely on the swipe spinner.
        if (showRefresh)
            binding.progressHomeMagazine.visibility = View.VISIBLE
        homeViewModel.getData()
    }

    private fun createAdapter() {
        // The adapter type is fixed once per instance. initAdapter repeats the same isTablet check
        // so the layout manager matches the adapter.
        adapter = if (DeviceManager.isTablet()) {
            TabletALaUneAdapter()
        } else {
            MobileALaUneAdapter()
        }
    }

    private fun initAdapter(context: Context) {
        binding.apply {
            if (DeviceManager.isTablet()) {
                rvHomeMagazine.layoutManager = getAdapterLayoutManager(context)
            } else {
                val layoutManager = PreCachingLayoutManager(context)
                // Extra layout space is set to one screen height on phones; tablets do the same
                // inside getAdapterLayoutManager.
                layoutManager.extraLayoutSpace = UITools.getScreenHeight(context)
                rvHomeMagazine.layoutManager = layoutManager
            }
            rvHomeMagazine.adapter = adapter
            // Decorations are added to the RecyclerView of each new view, so recreating the view
            // does not stack them on one list.
            rvHomeMagazine.addItemDecoration(StickyHeaderItemDecoration(adapter))
            if (!DeviceManager.isTablet()) {
                rvHomeMagazine.addItemDecoration(SpaceItemDecoration(8, 0, 0, 0))
            }
        }
    }

    // Full-width item view types span every column of the grid
    private fun getAdapterLayoutManager(context: Context): PreCachingGridLayoutManager {
        // Portrait uses 2 columns and landscape 3. For example, in portrait an item of type 21
        // gets span 2 and fills its row, while two items of any other type share a row.
        val gridLayoutManager = if (resources.configuration.orientation == ORIENTATION_PORTRAIT) {
            PreCachingGridLayoutManager(context, 2).apply {
                extraLayoutSpace = UITools.getScreenHeight(activity as Context)
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return when (adapter.getItemViewType(position)) {
                            21, 27, 30, 101, 102 -> 2
                            else -> 1
                        }
                    }
                }
            }
        } else {
            PreCachingGridLayoutManager(context, 3).apply {
                extraLayoutSpace = UITools.getScreenHeight(context)
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return when (adapter.getItemViewType(position)) {
                            21, 27, 30, 101, 102 -> 3
                            else -> 1
                        }
                    }
                }
            }
        }

        return gridLayoutManager
    }

    private fun updateUI(blockList: List<BlockALaUne>?) {
        blockList?.let {
            // Non-Article items are dropped and block order is kept. Blocks [A: article1, ad] and
            // [B: article2] give [article1, article2], which is the order of indexes the pager
            // receives.
            val mutableList = it.flatMap { block -> block.getmItems().filterIsInstance<Article>() }
                    .toMutableList()

            // A null blockList leaves the previous articles list in place.
            articles = mutableList
        }

        // Nothing in the view is updated if the fragment has no activity at that moment.
        activity?.runOnUiThread {
            binding.progressHomeMagazine.visibility = View.GONE
            if (binding.swipeContainerHomeMagazine.isRefreshing) binding.swipeContainerHomeMagazine.isRefreshing = false
            // Null and empty lists both show the empty image. The adapter is not refreshed then,
            // so it keeps its old items behind the hidden list.
            if ((blockList ?: listOf()).isEmpty()) {
                binding.ivHomeMagazineEmpty.visibility = View.VISIBLE
                binding.rvHomeMagazine.visibility = View.GONE
            } else {
                blockList?.let {
                    adapter.refresh(it)
                }
                hideEmptyView()
            }
        }
    }

    private fun hideEmptyView() {
        binding.ivHomeMagazineEmpty.visibility = View.GONE
        binding.rvHomeMagazine.visibility = View.VISIBLE
    }

    private fun sendSubscribeTags() {
        Xiti.sendAutoPromo(11)
        Xiti.sendAction("abonnement::#subscribe_magazine_header#")
        BatchManager.sendEvent("clicked_subscribe_hebdo")
        Hashtable<String, String>().apply {
            set("USER_ACTION_ID", "11")
            SelligentManager.sendEvent(this)
        }
    }

    private fun sendTags() {
        // The Adjust event token is read from configuration under "home_magazine"; this is sent
        // once per fragment instance, from onCreate.
        AdjustManager.sendAdjustEvent(ConfigurationManager.getValue("home_magazine"))
        Xiti.sendScreenList(level2 = 0, chapter1 = "home_magazine", chapter2 = "", type = "list")
    }

    private fun initTrackListEntryPoint(){
        binding.headerHomeMagazine.binding.btnHeaderHeadphone.visibility = getTrackListImageVisibility()
        // The Selligent event is sent before opening the track list. Neither happens when the
        // fragment is detached.
        binding.headerHomeMagazine.binding.btnHeaderHeadphone.setOnClickListener {
            context?.let {
                Hashtable<String, String>().apply {
                    set("USER_ACTION_ID", "4")
                    SelligentManager.sendEvent(this)
                }
                TrackListActivity.newInstance(it)
            }
        }
    }

    private fun setSubscribeTextVisibility(subscribeTextView: TextView) {
        // Visible only when remote config enables premium offers and the user is not premium.
        subscribeTextView.visibility = if (FirebaseRC.premiumConfig.isPremiumOffers() && !ProfileManager.isPremium()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun initSubscribeText() {
        binding.headerHomeMagazine.binding.btnHeaderSubscribe.apply {
            setSubscribeTextVisibility(this)
            setText(R.string.sabonner)
            setOnClickListener {
                sendSubscribeTags()
                activity?.let {
                    LandingPageOffers.displayLandingPageActivity(it, HomeXdActivity::class.java)
                }
            }
        }
    }

    /**
     * Left empty: data reaches this fragment through the blockList observer. The other empty
     * overrides below likewise take no action.
     */
    override fun displayALaUne(result: List<BlockALaUne>) {

    }

    override fun displayError() {

    }

    override fun goToArticle(article: Article?) {
        // indexOf gives -1 for a null article or one missing from articles, and that -1 is passed
        // on as is.
        HebdoViewPagerActivity.newInstance(context, this, articles.indexOf(article))
    }

    override fun goToVideoArticle(article: Article?) {
        // Videos open in the same pager as regular articles.
        goToArticle(article)
    }

    override fun goToDiaporamaArticle(article: Article?) {
        // A null article opens nothing.
        article?.let { article ->
            DiapoActivity.displayDiapoActivity(activity, article, false)
        }
    }

    override fun clickCard(adapterPosition: Int) {

    }

    override fun clickBookmarkArticle(article: BaseObject?) {
        // Toggles the bookmark state. Each branch's boolean result picks the success or failure
        // snackbar text.
        if (!BookmarkManager.isExist(article)) {
            if (BookmarkManager.saveFavoris(requireContext().filesDir, article))
                Utils.getSnackbar(binding.rvHomeMagazine, R.string.bookmark_saved_ok, BaseTransientBottomBar.LENGTH_LONG).show()
            else
                Utils.getSnackbar(binding.rvHomeMagazine, R.string.bookmark_saved_nok, BaseTransientBottomBar.LENGTH_LONG).show()
        } else {
            if (BookmarkManager.removeFavoris(requireContext().filesDir, article))
                Utils.getSnackbar(binding.rvHomeMagazine, R.string.bookmark_removed_ok, BaseTransientBottomBar.LENGTH_LONG).show()
            else
                Utils.getSnackbar(binding.rvHomeMagazine, R.string.bookmark_removed_nok, BaseTransientBottomBar.LENGTH_LONG).show()
        }

        // Sent after every toggle, whether it succeeded or failed.
        SelligentManager.sendBookmarkTag()
    }

    override fun shareArticle(article: BaseObject?) {
        Utils.share(context, article, false)
    }

    override fun goToGroupement(article: Article?) {
        // Starts GroupementActivity with a plain intent built from the host activity.
        startActivity(Intent(activity as Context, GroupementActivity::class.java))
    }

    override fun followDeeplink(scheme: String) {

    }

    override fun goToChromeCustomTab(url: String?) {
        // Skipped when the fragment is detached.
        context?.let {
            ChromeCustomTabs.launchStandardTab(it, url)
        }
    }

    override fun goToHomeLeSeptTab() {

    }

    override fun goToHomeMagazineTab() {

    }

    override fun goToLandingPage(articleTitle: String) {

    }

    override fun goToBookmarkTab() {

    }
}
