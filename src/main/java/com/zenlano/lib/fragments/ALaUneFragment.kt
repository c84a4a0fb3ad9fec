/*
 * Shows the home feed of BlockALaUne blocks in a RecyclerView, filling it from the shared
 * App.aLaUneList when that is not empty and otherwise by asking aLaUneViewModel.fetchData(). New
 * results arrive through displayALaUne, which copies them into mList, stores them in App,
 * prefetches their images through Glide on a background thread, refreshes the adapter and then
 * reloads pave and Outbrain ads. The adapter is built once in onCreate and attached to each new
 * view in onViewCreated, after its layout manager. Its callback is attached in onCreate and
 * onResume and removed in onPause. Adapter clicks arrive through BlockListAdapterClickInterface
 * and open activities, tabs, tabs in Chrome Custom Tabs or deeplinks.
 */
package com.zenlano.lib.fragments

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.zenlano.lib.App
import com.zenlano.lib.DeviceManager
import com.zenlano.lib.R
import com.zenlano.lib.activities.ArticleActivity
import com.zenlano.lib.activities.DiapoActivity
import com.zenlano.lib.activities.GroupementActivity
import com.zenlano.lib.activities.HomeXdActivity
import com.zenlano.lib.activities.LandingPageOffers
import com.zenlano.lib.activities.LeSeptViewPagerActivity
import com.zenlano.lib.activities.TrackListActivity
import com.zenlano.lib.adapters.BaseALaUneAdapter
import com.zenlano.lib.adapters.MobileALaUneAdapter
import com.zenlano.lib.adapters.TabletALaUneAdapter
import com.zenlano.lib.databinding.FragmentAlaUneBinding
import com.zenlano.lib.managers.BookmarkManager
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.managers.SelligentManager
import com.zenlano.lib.managers.batch.BatchManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.managers.outbrain.OutbrainManager
import com.zenlano.lib.managers.precachinglayout.PreCachingGridLayoutManager
import com.zenlano.lib.managers.precachinglayout.PreCachingLayoutManager
import com.zenlano.lib.objects.Article
import com.zenlano.lib.objects.BaseObject
import com.zenlano.lib.objects.BlockALaUne
import com.zenlano.lib.tools.ChromeCustomTabs
import com.zenlano.lib.tools.DeeplinkHelper
import com.zenlano.lib.tools.GlidePrefetcher
import com.zenlano.lib.tools.UITools
import com.zenlano.lib.tools.Utils
import com.zenlano.lib.tools.Xiti
import com.zenlano.lib.tools.getTrackListImageVisibility
import com.zenlano.lib.viewmodels.ALaUneViewModel
import com.zenlano.lib.viewmodels.BaseViewModel
import com.zenlano.lib.views.StickyHeaderItemDecoration
import java.util.Hashtable
import org.koin.android.ext.android.inject

class ALaUneFragment : BaseFragment(), BlockListAdapterClickInterface {

    /**
     * Set in onCreateView and cleared in onDestroyView, so binding throws outside that window;
     * refreshVisibleAds and scrollToTop check _binding first for this reason.
     */
    private var _binding: FragmentAlaUneBinding? = null
    private val binding get() = _binding!!

    /**
     * Built once in onCreate and kept by the retained instance, so every recreated view reuses the
     * same adapter and its data.
     */
    private var adapter: BaseALaUneAdapter? = null

    /**
     * Set only by getDataFromServer; it picks the progress view and decides whether displayALaUne
     * also refreshes pave ads.
     */
    private var isFromSwipeToRefresh: Boolean = false
    /**
     * Becomes true only after a non-empty displayALaUne, so a list shown from the App cache alone
     * leaves it false.
     */
    private var isGetDataFinished: Boolean = false

    private val aLaUneViewModel: ALaUneViewModel by inject()

    private val glidePrefetcher = GlidePrefetcher()

    // View types that must never be recycled
    private val noRecycledBlocks: List<Int> = mutableListOf(40, 41, 44, 42, 45, 43)

    /**
     * A swipe refresh shows progress on the swipe container, while any other load uses the
     * pbProgress view.
     */
    override fun getProgressView(): View = if (isFromSwipeToRefresh) binding.swipeContainer else binding.pbProgress

