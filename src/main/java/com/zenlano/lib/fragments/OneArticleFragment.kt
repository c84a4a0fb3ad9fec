/*
 * Shows one article as a list of display elements in a RecyclerView, either alone inside
 * ArticleActivity or as one page of a swipeable pager activity, as chosen by the isInSwipeContext
 * argument. onViewCreated reads the arguments. If the parceled body has no visible text, the view
 * model fetches the full article; reloadArticle then derives the elements and rebuilds the layout
 * manager, adapter and scroll listener. Resume, font-size and profile changes refresh or rebuild
 * the list, and resume also sends the interstitial, Adjust tag and read marking when canSendTags
 * allows. An Outbrain smart feed is attached to the same RecyclerView when OutbrainManager allows
 * it, and its taps go to the host's articleActions.
 */
package com.zenlano.lib.fragments

import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.outbrain.OBSDK.Entities.OBRecommendation
import com.outbrain.OBSDK.Outbrain
import com.outbrain.OBSDK.OutbrainException
import com.outbrain.OBSDK.SmartFeed.OBSmartFeed
import com.outbrain.OBSDK.SmartFeed.OBSmartFeedAdvancedListener
import com.outbrain.OBSDK.SmartFeed.OBSmartFeedListener
import com.zenlano.lib.ArticleActions
import com.zenlano.lib.R
import com.zenlano.lib.activities.ArticleActivity
import com.zenlano.lib.activities.ArticleActivityInterface
import com.zenlano.lib.activities.BaseArticleViewPagerActivity
import com.zenlano.lib.activities.HebdoViewPagerActivity
import com.zenlano.lib.activities.OnZoomAnimationListener
import com.zenlano.lib.activities.ViewPagerArticlesActivity
import com.zenlano.lib.adapters.ArticleAdapter
import com.zenlano.lib.databinding.FragmentOneArticleBinding
import com.zenlano.lib.extensions.setGone
import com.zenlano.lib.extensions.setVisible
import com.zenlano.lib.managers.AdjustManager
import com.zenlano.lib.managers.ConfigurationManager
import com.zenlano.lib.managers.FontManager
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.managers.ReadManager
import com.zenlano.lib.managers.SelligentManager
import com.zenlano.lib.managers.outbrain.OutbrainManager
import com.zenlano.lib.managers.precachinglayout.PreCachingLayoutManager
import com.zenlano.lib.objects.Article
import com.zenlano.lib.objects.ArticleSectioning
import com.zenlano.lib.tools.HtmlParser
import com.zenlano.lib.tools.SharedPrefManager
import com.zenlano.lib.tools.UITools
import com.zenlano.lib.tools.setViewMargins
import com.zenlano.lib.viewmodels.ArticleViewModel
import java.util.Hashtable
import org.jsoup.Jsoup
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Expects arguments built by newInstance. The host must be a BaseArticleViewPagerActivity in swipe
 * context and an ArticleActivity otherwise, because createAdapter casts the activity without
 * checking.
 */
