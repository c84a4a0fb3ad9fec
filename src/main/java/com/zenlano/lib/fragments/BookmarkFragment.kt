/*
 * Shows the user's bookmarked articles in a RecyclerView and keeps them in step with
 * BookmarkManager, which it observes from onStart to onDestroy. When the view is created, and on
 * every change notification, it copies the manager's list into BookmarkViewModel. The result comes
 * back through BaseFragment's observer to displayALaUne, which either fills the adapter or shows
 * an empty state. The adapter is created once in onCreate, so it outlives view recreation. It
 * forwards card actions to this fragment only between onResume and onPause.
 */
package com.zenlano.lib.fragments

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.zenlano.lib.DeviceManager
import com.zenlano.lib.R
import com.zenlano.lib.activities.ArticleActivity
import com.zenlano.lib.activities.DiapoActivity
import com.zenlano.lib.activities.TrackListActivity
import com.zenlano.lib.adapters.BaseALaUneAdapter
import com.zenlano.lib.adapters.MobileALaUneAdapter
import com.zenlano.lib.adapters.TabletALaUneAdapter
import com.zenlano.lib.databinding.FragmentBookmarkBinding
import com.zenlano.lib.managers.BookmarkManager
import com.zenlano.lib.managers.SelligentManager
import com.zenlano.lib.managers.precachinglayout.PreCachingGridLayoutManager
import com.zenlano.lib.managers.precachinglayout.PreCachingLayoutManager
import com.zenlano.lib.objects.Article
import com.zenlano.lib.objects.BaseObject
import com.zenlano.lib.objects.BlockALaUne
import com.zenlano.lib.tools.ChromeCustomTabs
import com.zenlano.lib.tools.UITools
import com.zenlano.lib.tools.Utils
import com.zenlano.lib.tools.Xiti
import com.zenlano.lib.tools.trackListImageVisibility
import com.zenlano.lib.viewmodels.BaseViewModel
import com.zenlano.lib.viewmodels.BookmarkViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.Hashtable
import java.util.Observable
import java.util.Observer

/**
 * Bookmark fragment class
 *
 * @constructor Create empty Bookmark fragment
 */
class BookmarkFragment : BaseFragment(), BlockListAdapterClickInterface, Observer {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: FragmentBookmarkBinding? = null
    private val binding
        get() = _binding!!

    // Resolved through Koin's ViewModelStoreOwner extension, not this fragment's getViewModel()
    private val bookmarkViewModel by lazy(mode = LazyThreadSafetyMode.NONE) {
        (this as Fragment).getViewModel<BookmarkViewModel>()
    }
    /**
     * Built in onCreate, before any view exists, so the same instance and its items are reattached
     * to the new RecyclerView in initAdapter after a view is recreated.
     */
    lateinit var adapter: BaseALaUneAdapter