    override fun getViewModel(): BaseViewModel = aLaUneViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retain this fragment across configuration changes.
        retainInstance = true
        // The adapter must exist before onViewCreated, because initAdapter and the cache refresh
        // there both use it.
        createAdapter()
        adapter?.setCallback(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAlaUneBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.headerALaUne.setupLayoutForALaUne()

        // Profile changes rebuild the view model only once data has arrived, so an early profile
        // emission does not trigger a build.
        ProfileManager.profileLiveData.observe(viewLifecycleOwner) {
            if (isGetDataFinished) aLaUneViewModel.buildViewModel()
        }

        // A max of 0 keeps view type 25 and every type in noRecycledBlocks out of the recycled
        // pool, so their holders are never reused for other positions.
        binding.rvALaUne.recycledViewPool.setMaxRecycledViews(25, 0)
        noRecycledBlocks.forEach {
            binding.rvALaUne.recycledViewPool.setMaxRecycledViews(it, 0)
        }

        initListeners()
        initAdapter()
        // A cached list is shown at once with no request; only an empty cache starts a fetch with
        // the normal loader.
        if (App.aLaUneList.isNotEmpty()) {
            adapter?.refresh(App.aLaUneList)
        } else {
            getDataFromServer(true)
        }
    }

    override fun onResume() {
        super.onResume()
        adapter?.let {
            // Reattached here because onPause removes it.
            it.setCallback(this)
            refreshVisibleAds()
        }
        initTrackListImage()
        initTvSabonner()
    }


    override fun onPause() {
        super.onPause()
        adapter?.removeCallback()
    }

    override fun onDestroy() {
        // Pave holders are released before super.onDestroy, and the shared list is emptied
        // afterwards, so the next fragment instance fetches again.
        adapter?.destroyPaveViewHolders()
        super.onDestroy()
        //on vide la liste d'app sur la destruction des fragment
        App.clearALaUneList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The screen tag is sent each time the fragment becomes visible again, not when it is
        // hidden.
        if (hidden.not()) sendXitiTag()
    }

    override fun displayALaUne(result: List<BlockALaUne>) {
        // An empty result keeps the current list and leaves isGetDataFinished unchanged.
        if (result.isEmpty()) return
        try {
            mList.clear()
            mList.addAll(result)
        } catch (e: ArrayIndexOutOfBoundsException) {
            Log.e("ALaUneFragment", "ArrayIndexOutOfBoundsException : ", e)
        }

        // Storing the list in App lets a recreated view refill itself in onViewCreated without a
        // new request.
        App.addALaUneList(mList)

        // All list and ad work is skipped when the fragment has no activity.
        activity?.let {
            //on fetch images pour les avoir dans le cache de Glide
            val urlList = glidePrefetcher.createListToFetchUrl(result)
            Thread { glidePrefetcher.testFetchImages(context, urlList) }.start()

            //on rafraichit la liste
            adapter?.refresh(mList)

            // Pave ads are reloaded only for swipe refreshes, while Outbrain ads below are
            // reloaded on every delivery.
            if (isFromSwipeToRefresh) {
                //on rafraichit les pub
                refreshPaveAds()
            }

            refreshOutbrainAds()
        }

        isGetDataFinished = true
    }

    override fun clickBookmarkArticle(article: BaseObject?) {
        // Toggles the bookmark: an existing one is removed, a missing one is saved, both using the
        // app files directory.
        val isExisting = BookmarkManager.isExist(article)

        val isOperationOk =
            if (!isExisting) BookmarkManager.saveFavoris(requireContext().filesDir, article)
            else BookmarkManager.removeFavoris(requireContext().filesDir, article)

        // The message comes from two flags; for example, a save of a new article that fails gives
        // bookmark_saved_nok, and a removal that succeeds gives bookmark_removed_ok.
        @StringRes val messageTemplate: Int =
            if (isOperationOk) {
                if (!isExisting)
                    R.string.bookmark_saved_ok
                else
                    R.string.bookmark_removed_ok
            } else {
                if (!isExisting)
                    R.string.bookmark_saved_nok
                else
                    R.string.bookmark_removed_nok
            }

        Utils.getSnackbar(binding.rvALaUne, messageTemplate, Snackbar.LENGTH_LONG).show()

        SelligentManager.sendBookmarkTag()
    }

    override fun clickCard(adapterPosition: Int) {
        // do nothing par défaut.
    }