class OneArticleFragment : Fragment() {
    private val viewModel: ArticleViewModel by viewModel()
    private var mArticle: Article? = null
    /**
     * Scroll distance in pixels past which a pager page zooms in: a third of the screen height, so
     * 800 on a 2400-pixel screen.
     */
    private var offset = 0
    /**
     * Running sum of vertical scroll deltas since the last initUI or resetScrollPosition, used as
     * the list's scroll depth.
     */
    private var mTotalScrolled = 0
    private var mCallback: ArticleActivityInterface? = null
    private var mFromPush = false
    private var isInSwipeContext = false
    private var mgroupementId: String? = null
    /**
     * Elements derived by the view model from the article; they feed the adapter in initUI and
     * configChanged.
     */
    private var elements: ArrayList<ArticleSectioning.Element> = arrayListOf()
    private var _binding: FragmentOneArticleBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    val binding get() = _binding!!
    private var obSmartFeed: OBSmartFeed? = null
    private var isZoomedIn = false
    private var onZoomAnimationListener: OnZoomAnimationListener? = null
    private lateinit var articleActions: ArticleActions
    /**
     * Position passed to newInstance; compared with the pager's currentPosition and the shared
     * prevIndex in canSendTags.
     */
    private var index = -1
    private var positionInVP = -1
    var articleAdapter: ArticleAdapter? = null
    private var mArticleToDisplay: Article? = null
    /**
     * Body before the drop cap is added, so every reload applies addDropCap to the original text
     * rather than to an already modified body.
     */
    private var rawBody: String? = null
    private var isFragmentSwiped = false
    /**
     * Kept so initUI can remove the previous listener before adding a new one; otherwise each
     * rebuild would count every dy again.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentOneArticleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWithArgs()
        // On each font-size change, clears HtmlParser's drop-cap flag before the adapter
        // refreshes, then nudges the list by a pixel.
        FontManager.fontSize.observe(viewLifecycleOwner) {
            HtmlParser.isDropCapAdded = false
            articleAdapter?.refreshFontSize()
            hackForOutbrainPieceOfShit()
        }
        // A body that parses to no visible text is treated as incomplete and fetched in full.
        // Otherwise the list is built when reloadArticle runs from the ProfileManager observer
        // registered in onResume.
        if (mArticle != null && Jsoup.parse(mArticle!!.body).body().text().isEmpty()
        ) {
            binding.progressbar.setVisible()
            getFullArticle()
        }
        // The action id is always sent; the article fields are added only when an article was
        // parsed from the arguments.
        val tag = Hashtable<String, String?>()
        tag["USER_ACTION_ID"] = "6"
        if (mArticle != null) {
            tag["ARTICLE_ID"] = mArticle!!.id
            tag["PAID_ARTICLE"] = if (mArticle!!.premium) "1" else "0"
            tag["APPETENCE"] = mArticle!!.appetence
        }
        SelligentManager.sendEvent(tag)
    }

    override fun onPause() {
        super.onPause()
        // Stores this page's index in the shared prevIndex, so canSendTags stays false for that
        // index until another page records a different one.
        prevIndex = index
        // Removes the observer added in onResume; without this, each resume would stack another
        // reload observer.
        ProfileManager.profileLiveData.removeObservers(viewLifecycleOwner)
    }

    override fun onDetach() {
        super.onDetach()
        mCallback = null
    }

    override fun onResume() {
        super.onResume()
        if (mArticle != null) {
            // Runs before prevIndex is updated below, so this check and the one inside
            // requestInterstitialAndSendAdjustTag give the same answer.
            requestInterstitialAndSendAdjustTag(mArticle!!)
            if (canSendTags()) {
                mCallback?.hideArrows()
                setRead(mArticle!!)
                prevIndex = index
            }
        }
        // LiveData delivers its current value, if it has one, to a new observer, so every resume
        // reloads the article once.
        ProfileManager.profileLiveData.observe(viewLifecycleOwner) {
            reloadArticle()
            hackForOutbrainPieceOfShit()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun getFullArticle() {
        if (mArticle == null) return
        val article = mArticle!!
        // The observer is registered before getData so the fetched article is not missed.
        viewModel.articleLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                // In a pager, writes the full article back into the HebdoViewPagerActivity list at
                // the position equal to the incomplete one, so the pager keeps the loaded version.
                if (isInSwipeContext) {
                    val act = activity as? HebdoViewPagerActivity
                    act?.list?.let { list ->
                        val index = list.indexOf(article)
                        list[index] = it
                    }
                }
                mArticle = it
                // Cleared so reloadArticle takes the new body as the source for the drop cap.
                rawBody = null
                reloadArticle()
            }
        }
        viewModel.getData(article)
    }

    private fun createLayoutManager() {
        context?.let {
            // Asks PreCachingLayoutManager for three screen heights of extra layout, for example
            // 7200 pixels on a 2400-pixel screen.
            binding.rvArticle.layoutManager = PreCachingLayoutManager(it, UITools.getScreenHeight(it) * 3)
        }
        // These view types are never recycled
        binding.rvArticle.recycledViewPool.setMaxRecycledViews(6, 0)
        binding.rvArticle.recycledViewPool.setMaxRecycledViews(13, 0)
    }

    private fun createAdapter(article: Article) {
        activity?.let {
            // Both the actions and the offers come from the host; an unexpected host type throws
            // ClassCastException here.
            articleActions = if (isInSwipeContext)
                (activity as BaseArticleViewPagerActivity).articleActions
            else
                (activity as ArticleActivity).articleActions
            val offers = if (isInSwipeContext)
                (activity as BaseArticleViewPagerActivity).getOffers()
            else
                (activity as ArticleActivity).getOffers()
            val adapter = ArticleAdapter(articleActions, article, offers)
            adapter.setGroupementId(mgroupementId)
            // The feed is bound to rvArticle before the adapter is attached. The returned feed is
            // not needed here because setupOutbrain also stores it in obSmartFeed.
            setupOutbrain(adapter, article.url)
            articleAdapter = adapter

            binding.rvArticle.adapter = articleAdapter
        }
    }

    private fun initWithArgs() {
        if (arguments != null) {
            mArticle = arguments?.getParcelable(ARG_ARTICLE)
            mFromPush = arguments?.getBoolean("from_push") ?: false
            isInSwipeContext = arguments?.getBoolean(ARG_IS_IN_SWIPE_CONTEXT) ?: false
            index = arguments?.getInt(ARG_INDEX, -1) ?: -1
            positionInVP = arguments?.getInt(ARG_POSITION_IN_VP) ?: -1
            context?.let {
                // Needs a context; without one, offset stays 0 and any downward scroll in a pager
                // zooms in.
                offset = UITools.getScreenHeight(it) / 3
            }
        }
        if (mArticle == null) return
        // Only prepares the groupement id, the image URL and the last-article preference; the list
        // itself is built later by reloadArticle.
        finishInit(mArticle!!)
        if (!isInSwipeContext) { // Offsets the article container by the action bar height
            val tv = TypedValue()
            if (requireActivity().theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                // Converts the theme's action bar size to pixels, for example 56dp at density 3
                // gives 168 pixels as the top margin.
                val actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
                val params: ConstraintLayout.LayoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT
                )
                params.setMargins(0, actionBarHeight, 0, 0)
                binding.clArticleContainer.layoutParams = params
            }
        }
    }

    /**
     * Re-sends the current elements without recomputing them from the article.
     */
    fun configChanged() {
        if (mArticle == null) return
        articleAdapter?.refreshArticle(elements)
    }

