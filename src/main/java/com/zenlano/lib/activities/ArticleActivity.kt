/*
 * Shows a single article inside a OneArticleFragment, reading the article and its launch flags
 * from the intent extras. onCreate first attaches the billing observers, then inflates the layout,
 * runs init to read the extras, set up the toolbar and register with Pulsar for audio download
 * states, and finally adds the fragment. mArticle feeds the fragment, the toolbar menu and the
 * bookmark actions, while entryPoint decides where back and home navigation lead.
 * activityIsVisible, toggled in onResume and onPause, stops audio error dialogs from appearing
 * while the screen is in the background.
 */
package com.zenlano.lib.activities

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.valredex.xpraudio.downloadaudio.model.DownloadAudioState
import com.valredex.xpraudio.downloadaudio.observable.DownloadAudioStateObservable
import com.valredex.xpraudio.pulsar.Pulsar
import com.valredex.xprbilling.LocalPurchase
import com.valredex.xprbilling.XPRBilling
import com.zenlano.lib.ArticleActions
import com.zenlano.lib.DeviceManager
import com.zenlano.lib.R
import com.zenlano.lib.adapters.ArticleAdapter
import com.zenlano.lib.databinding.ActivityArticleBinding
import com.zenlano.lib.fragments.FontSizeChangerDialogFragment
import com.zenlano.lib.fragments.OneArticleFragment
import com.zenlano.lib.managers.ArticleBottomBarManager
import com.zenlano.lib.managers.BookmarkManager
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.managers.firebase.CrashlyticsManager
import com.zenlano.lib.objects.Article
import com.zenlano.lib.objects.OfferItem
import com.zenlano.lib.tools.HtmlParser
import com.zenlano.lib.tools.Utils
import com.zenlano.lib.tools.displayDialog
import com.zenlano.lib.tools.displayNoGoogleAccountSnackBar
import com.zenlano.lib.tools.displayNoInternetAlertDialog
import com.zenlano.lib.viewmodels.BillingViewModel
import java.util.Observable
import java.util.Observer
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Activity to display an article to read
 */
class ArticleActivity : AppCompatActivity(), Observer {

    /**
     * Read from the "from_push" extra and handed to OneArticleFragment.newInstance when the
     * fragment is first created.
     */
    private var fromPush = false
    private var fromWidget = false
    /**
     * Stays null when the intent has no ARG_ARTICLE extra; then no fragment is added and the menu
     * handlers do nothing.
     */
    private var mArticle: Article? = null
    /**
     * Class taken from the "ENTRY_POINT" extra; when set, back and home navigation open it instead
     * of simply finishing.
     */
    private var entryPoint: Class<*>? = null

    var bottomBarManager: ArticleBottomBarManager? = null

    lateinit var binding : ActivityArticleBinding

    /**
     * Either the fragment restored by the FragmentManager under ARG_FRAGMENT_ARTICLE or a newly
     * created one.
     */
    var articleFragment: Fragment? = null

    val articleActions = ArticleActions()

    val billingViewModel: BillingViewModel by viewModel()

    /**
     * Rebuilt from scratch on each paywall emission and returned as-is by getOffers.
     */
    private val offerItems = mutableListOf<OfferItem>()

    /**
     * True only between onResume and onPause; update checks it before showing download error
     * dialogs.
     */
    private var activityIsVisible = false

    /**
     * Passed into every ArticleBottomBarManager built in onResume; both callbacks are empty.
     */
    private val bottomBarCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Unused Method
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // Unused Method
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before binding is inflated; LiveData delivers values only once the activity
        // is started, so binding exists when the ERROR branch uses it.
        setupObservers()