    override fun goToArticle(article: Article?) {
        article?.let {
            ArticleActivity.displayArticleActivity(activity, it, false, false)
        }
    }

    override fun shareArticle(article: BaseObject?) {
        Utils.share(requireContext(), article, false)
    }

    override fun goToVideoArticle(article: Article?) {
        goToArticle(article)
    }

    override fun goToDiaporamaArticle(article: Article?) {
        article?.let {
            DiapoActivity.displayDiapoActivity(activity, it, false)
        }
    }

    override fun goToGroupement(article: Article?) {
        // The article argument is not used; the same GroupementActivity screen opens for every
        // groupement.
        startActivity(Intent(activity, GroupementActivity::class.java))
    }

    override fun goToChromeCustomTab(url: String?) {
        ChromeCustomTabs.launchStandardTab(requireContext(), url)
    }

    override fun goToLandingPage(articleTitle: String) {
        LandingPageOffers.displayLandingPageActivity(requireContext(), HomeXdActivity::class.java, articleTitle)
    }

    override fun goToHomeMagazineTab() {
        // Index 2 is the tab passed for the magazine link, and goToBookmarkTab passes index 3.
        HomeXdActivity.linkListener.onGoToTab(requireActivity(), 2)
    }

    override fun goToHomeLeSeptTab() {
        startActivity(Intent(requireContext(), LeSeptViewPagerActivity::class.java))
    }

    override fun goToBookmarkTab() {
        HomeXdActivity.linkListener.onGoToTab(requireActivity(), 3)
    }

    override fun followDeeplink(scheme: String) {
        // Relies on HomeXdActivity.linkListener also being a DeeplinkHelper.LinkListener; any
        // other type makes this cast throw.
        DeeplinkHelper.manageUrlScheme(activity, scheme, HomeXdActivity.linkListener as DeeplinkHelper.LinkListener, false, false)
    }

    override fun displayError() {
        // NA
    }

    /**
     * fonction de refresh des publicités
     */
    private fun refreshPaveAds() {
        adapter?.let {
            // Each pave holder is refreshed and then the whole list is redrawn once.
            for (holder in it.paveViewHolders) {
                holder.refresh()
            }
            it.notifyDataSetChanged()
        }
    }

    /**
     * Refreshes the ads for every child currently laid out in the list
     */
    fun refreshVisibleAds() {
        if (_binding != null) {
            binding.rvALaUne.layoutManager?.let { layoutManager ->
                for (i in 0 until layoutManager.childCount) {
                    // Each laid-out child calls refreshVisiblePave, which ignores the child and
                    // refreshes every pave holder, so with four visible children the full refresh
                    // runs four times.
                    layoutManager.getChildAt(i)?.let { refreshVisiblePave(it) }
                }
            }
        }
    }

    private fun refreshVisiblePave(child: View) {
        refreshPaveAds()
    }

