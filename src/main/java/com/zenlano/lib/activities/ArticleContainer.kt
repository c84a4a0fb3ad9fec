/*
 * Abstract base activity for a screen that shows one article; subclasses supply the article, the
 * intent arguments, the toolbar and the article fragment. Setup happens in init(): it locks the
 * screen, prepares the device screen, reads extras, configures the toolbar and subscribes to
 * Pulsar's audio download state. onDestroy removes that subscription. onResume and onPause keep a
 * visibility flag, and update() checks it so download error dialogs appear only while the screen
 * is in the foreground. Toolbar menu actions are handled only when getArticle() returns an
 * article.
 */
package com.zenlano.lib.activities

import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.valredex.xpraudio.downloadaudio.model.DownloadAudioState
import com.valredex.xpraudio.downloadaudio.observable.DownloadAudioStateObservable
import com.valredex.xpraudio.pulsar.Pulsar
import com.zenlano.lib.DeviceManager
import com.zenlano.lib.R
import com.zenlano.lib.fragments.OneArticleActions
import com.zenlano.lib.fragments.OneArticleFragment
import com.zenlano.lib.managers.BookmarkManager
import com.zenlano.lib.objects.Article
import com.zenlano.lib.tools.displayDialog
import com.zenlano.lib.tools.displayNoInternetAlertDialog
import com.zenlano.lib.tools.HtmlParser
import com.zenlano.lib.tools.Utils
import java.util.Observable
import java.util.Observer

abstract class ArticleContainer : AppCompatActivity, Observer, ArticleActivityInterface {
    protected var entryPoint: Class<*>? = null
    /**
     * True only between onResume and onPause.
     */
    private var activityIsVisible = false
    var articleActions: OneArticleActions

    constructor() : super() {
        articleActions = OneArticleActions(this)
    }

    /**
     * setVars() runs before initToolbar(), so entryPoint and the subclass's getArguments() are set
     * before the action bar is configured.
     */
    fun init() {
        Utils.lockScreen(this)
        DeviceManager.initScreen(this)
        setVars()
        initToolbar()
        Pulsar.addDownloadAudioStateObserver(this)
    }

    override fun onResume() {
        super.onResume()
        activityIsVisible = true
    }

    override fun onPause() {
        super.onPause()
        activityIsVisible = false
    }

    override fun onDestroy() {
        Pulsar.deleteDownloadAudioStateObserver(this)
        super.onDestroy()
    }

    private fun setVars() {
        // The safe cast leaves entryPoint null when the extra is missing or is not a Class, and
        // the home button then simply finishes.
        entryPoint = (intent.extras?.get("ENTRY_POINT") as? Class<*>)
        // Clears the shared HtmlParser flag each time setup runs, before the subclass reads its
        // arguments.
        HtmlParser.isDropCapAdded = false
        getArguments()
    }

    abstract fun getArguments()

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.article_toolbar, menu)
        // With no article, the menu is still inflated but the bookmark icon keeps its layout
        // default.
        getArticle()?.let {
            setBookmarkItem(menu?.findItem(R.id.article_toolbar_bookmark), it)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // If getArticle() is null, no item is handled, not even home, yet true is still returned,
        // so the click counts as consumed.
        getArticle()?.let { article ->
            when (item.itemId) {
                android.R.id.home -> redirectionWhenClose()
                R.id.article_toolbar_fontsize -> articleActions.onFontSizeClicked()
                R.id.article_toolbar_share -> Utils.share(this, article, false)
                R.id.article_toolbar_bookmark -> articleActions.onBookmarkClicked(article)
                else -> super.onOptionsItemSelected(item)
            }
        }
        return true
    }

    abstract fun getArticle(): Article?

    private fun redirectionWhenClose() {
        // A known entry point is relaunched as a new activity instead of just finishing this one.
        if (entryPoint != null) {
            startActivity(Intent(this, entryPoint))
        } else {
            finish()
        }
    }

    private fun initToolbar() {
        setSupportActionBar(getToolbar())
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeButtonEnabled(true)
            it.title = null
        }
    }


    open fun getToolbar(): Toolbar {
        return findViewById(R.id.toolbar_article)
    }

    private fun setBookmarkItem(item: MenuItem?, article: Article) {
        if (BookmarkManager.isExist(article))
            item?.setIcon(R.drawable.ic_bookmark_toolbar_red)
        else
            item?.setIcon(R.drawable.ic_bookmark_toolbar)
    }

    /**
     * Reacts only to DownloadAudioStateObservable arguments, and only to the low-memory and
     * no-internet states; every other state is ignored.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg is DownloadAudioStateObservable) {
            if (arg.state == DownloadAudioState.ERROR_LOW_MEMORY) {
                // The dialog is posted with runOnUiThread because this callback comes from the
                // observable and may not run on the main thread.
                if (activityIsVisible) runOnUiThread {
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
            } else if (arg.state == DownloadAudioState.ERROR_NO_INTERNET_CONNECTION) {
                // The dialog's action calls Pulsar.downloadAllAudio with TrackListActivity as its
                // target class.
                if (activityIsVisible) displayNoInternetAlertDialog({
                    Pulsar.downloadAllAudio(TrackListActivity::class.java)
                })
            }
        }
    }

    abstract fun getArticleFragment(): OneArticleFragment?


}