        binding= ActivityArticleBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must run before createFragmentArticleIfNeeded, because init fills mArticle through
        // getArguments.
        init()
        mArticle?.let {
            CrashlyticsManager.log("Open article ${it.id}")
        }
        createFragmentArticleIfNeeded()
    }

    override fun onDestroy() {
        // Removes the observer added in init so Pulsar stops calling update on a destroyed
        // activity.
        Pulsar.deleteDownloadAudioStateObserver(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        activityIsVisible = true
        // Each profile emission rebuilds the bottom bar manager; onPause removes this observer, so
        // repeated resumes do not add a second one.
        ProfileManager.profileLiveData.observe(this) {
            bottomBarManager = ArticleBottomBarManager(this, bottomBarCallback)
            bottomBarManager?.initBottomBar()
        }
    }

    override fun onPause() {
        super.onPause()
        activityIsVisible = false
        ProfileManager.profileLiveData.removeObservers(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            // Only the presence of the extra matters, not its value, when an existing instance
            // receives a new intent.
            if (it.hasExtra("HAS_TO_CLOSE")) {
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // CLEAR_TOP brings back an existing entry point instance and clears the activities above
        // it, then this one finishes.
        if (entryPoint != null) {
            val openEntryPointClassIntent = Intent(this, entryPoint)
            openEntryPointClassIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(openEntryPointClassIntent)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Screen metrics are recomputed before the fragment reacts to the new configuration.
        DeviceManager.initScreen(this)
        (articleFragment as OneArticleFragment?)?.configChanged()

    }

    /**
     * Get the article fragment's ArticleAdapter
     */
    fun getFragmentAdapter(): ArticleAdapter? {
        // Null when no fragment exists or when it is not a OneArticleFragment.
        return oneArticleFragment?.articleAdapter
    }

    fun getCurrentArticle()= mArticle

    /**
     * Get list of dynamic offers after got paywall from billingViewModel
     */
    fun getOffers() = offerItems

    // -- Init methods --

    private fun init() {
        // Order matters: the screen setup comes first, and setVars must fill mArticle before the
        // toolbar menu and the fragment read it.
        Utils.lockScreen(this)
        DeviceManager.initScreen(this)

        articleActions.setActivity(this)

        setVars()
        initToolbar()
        Pulsar.addDownloadAudioStateObserver(this)
    }

    private fun setVars() {
        // Any extra that is missing or not a Class becomes null through the safe cast.
        entryPoint = intent.extras?.get("ENTRY_POINT") as? Class<*>

        // The shared HtmlParser flag is reset to false before this article's fragment is created.
        HtmlParser.isDropCapAdded = false
        getArguments()
    }

    private val oneArticleFragment
        get() = articleFragment as? OneArticleFragment

    private val article
        get() = mArticle

    private fun getArguments() {
        // Null when the extra is absent, which leaves the whole screen without content.
        mArticle = intent.extras?.getParcelable(ARG_ARTICLE)
        fromPush = intent.getBooleanExtra("from_push",false)
        fromWidget = intent.getBooleanExtra(ARG_FROM_WIDGET, false)
    }

    private fun createFragmentArticleIfNeeded() {
        mArticle?.let {
            // After a configuration change the FragmentManager restores the fragment, so looking
            // it up by tag first avoids adding a second copy.
            articleFragment = supportFragmentManager.findFragmentByTag(ARG_FRAGMENT_ARTICLE)
            if (articleFragment == null) {
                articleFragment = OneArticleFragment.newInstance(it, fromPush)
                val transaction = supportFragmentManager.beginTransaction()
                transaction.add(
                    R.id.container_article_fragment,
                    articleFragment as OneArticleFragment,
                    ARG_FRAGMENT_ARTICLE
                ).commit()
            }
        }
    }

    private fun setupObservers() {
        billingViewModel.paywallLiveData.observe(this) {
            // For offers [a, b, c] the list becomes three OfferItems, and only the one built from
            // a has isSelected set.
            offerItems.clear()
            it.offers.forEachIndexed { index, item ->
                if (index == 0) {
                    offerItems.add(OfferItem(item).also { it.isSelected = true })
                } else {
                    offerItems.add(OfferItem(item))
                }
            }
        }
        // The fetch starts only after the paywall observer above is attached.
        billingViewModel.getPaywallFromFirebase()
        billingViewModel.billingFlowState.observe(this) {
            when (it) {
                BillingViewModel.BillingFlowState.FINISHED -> {
                    billingViewModel.acknowledgePurchasesIfNeeded()

                    handleBillingResult(
                        XPRBilling.getLocalPurchases(),
                        mArticle?.title
                    )
                }
                BillingViewModel.BillingFlowState.ERROR -> {
                    // An ERROR while XPRBilling is still in INIT shows the no-Google-account
                    // snackbar; any other ERROR shows a short generic error snackbar.
                    if (XPRBilling.state.value == XPRBilling.STATE.INIT){
                        displayNoGoogleAccountSnackBar(binding.containerArticleFragment)
                    }else{
                        binding.containerArticleFragment.let { view ->
                            Snackbar.make(
                                view,
                                R.string.error_happened,
                                Snackbar.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
                else -> {}
            }
        }
    }

    private fun handleBillingResult(
        localPurchases: List<LocalPurchase>,
        articleTitle: String?
    ) {
        // Tags are sent for the current local purchases before redirectAfterPurchase receives this
        // class and the article title.
        billingViewModel.sendTagsForPurchases(localPurchases)

        billingViewModel.redirectAfterPurchase(
            this,
            ArticleActivity::class.java,
            null,
            articleTitle,
            localPurchases,
        )
    }

    // -- Top Bar Menu --

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.article_toolbar, menu)
        // Sets the bookmark icon as soon as the menu exists, reflecting whether BookmarkManager
        // already holds the article.
        article?.let { setBookmarkItem(it) }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // With no article, every item including home is ignored, and true is still returned, so
        // the click counts as handled.
        article?.let { article ->
            when (item.itemId) {
                android.R.id.home ->{
                    redirectionWhenClose()
                }
                R.id.article_toolbar_bookmark -> handleBookmarkClick()
                R.id.article_toolbar_fontsize -> {
                    val fontSizeChanger = FontSizeChangerDialogFragment.newInstance()
                    fontSizeChanger.show(supportFragmentManager, "FontChanger")
                }
                R.id.article_toolbar_share -> {
                    Utils.share(this, article, false)
                }
                else -> super.onOptionsItemSelected(item)
            }
        }
        return true
    }

    private fun redirectionWhenClose(){
        // Unlike onBackPressed, this starts entryPoint without CLEAR_TOP and leaves this activity
        // open.
        if (entryPoint!= null){
            startActivity(Intent(this, entryPoint))
        }else{
            finish()
        }
    }

    /**
     * Init the Article Toolbar
     */
    private fun initToolbar() {
        // The toolbar becomes the action bar, so the options menu inflated later is toolbar.menu,
        // which setBookmarkItem reads.
        setSupportActionBar(findViewById(R.id.toolbar_article))
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            title = null
        }
    }

    private val toolbar: Toolbar
        get() = findViewById(R.id.toolbar_article)

    private fun setBookmarkItem(selectedArticle: Article) {
        // findItem can return null before the menu is inflated, so the icon changes are null-safe.
        val bookmarkMenuItem = toolbar.menu.findItem(R.id.article_toolbar_bookmark)
        if (BookmarkManager.isExist(selectedArticle))
            bookmarkMenuItem?.setIcon(R.drawable.ic_bookmark_toolbar_red)
        else
            bookmarkMenuItem?.setIcon(R.drawable.ic_bookmark_toolbar)
    }

    private fun handleBookmarkClick() {
        article?.let {
            // Toggles the bookmark from its current state, then reads BookmarkManager again to
            // refresh the icon.
            if (BookmarkManager.isExist(it)) {
                articleActions.removeBookmark(it, toolbar)
            } else {
                articleActions.saveBookmark(it, toolbar)
            }
            setBookmarkItem(it)
        }

    }

    /**
     * Called by Pulsar for audio download states; notifications whose arg is not a
     * DownloadAudioStateObservable are ignored.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg is DownloadAudioStateObservable) {
            if (arg.state == DownloadAudioState.ERROR_LOW_MEMORY && activityIsVisible) {
                // The low-memory dialog is posted to the UI thread and offers a button that opens
                // the internal storage settings.
                runOnUiThread {
                    // Offer to open the storage settings
                    displayDialog(
                        this,
                        R.string.title_dialog_low_memory,
                        R.string.message_dialog_low_memory,
                        R.string.settings,
                        { startActivity(Intent("android.settings.INTERNAL_STORAGE_SETTINGS")) },
                        null,
                        null,
                        true
                    )
                }
            } else if (arg.state == DownloadAudioState.ERROR_NO_INTERNET_CONNECTION && activityIsVisible) {
                // The retry action downloads all audio again, passing TrackListActivity as the
                // class.
                displayNoInternetAlertDialog({ Pulsar.downloadAllAudio(TrackListActivity::class.java) })
            }
        }
    }

    /**
     * Null until the first profile emission after onResume has created the bottom bar manager.
     */
    fun isBottomBarDisplayed() = bottomBarManager?.isBottomSheetBehaviorDisplayed()

    companion object {

        /**
         * Describes the important parcelable argument to send
         */
        const val ARG_ARTICLE = "article"

        // Fragment tag used to find a restored fragment instead of adding a duplicate.
        const val ARG_FRAGMENT_ARTICLE = "arg_fragment_article"

        const val ARG_GROUPEMENT_ID = "groupement_id"

        const val ARG_FROM_WIDGET = "from_widget"

        /**
         * Display the Activity to read an article
         */
        fun displayArticleActivity(
            activity: Activity?,
            article: Article,
            fromPush: Boolean,
            fromWidget: Boolean
        ) {
                // The extras match what getArguments reads; when activity is null, nothing is
                // started.
                val intent = Intent(activity, ArticleActivity::class.java)
                val bundle = Bundle()
                bundle.putParcelable(ARG_ARTICLE, article)
                bundle.putBoolean("from_push",fromPush)
                bundle.putBoolean(ARG_FROM_WIDGET, fromWidget)
                intent.putExtras(bundle)
                activity?.startActivity(intent)
        }
    }
}