    private fun refreshOutbrainAds() {
        adapter?.let { adapter ->
            var i = 0
            // The position index starts at 0 and rises by one for each advertising entry in
            // adapter order, and it is passed with that entry's outbrainId.
            for (une in adapter.getAdvertisings()) {
                // TODO verify what we should use as article referenceUrl
                OutbrainManager.fetchRecommendations("https://www.publisher.example", une.outbrainId, i)
                i++
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * fonction qui gere les visibilités de la trackList
     */
    private fun initTrackListImage() {
        binding.headerALaUne.binding.btnHeaderHeadphone.visibility = getTrackListImageVisibility()
    }

    private fun initTvSabonner() {
        val subscribeButton = binding.headerALaUne.binding.btnHeaderSubscribe
        // The subscribe button appears only when remote config enables premium offers and the
        // profile is not premium; otherwise it is gone and keeps no listener from this call.
        if (FirebaseRC.premiumConfig.isPremiumOffers() && !ProfileManager.isPremium()) {
            subscribeButton.visibility = View.VISIBLE
            subscribeButton.setText(R.string.sabonner)
            subscribeButton.setOnClickListener {
                // Tags are sent before the offers screen opens, with HomeXdActivity passed as its
                // entry point.
                handleTagging()
                val launchIntent = Intent(requireContext(), LandingPageOffers::class.java)
                launchIntent.putExtra("ENTRY_POINT", HomeXdActivity::class.java)
                requireContext().startActivity(launchIntent)
            }
        } else {
            subscribeButton.visibility = View.GONE
        }
    }

    private fun handleTagging() {
        Xiti.sendAutoPromo(11)
        Xiti.sendAction("abonnement::#subscribe_home_header#", 101)
        BatchManager.sendEvent("clicked_subscribe_HP")
        SelligentManager.sendEvent(Hashtable<String, String>().apply { put("USER_ACTION_ID", "10") })
    }

    fun getDataFromServer(showRefreshLoader: Boolean) {
        // The flag is the inverse of the argument: the swipe listener passes false, which marks
        // the load as a swipe refresh.
        isFromSwipeToRefresh = !showRefreshLoader

        aLaUneViewModel.fetchData()
    }

    private fun createAdapter() {
        // The device type is checked once here and again in initAdapter, so the adapter kind and
        // its layout manager always match.
        adapter = if (DeviceManager.isTablet()) TabletALaUneAdapter() else MobileALaUneAdapter()
    }

    fun sendXitiTag() {
        Xiti.sendScreenList(0, "a-la-une", "", "home")
    }

    /**
     * fonction de remonter au top
     */
    fun scrollToTop() {
        if (_binding != null)
            binding.rvALaUne.smoothScrollToPosition(0)
    }

    /**
     * Fonctions de gestion du RecyclerView
     */

    private fun initAdapter() {

        // The layout manager is set before the adapter, and a sticky-header decoration tied to the
        // adapter is added to each new RecyclerView.
        if (DeviceManager.isTablet()) initRecyclerViewLayoutManagerForTablet() else initRecyclerViewLayoutManagerForSmartphone()
        adapter?.let {
            binding.rvALaUne.adapter = it
            binding.rvALaUne.addItemDecoration(StickyHeaderItemDecoration(it))
        }
    }

    private fun initRecyclerViewLayoutManagerForSmartphone() {
        val linearLayoutManager = PreCachingLayoutManager(requireContext())
        // Laying out one extra screen height lets rows beyond the viewport be built ahead of
        // scrolling.
        linearLayoutManager.extraLayoutSpace = UITools.getScreenHeight(requireContext())
        binding.rvALaUne.layoutManager = linearLayoutManager
    }

    private fun initRecyclerViewLayoutManagerForTablet() {
        // Tablets use 2 columns in portrait and 3 in any other orientation.
        val layoutManager: PreCachingGridLayoutManager = if (requireContext().resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            initLayoutManager(2)
        else
            initLayoutManager(3)
        binding.rvALaUne.layoutManager = layoutManager
    }

    private fun initLayoutManager(spanCount: Int): PreCachingGridLayoutManager {
        val layoutManager = PreCachingGridLayoutManager(requireContext(), spanCount)
        layoutManager.extraLayoutSpace = UITools.getScreenHeight(requireContext())

        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Listed view types span the whole row and others take one cell; with 3 columns,
                // type 8 gets 3 and type 5 gets 1, and with no adapter every item gets 1.
                adapter?.let {
                    val viewType = it.getItemViewType(position)
                    // These view types take the full row width
                    return when (viewType) {
                        0, 8, 25, 21, 27, 101, 104, 102, 31, 32, 33
                         -> {
                            spanCount
                        }
                        else -> {
                            1
                        }
                    }
                }
                return 1
            }
        }
        return layoutManager
    }

    private fun initListeners() {
        binding.swipeContainer.setOnRefreshListener {
            // When the view model refuses a new request, the spinner is stopped at once instead of
            // waiting for data that will not come.
            if (aLaUneViewModel.availableForRequest())
                getDataFromServer(false)
            else binding.swipeContainer.isRefreshing = false
        }
        binding.headerALaUne.binding.btnHeaderHeadphone.setOnClickListener {
            // The headphone button sends its tag and tracking event before
            // TrackListActivity.newInstance starts the track list.
            SelligentManager.sendEvent(Hashtable<String, String>().apply { put("USER_ACTION_ID", "4") })
            handleTrackListEntryPointTagging()
            TrackListActivity.newInstance(requireContext())
        }
    }

    private fun handleTrackListEntryPointTagging() {
        Xiti.sendAction("entree_tab_tracklist", null)
    }

    companion object {
        fun newInstance(): ALaUneFragment {
            return ALaUneFragment()
        }
    }

    //region variables

    private val mList = ArrayList<BlockALaUne>()

    //endregion
}
