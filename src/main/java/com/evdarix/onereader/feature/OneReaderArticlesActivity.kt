/*
 * Hosts the article-by-article reader. newIntent builds a ReaderSession, without an ad repository
 * or search provider, and stores it in the intent extras together with the starting article
 * position. onCreate reads that position and, on first creation only, adds an
 * ArticlesReaderFragment opened at it. The position is also written to and read from the saved
 * instance state. When the activity finishes for good, the tile loader is released and the shared
 * log holder is cleared.
 */
package com.evdarix.onereader.feature

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.commitNow
import com.evdarix.onereader.data.session.ReaderListener
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.data.session.ReaderSessionBinder
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.databinding.OneReaderActivityBinding
import com.evdarix.onereader.repository.ProductRepository
import com.evdarix.onereader.utils.AppLogHolder
import com.evdarix.onereader.utils.Logger
import evdarix.milibrisreader.ArticlesReaderFragment
import evdarix.milibrisreader.BaseReaderActivity
import evdarix.milibrisreader.EdgeToEdgeHelper
import evdarix.milibrisreader.IdRes
import evdarix.milibrisreader.PdfTileLoader

class OneReaderArticlesActivity : BaseReaderActivity() {

    lateinit var binding: OneReaderActivityBinding
    /**
     * Starting article index: it comes from the intent in onCreate and is replaced by the saved
     * value in onRestoreInstanceState.
     */
    var currentArticlePosition: Int = 0

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // onRestoreInstanceState runs after onCreate, so a saved position overrides the one read
        // from the intent; a missing key gives 0.
        currentArticlePosition = savedInstanceState.getInt(CURRENT_ARTICLE_POSITION, 0)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the current value so the next recreation restores it instead of the launch
        // position.
        outState.putInt(CURRENT_ARTICLE_POSITION, currentArticlePosition)
    }

    companion object {

        @JvmStatic
        fun newIntent(
            context: Context,
            readerSettings: ReaderSettings,
            productRepository: ProductRepository,
            currentPosition: Int,
            readerListener: ReaderListener? = null,
            logger: Logger? = null,
        ): Intent {
            val readerSession = ReaderSession(
                context = context,
                productRepository = productRepository,
                settings = readerSettings,
                readerListener = readerListener,
                logger = logger
            )
            val intent = Intent(context, OneReaderArticlesActivity::class.java).apply {
                putExtras(ReaderSessionBinder.from(readerSession))
                putExtra(CURRENT_ARTICLE_POSITION, currentPosition)
            }
            return intent
        }

        /**
         * The same key names both the launch extra and the saved-state entry.
         */
        private const val CURRENT_ARTICLE_POSITION = "currentArticlePosition"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        EdgeToEdgeHelper.enable(this)
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }
        binding = OneReaderActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Missing extras or a missing key both give 0. For example, newIntent with currentPosition
        // 3 opens the fragment at article 3.
        currentArticlePosition = intent.extras?.getInt(CURRENT_ARTICLE_POSITION) ?: 0
        // On recreation the fragment manager restores the existing fragment, so readerPosition is
        // not set again here.
        if (savedInstanceState == null) {
            val articlePageFragment = ArticlesReaderFragment().apply {
                readerPosition = currentArticlePosition
            }
            supportFragmentManager.commitNow {
                add(
                    IdRes.oneReaderContainer,
                    articlePageFragment,
                    ArticlesReaderFragment::class.java.name
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleanup runs only on a final close, not when the activity is recreated for a
        // configuration change.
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
