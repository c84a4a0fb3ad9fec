/*
 * Hosts the page reader for one issue. newIntent builds a ReaderSession from the caller's settings
 * and repositories and packs it into the launch intent's extras, along with an optional cover
 * image url and aspect ratio. onCreate starts the PDF SDK, stopping behind a dialog if that fails,
 * and on first creation adds a ReaderFragment seeded with the cover values. Back presses are
 * routed by the type of fragment in the container, and results from launched activities can scroll
 * that fragment. When the activity finishes for good, the tile loader is released and the shared
 * log holder is cleared.
 */
package com.evdarix.onereader.feature

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.commitNow
import androidx.lifecycle.lifecycleScope
import com.evdarix.onereader.data.session.ReaderListener
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.data.session.ReaderSessionBinder
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.databinding.OneReaderActivityBinding
import com.evdarix.onereader.feature.search.SearchProvider
import com.evdarix.onereader.repository.PageAdRepository
import com.evdarix.onereader.repository.ProductRepository
import com.evdarix.onereader.utils.AppLogHolder
import com.evdarix.onereader.utils.Logger
import com.evdarix.onereader.utils.SdkInitException
import evdarix.milibrisreader.AdvertFragment
import evdarix.milibrisreader.BackPressHandler
import evdarix.milibrisreader.BaseReaderActivity
import evdarix.milibrisreader.DialogClickListener
import evdarix.milibrisreader.EdgeToEdgeHelper
import evdarix.milibrisreader.IdRes
import evdarix.milibrisreader.PdfSdkInitializer
import evdarix.milibrisreader.PdfTileLoader
import evdarix.milibrisreader.ReaderFragment
import evdarix.milibrisreader.ReaderSessionLauncher
import evdarix.milibrisreader.SummaryFragment
import kotlinx.coroutines.launch

class OneReaderActivity : BaseReaderActivity() {

    lateinit var binding: OneReaderActivityBinding
    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the activity reaches STARTED.
     */
    val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // An article closed with RESULT_OK and an article index scrolls the reader to that
            // article's first page (page 0 when the index is unknown).
            val articleIndex = result.data?.getIntExtra(ARTICLE_INDEX, -1) ?: -1
            val readerFragment = supportFragmentManager.findFragmentById(IdRes.oneReaderContainer) as? ReaderFragment
            if (result.resultCode == RESULT_OK && articleIndex >= 0 && readerFragment != null) {
                // getOrNull makes an index past the end of the list, or a missing viewModel, fall
                // back to page 0 instead of throwing; for example, index 2 whose article starts on
                // page 14 scrolls to 14.
                readerFragment.scrollToPosition(readerFragment.viewModel?.articles?.getOrNull(articleIndex)?.firstPage ?: 0, false)
            }
        }

    override fun onBackPressed() {
        val currentFragment = supportFragmentManager.findFragmentById(IdRes.oneReaderContainer)
        // The fragment currently in the container decides what back does.
        if (currentFragment is AdvertFragment) {
            // An advert is dismissed by popping the back stack, so the activity stays open.
            supportFragmentManager.popBackStack()
        } else if (currentFragment is BackPressHandler) {
            // handleBack runs before the default back behaviour; a coroutine then shows a
            // ReaderSessionLauncher for the current session, if one exists.
            currentFragment.handleBack()
            super.onBackPressed()
            lifecycleScope.launch { readerSession?.let { ReaderSessionLauncher(it).show(supportFragmentManager) } }
        } else if (currentFragment is SummaryFragment) {
            // The default behaviour runs only when the summary fragment's onBackPressed returns
            // false.
            if (!currentFragment.onBackPressed()) {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    companion object {

        @JvmStatic
        fun newIntent(
            context: Context,
            readerSettings: ReaderSettings,
            productRepository: ProductRepository,
            readerListener: ReaderListener?,
            pageAdRepository: PageAdRepository? = null,
            searchProvider: SearchProvider? = null,
            logger: Logger? = null,
            sharedElementImageUrl: String? = null,
            sharedElementRatio: Float? = null
        ): Intent {
            // A new session is created on each call from the caller's objects, then stored in the
            // intent through ReaderSessionBinder.
            val readerSession = ReaderSession(
                context = context,
                productRepository = productRepository,
                settings = readerSettings,
                pageAdRepository = pageAdRepository,
                readerListener = readerListener,
                searchProvider = searchProvider,
                logger = logger
            )
            val intent = Intent(context, OneReaderActivity::class.java).apply {
                putExtras(ReaderSessionBinder.from(readerSession))
                // Null url or ratio values are written as null extras; onCreate reads the ratio
                // with as? Float, so an absent or null ratio becomes null.
                putExtra(READER_SHARED_IMAGE_URL_KEY, sharedElementImageUrl)
                putExtra(READER_SHARED_IMAGE_RATIO, sharedElementRatio)
            }
            return intent
        }

        /**
         * Result extra that holds the index of the article to scroll to.
         */
        const val ARTICLE_INDEX = "articleIndex"
        const val READER_SHARED_IMAGE_URL_KEY = "readerSharedBitmapKey"
        const val READER_SHARED_IMAGE_RATIO = "readerSharedBitmapRatio"
        const val SHARED_ELEMENT_TRANSITION_NAME = "oneReaderImageTransition"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        EdgeToEdgeHelper.enable(this)
        super.onCreate(savedInstanceState)
        // isNavigationBarContrastEnforced exists only from API 29. Turning it off stops the system
        // from drawing a scrim behind the navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }
        binding = OneReaderActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // If initialisation fails, a non-cancelable dialog shows the error message, and the early
        // return leaves the container empty.
        try {
            PdfSdkInitializer.init(this)
        } catch (error: SdkInitException) {
            val dialog = AlertDialog.Builder(this)
            dialog
                .setTitle("Sample Viewer Toolkit")
                .setMessage(error.message)
                .setPositiveButton(android.R.string.ok, DialogClickListener(this, 0))
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_info)
                .show()
            return
        }
        val sharedBitmapUrl = intent.extras?.getString(READER_SHARED_IMAGE_URL_KEY)
        val sharedBitmapRatio: Float? = intent.extras?.get(READER_SHARED_IMAGE_RATIO) as? Float
        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would create a duplicate.
        if (savedInstanceState == null) {
            // Holds the activity's enter transition until startPostponedEnterTransition is called.
            postponeEnterTransition()
            val readerFragment = ReaderFragment()
            readerFragment.apply {
                coverAspectRatio = sharedBitmapRatio
                coverImageUrl = sharedBitmapUrl
            }
            // commitNow attaches the fragment synchronously, so findFragmentById in onBackPressed
            // and resultLauncher can find it right away.
            supportFragmentManager.commitNow {
                add(IdRes.oneReaderContainer, readerFragment, ReaderFragment::class.java.name)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // isFinishing is false during configuration changes, so the tile loader and holder survive
        // rotation and are cleared only on a real close.
        if (isFinishing) {
            PdfTileLoader.instance.release(this)
            // Drop the shared holder state once the reader is closed for good
            synchronized(AppLogHolder.lock) {
                AppLogHolder.instance = null
            }
            return
        }
    }
}