    private fun reloadArticle() {
        mArticle?.let {
            // The original body is captured on the first reload only. After that, the body always
            // becomes addDropCap of that saved text, so reloading twice does not add a second drop
            // cap.
            if (rawBody.isNullOrBlank()) rawBody = it.body
            it.body = HtmlParser.addDropCap(rawBody!!)
            // The order matters: setupValues computes elements, and initUI builds the adapter from
            // them.
            finishInit(it)
            setupValues(it)
            initUI()
            binding.progressbar.setGone()
        }
    }

    private fun setupValues(article: Article) {
        elements = viewModel.getElementToDisplay(article)
        mArticleToDisplay = article.copy()
        viewModel.replaceBodyAndFont(elements)
        // Also reached from onResume; canSendTags decides whether either call sends anything.
        requestInterstitialAndSendAdjustTag(article)
    }

    private fun finishInit(article: Article) {
        if (article.collections.isNotEmpty()) {
            // The first collection's id becomes the groupement id passed to the adapter; with no
            // collections, the previous value is kept.
            mgroupementId = article.collections[0].id
        }
        viewModel.prepareArticleImageUrl(article)
        SharedPrefManager.setLastArticleId(article.id)
    }

    private fun requestInterstitialAndSendAdjustTag(article: Article) {
        if (canSendTags()) {
            viewModel.requestInterstitial(activity)
            val adjustTag = ConfigurationManager.getValue("visited_paid_article")
            // The Adjust tag is sent only when the configuration supplies a value for
            // visited_paid_article.
            if (adjustTag != null) {
                AdjustManager.sendPremiumArticleTag(article.premium, adjustTag)
            }
        }
    }

    /**
     * In a pager this is true only for the current, resumed page whose index differs from the one
     * recorded at the last pause or resume, so swiping back and forth does not resend tags for the
     * same index. Outside a pager it is true only while the fragment is not resumed.
     */
    private fun canSendTags(): Boolean {
        return if (isInSwipeContext) {
            val act = activity as? BaseArticleViewPagerActivity
            if (act != null) {
                (act.currentPosition == index &&
                        isResumed &&
                        prevIndex != index)
            } else {
                false
            }
        } else {
            !isResumed
        }
    }