    /**
     * Hands BaseFragment the bookmark view model, so its observers and clearData act on this
     * screen's results.
     */
    override fun getViewModel(): BaseViewModel = bookmarkViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createAdapter()
    }

    override fun onStart() {
        super.onStart()
        // Registered in onStart but removed only in onDestroy, so update can fire while the
        // fragment has no view or is detached; refreshAdapter checks for the detached case.
        BookmarkManager.addObserver(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBookmarkBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * This method is called as soon as the view has been created
     *
     * @param view The created view
     * @param savedInstanceState The saved instance state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAdapter()
        initListener()
        // This only requests blocks from the view model. They are drawn once BaseFragment attaches
        // its observer in onResume, because LiveData hands its latest value to a newly active
        // observer.
        refreshAdapter()
    }

    /**
     * This method is called as soon as the fragment is resumed
     *
     */
    override fun onResume() {
        super.onResume()
        // Card actions reach this fragment only while it is resumed; onPause removes the callback
        // again.
        adapter.setCallback(this)
        binding.headerBookmark.setupLayoutForBookmark()
        initTrackListImage()
    }

    override fun onPause() {
        super.onPause()
        adapter.removeCallback()
    }

    override fun onDestroy() {
        super.onDestroy()
        BookmarkManager.deleteObserver(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Send tag xiti
     *
     */
    fun sendTagXiti() {
        Xiti.sendScreenOther("favoris")
    }

    /**
     * Scroll to top
     *
     */
    fun scrollToTop() {
        // Guards the binding getter, which would throw if this public method were called while no
        // view exists.
        if (_binding != null)
            binding.rvBookmark.smoothScrollToPosition(0)
    }

    private fun createAdapter() {
        // Tablets and phones use different adapter classes, and the choice is fixed for the
        // fragment's lifetime.
        adapter = if (DeviceManager.isTablet()) TabletALaUneAdapter() else MobileALaUneAdapter()
    }

    private fun initAdapter() {
        activity?.let {
            // Tablets get a grid of 2 columns in portrait or 3 in landscape, and phones get a
            // single-column list. Each sets extraLayoutSpace to the screen height.
            val recyclerLayoutManager = when {
                DeviceManager.isTablet() -> {
                    if (it.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        PreCachingGridLayoutManager(it, 2).apply {
                            extraLayoutSpace = UITools.getScreenHeight(it)
                        }
                    } else {
                        PreCachingGridLayoutManager(it, 3).apply {
                            extraLayoutSpace = UITools.getScreenHeight(it)
                        }
                    }
                }
                else -> {
                    PreCachingLayoutManager(it).apply {
                        extraLayoutSpace = UITools.getScreenHeight(it)
                    }
                }
            }
            binding.rvBookmark.layoutManager = recyclerLayoutManager
        }
        // With no activity, no layout manager is set, but the adapter is still attached.
        binding.rvBookmark.adapter = adapter
    }

    private fun initListener() {
        binding.headerBookmark.binding.btnHeaderHeadphone.setOnClickListener {
            context?.let {
                SelligentManager.sendEvent(
                    Hashtable<String, String>().apply { put("USER_ACTION_ID", "4") }
                )

                handleTrackListEntryPointTagging()

                TrackListActivity.newInstance(it)
            }
        }
    }

    private fun handleTrackListEntryPointTagging() {
        Xiti.sendAction("entree_tab_tracklist")
    }

    private fun refreshAdapter() {
        // Without a context the request is skipped; this covers notifications that arrive after
        // the fragment is detached.
        if (context == null)
            return

        val bookmarkList = BookmarkManager.getmBookmarksList()
        // toMutableList gives the view model a new list, so it does not hold the manager's own
        // list instance.
        bookmarkViewModel.createBookmarkList(bookmarkList.toMutableList())
    }

    private fun initTrackListImage() {
        binding.headerBookmark.binding.btnHeaderHeadphone.visibility = trackListImageVisibility
    }

    /**
     * This observer is called when the bookmark list has changed
     *
     * @param o The observable object.
     * @param arg An argument passed to the notifyObservers method.
     */
    override fun update(o: Observable?, arg: Any?) {
        // Ignores which observable fired and its argument; every notification reloads the whole
        // bookmark list.
        refreshAdapter()
    }

    override fun displayALaUne(result: List<BlockALaUne>) {
        // On an empty result the adapter keeps its previous items; only the empty-state views and
        // the list's visibility change.
        if (result.isEmpty()) {
            binding.tvBookmarkEmpty.visibility = View.VISIBLE
            binding.ivBookmarkEmpty.visibility = View.VISIBLE
            binding.tvBookmarkEmptyTitle.visibility = View.VISIBLE
            binding.rvBookmark.visibility = View.GONE
        } else {
            adapter.refresh(result)
            binding.tvBookmarkEmpty.visibility = View.GONE
            binding.ivBookmarkEmpty.visibility = View.GONE
            binding.tvBookmarkEmptyTitle.visibility = View.GONE
            binding.rvBookmark.visibility = View.VISIBLE
        }
    }

    override fun displayError() {}

    /**
     * These card actions have no effect on the bookmark screen.
     */
    override fun clickCard(adapterPosition: Int) {}
    override fun goToGroupement(article: Article?) {}
    override fun goToLandingPage(articleTitle: String) {}
    override fun goToHomeMagazineTab() {}
    override fun goToHomeLeSeptTab() {}
    override fun goToBookmarkTab() {}

    override fun goToArticle(article: Article?) {
        article?.let {
            ArticleActivity.displayArticleActivity(activity, it, false, false)
        }
    }

    /**
     * Remove bookmark from list
     * Show snack bar to notify user of deletion
     * @param article the article to remove from the list
     */
    override fun clickBookmarkArticle(article: BaseObject?) {
        // The snackbar text follows the boolean returned by removeFavoris, and the Selligent tag
        // is sent whether or not the removal succeeded.
        article?.let {

            // Delete article and show corresponding snack bar
            if (BookmarkManager.removeFavoris(requireContext().filesDir, it)) {
                Utils.getSnackbar(binding.rvBookmark, R.string.bookmark_removed_ok, Snackbar.LENGTH_LONG).show()
            } else {
                Utils.getSnackbar(binding.rvBookmark, R.string.bookmark_removed_nok, Snackbar.LENGTH_LONG).show()
            }

            // Tag to Selligent SDK
            SelligentManager.sendBookmarkTag()
        }
    }

    override fun shareArticle(article: BaseObject?) {
        article?.let {
            Utils.share(context, it, false)
        }
    }

    override fun followDeeplink(scheme: String) {}

    override fun goToVideoArticle(article: Article?) {
        article?.let {
            // Video articles open through the same ArticleActivity path as plain articles.
            goToArticle(it)
        }
    }

    override fun goToDiaporamaArticle(article: Article?) {
        article?.let {
            DiapoActivity.displayDiapoActivity(activity, it, false)
        }
    }

    override fun goToChromeCustomTab(url: String?) {
        ChromeCustomTabs.launchStandardTab(
            activity as Activity,
            url
        )
    }

    companion object {
        /**
         * Create a new instance of this fragment.
         *
         * @return A new instance of fragment BookmarkFragment.
         */
        fun newInstance() = BookmarkFragment()
    }
}