    private fun initUI() {
        if (mArticle != null) {
            createLayoutManager()
            createAdapter(mArticle!!)
            articleAdapter?.refreshArticle(elements)
        } else {
            // Without an article, only a snackbar is shown and no list or scroll listener is set
            // up.
            Snackbar.make(binding.rvArticle, R.string.article_not_loaded, Snackbar.LENGTH_SHORT).show()
            return
        }
        // In a pager, read marking happens in onResume under canSendTags; outside a pager, it
        // happens on every build.
        if (!isInSwipeContext) setRead(mArticle!!)
        // Reset because the rebuilt adapter starts at the top.
        mTotalScrolled = 0

        binding.rvArticle.setItemViewCacheSize(1024)
        scrollListener?.let { binding.rvArticle.removeOnScrollListener(it) }
        val listener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                mTotalScrolled += dy
                if (isInSwipeContext) {
                    // The isZoomedIn flag limits this to one call per crossing. With an offset of
                    // 800, 801 zooms in, 799 zooms out, and exactly 800 changes nothing.
                    if (mTotalScrolled > offset && !isZoomedIn) {
                        zoomIn()
                    } else if (mTotalScrolled < offset && isZoomedIn) {
                        zoomOut()
                    }
                }
                // Each scroll event asks the host's bottomBarManager whether to show the bottom
                // bar; other host types are skipped.
                activity?.also {
                    val fragment = this@OneArticleFragment
                    if (it is ArticleActivity) {
                        it.bottomBarManager?.displayBottomBarIfNeeded(fragment)
                    } else if (it is HebdoViewPagerActivity) {
                        it.bottomBarManager?.displayBottomBarIfNeeded(fragment)
                    }
                }
            }
        }
        scrollListener = listener
        binding.rvArticle.addOnScrollListener(listener)
    }

    private fun setRead(article: Article) {
        // Skipped when the fragment has no context.
        context?.let { ReadManager.setReadWithDelay(500, it, article) }
    }

    fun setOnZoomAnimationListener(onZoomAnimationListener: OnZoomAnimationListener) {
        this.onZoomAnimationListener = onZoomAnimationListener
    }

    private fun zoomIn() {
        // Zooming, and the flag change, happen only when the fragment's view has a ViewGroup
        // parent.
        val parent = view?.parent as? ViewGroup
        parent?.let {
            isZoomedIn = true
            onZoomAnimationListener?.doZoomedIn(it)
        }
    }

    fun zoomOut() {
        val parent = view?.parent as? ViewGroup
        parent?.let {
            isZoomedIn = false
            onZoomAnimationListener?.doZoomedOut()
        }
    }

    /**
     * Set by ViewPagerArticlesActivity's page transformer once the pages have moved under a swipe.
     */
    fun setIsFragmentSwiped(swiped: Boolean) {
        isFragmentSwiped = swiped
    }

    /**
     * Gives the page holding this article the side margins ViewPagerArticlesActivity's page
     * transformer gives the pages it moves, for the page shown first.
     */
    fun addMargin() {
        (view?.parent as? View)?.let {
            setViewMargins(false, ViewPagerArticlesActivity.MARGIN, ViewPagerArticlesActivity.MARGIN, it)
        }
    }

    fun resetScrollPosition() {
        // Clears isZoomedIn directly, so onZoomAnimationListener is not called from here.
        binding.rvArticle.smoothScrollToPosition(0)
        mTotalScrolled = 0
        isZoomedIn = false
    }

    private fun setupOutbrain(adapter: ArticleAdapter, url: String): OBSmartFeed? {
        // The feed is created only when OutbrainManager allows it for the user's premium status;
        // the SDK is initialised on demand first.
        if (OutbrainManager.isOutbrainAllowed(ProfileManager.isPremium())) {

            if (!OutbrainManager.isInit()) {
                OutbrainManager.forceInit()
            }
            return try {
                // The widget id depends on whether the article is premium. If the feed throws
                // OutbrainException, the error is logged, null is returned and the adapter gets no
                // feed.
                obSmartFeed = OBSmartFeed(
                    url,
                    OutbrainManager.getWidgetId(mArticle?.premium),
                    binding.rvArticle,
                    obSmartFeedListener
                )
                context?.let { obSmartFeed?.setDarkMode(UITools.isNightModeEnabled(it)) }
                adapter.setObSmartFeed(obSmartFeed!!)
                obSmartFeed?.start()
                obSmartFeed
            } catch (e: OutbrainException) {
                Log.w("Outbrain", "Cannot start obSmartFeed: " + e.message)
                null
            }
        } else {
            return null
        }
    }

    /**
     * Each tap opens its URL through the host's articleActions. In a pager, the cast is unchecked;
     * otherwise, a host other than ArticleActivity silently ignores the tap.
     */
    private val obSmartFeedListener = object : OBSmartFeedListener {
        override fun userTappedOnRecommendation(rec: OBRecommendation) {
            activity?.let {
                if (isInSwipeContext) {
                    val act = activity as BaseArticleViewPagerActivity
                    act.articleActions.openLink(Outbrain.getUrl(rec), null)
                } else {
                    val act = activity as? ArticleActivity
                    act?.articleActions?.openLink(Outbrain.getUrl(rec), null)
                }
            }
        }

        override fun userTappedOnAdChoicesIcon(url: String?) {
            activity?.let { activity ->
                if (!url.isNullOrBlank()) {
                    if (isInSwipeContext) {
                        val act = activity as BaseArticleViewPagerActivity
                        act.articleActions.openLink(url, null)
                    } else {
                        val act = activity as? ArticleActivity
                        act?.articleActions?.openLink(url, null)
                    }
                }
            }
        }

        override fun userTappedOnAboutOutbrain() {
            activity?.let {
                if (isInSwipeContext) {
                    val act = activity as BaseArticleViewPagerActivity
                    act.articleActions.openLink(Outbrain.getOutbrainAboutURL(), null)
                } else {
                    val act = activity as? ArticleActivity
                    act?.articleActions?.openLink(Outbrain.getOutbrainAboutURL(), null)
                }
            }
        }

        override fun userTappedOnVideo(url: String?) {
            activity?.let { activity ->
                if (!url.isNullOrBlank()) {
                    if (isInSwipeContext) {
                        val act = activity as BaseArticleViewPagerActivity
                        act.articleActions.openLink(url, null)
                    } else {
                        val act = activity as? ArticleActivity
                        act?.articleActions?.openLink(url, null)
                    }
                }
            }
        }
    }

    /**
     * Reports a playing video whenever any current element has type 21; the other callbacks do
     * nothing.
     */
    private val obSmartFeedAdvancedListener = object : OBSmartFeedAdvancedListener {
        override fun smartfeedIsReadyWithRecs() {
        }

        override fun isVideoCurrentlyPlaying(): Boolean =
            elements.firstOrNull { it.type == 21 } != null

        override fun onOutbrainRecsReceived(recommendations: ArrayList<OBRecommendation>?, widgetId: String?) {
        }
    }

    private fun hackForOutbrainPieceOfShit() {
        // RecyclerView moves its children rather than its own scroll offset, so scrollX and
        // scrollY normally stay 0 and this is a one-pixel vertical scroll, which also fires
        // onScrolled.
        binding.rvArticle.smoothScrollBy(binding.rvArticle.scrollX, binding.rvArticle.scrollY + 1)
    }

    companion object {
        private const val ARG_ARTICLE = "article"
        private const val ARG_POSITION_IN_VP = "index"
        private const val ARG_INDEX = "index"
        private const val ARG_IS_IN_SWIPE_CONTEXT = "isInSwipeContext"

        /**
         * Held in the companion, so one value is shared by every instance; it starts at -1, so the
         * first page with a non-negative index is able to send tags.
         */
        private var prevIndex = -1

        /**
         * Builds the arguments that initWithArgs reads back; index defaults to -1 for use outside
         * a pager.
         */
        fun newInstance(
            article: Article,
            fromPush: Boolean,
            index: Int = -1,
            isInSwipeContext: Boolean = false
        ): OneArticleFragment {
            val fragment = OneArticleFragment()
            val args = Bundle()
            args.putParcelable(ARG_ARTICLE, article)
            args.putBoolean("from_push", fromPush)
            args.putBoolean(ARG_IS_IN_SWIPE_CONTEXT, isInSwipeContext)
            args.putInt(ARG_INDEX, index)
            fragment.arguments = args
            return fragment
        }
    }
}
