/*
 * Runs one of ten behaviours against the bound receiver, chosen by functionId: toggling article
 * navigation views, moving an article fragment's top and bottom bars, copying a cursor row into
 * ContentValues, notifying registered listeners, forwarding errors, processing screen entries, and
 * handling reader events such as box clicks, print-ratio changes, opening articles and smooth
 * scrolling. Both the receiver and the argument are cast to types that depend on functionId, so a
 * mismatched id and receiver fails with ClassCastException on the first call. Most branches return
 * Unit; branch 2 returns the built ContentValues and branch 5 returns whatever process returns.
 */
package evdarix.milibrisreader

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.evdarix.onereader.R
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.product.ArticleBox
import com.evdarix.onereader.data.product.AudioBox
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.ColumnBox
import com.evdarix.onereader.data.product.ExternalLinkBox
import com.evdarix.onereader.data.product.HTMLBox
import com.evdarix.onereader.data.product.IconBox
import com.evdarix.onereader.data.product.InternalLinkBox
import com.evdarix.onereader.data.product.InternalVideoBox
import com.evdarix.onereader.data.product.MailLinkBox
import com.evdarix.onereader.data.product.SlideShowBox
import com.evdarix.onereader.feature.article.ArticleFragment
import com.evdarix.onereader.feature.article.BaseArticleFragment
import com.evdarix.onereader.feature.image.SlideShowActivity
import com.evdarix.onereader.utils.runOnBGThread
import com.evdarix.onereader.utils.show
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.translateToTop
import com.evdarix.onereader.utils.translateToBottom

import java.util.ArrayList
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Adds functionId to FunctionReferenceImpl so that one class can serve as several function
 * references; the other constructor arguments go to the superclass unchanged.
 */
internal class ReceiverInvoker(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val functionId: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?> {

    /**
     * Any functionId outside 0 to 8 falls to the last branch, which expects a Number position.
     */
    override fun invoke(p1: Any?): Any? {
        val self = receiver
        return when (functionId) {
            0 -> {
                // A null argument is passed on as null rather than being rejected here.
                val visible = p1 as Boolean?
                (self as ArticleFragment).toggleNavViewsVisibility(visible)
                kotlin.Unit
            }

            // Nothing happens unless the toolbar exists and keepsViewAlive is true, and Unit is
            // still returned.
            1 -> {
                val value = p1 as Boolean?
                val fragment = self as BaseArticleFragment

                val view = fragment.toolbar
                if (view != null && fragment.keepsViewAlive) {
                    // A non-null value becomes the new hasPendingAction, and the bars move only
                    // when it differs from the current state, so sending true while already true
                    // does nothing.
                    if (value != null) {
                        if (value != fragment.hasPendingAction) {
                            fragment.hasPendingAction = value
                            // The app bar, the bottom buttons and the other views all take the
                            // updated hasPendingAction, so they stay in step with one another.
                            view.appBar.translateToTop(shouldHide = fragment.hasPendingAction)

                            // The bottom buttons move only when the personalize binding and its
                            // buttons exist; this path passes callback id 4 and the null path
                            // passes 5.
                            fragment.personalizeBinding?.personalizeBottomButtons?.translateToBottom(
                                shouldHide = fragment.hasPendingAction,
                                onValueChange = ArticleFragmentCallback(fragment, 4)
                            )

                            fragment.toggleViewsWithTopAndBottomBar(fragment.hasPendingAction)
                        }
                    } else {
                        // A null value flips the current state, so two null calls in a row return
                        // the bars to where they started.
                        fragment.hasPendingAction = !fragment.hasPendingAction

                        view.appBar.translateToTop(shouldHide = fragment.hasPendingAction)

                        fragment.personalizeBinding?.personalizeBottomButtons?.translateToBottom(
                            shouldHide = fragment.hasPendingAction,
                            onValueChange = ArticleFragmentCallback(fragment, 5)
                        )

                        fragment.toggleViewsWithTopAndBottomBar(fragment.hasPendingAction)
                    }
                }

                kotlin.Unit
            }

            2 -> {
                // Reads only the row the cursor is already positioned on, and does not move the
                // cursor.
                val cursor = p1 as Cursor

                with(self as ContentValuesConverter) {
                    val values = ContentValues()

                    // Each column is stored under its own name, with the getter picked by the type
                    // getType reports for that row.
                    for (i in 0 until cursor.columnCount) {
                        val columnName = cursor.columnNames[i]
                        val type = cursor.getType(i)

                        when (type) {
                            // getDouble keeps the full precision of a double column.
                            android.database.Cursor.FIELD_TYPE_FLOAT -> values.put(
                                columnName,
                                cursor.getDouble(i)
                            )

                            // Integers are read as Long, so values beyond the Int range keep their
                            // full width.
                            android.database.Cursor.FIELD_TYPE_INTEGER -> values.put(
                                columnName,
                                cursor.getLong(i)
                            )

                            // Blobs are copied as byte arrays; every other type, strings included,
                            // is read through getString.
                            android.database.Cursor.FIELD_TYPE_BLOB -> values.put(
                                columnName,
                                cursor.getBlob(i)
                            )

                            else -> values.put(columnName, cursor.getString(i))
                        }
                    }

                    // The filled ContentValues is the value of the with block and so the result of
                    // invoke.
                    values
                }
            }

            3 -> {
                p1 as Set<*>

                with(self as ListenerRegistry) {
                    // Listeners are copied while the lock is held and notified after it is
                    // released, so the lock is not held during callbacks and changes to the
                    // registry do not alter the list being walked.
                    lock.lock()
                    val list = try {
                        listeners.values.toList()
                    } finally {
                        lock.unlock()
                    }

                    // Each registered listener is told of the set
                    val iterator = list.iterator()
                    while (iterator.hasNext()) {
                        (iterator.next() as RegisteredListener).onChanged(p1)
                    }

                    kotlin.Unit
                }
            }

            4 -> {
                // The throwable must be non-null; the cast rejects null before handleError is
                // reached.
                val throwable = p1 as Throwable

                with(self as ErrorHandler) {
                    handleError(throwable)
                }

                kotlin.Unit
            }

            5 -> {
                // Unlike most branches, the result of process is returned as is.
                val screenEntry = p1 as ScreenEntry

                (self as ScreenEntryProcessor).process(screenEntry)
            }

            6 -> {
                val box = p1 as Box

                with(self as ReaderFragment) {
                    // The reader listener hears of every box before it is handled, including
                    // IconBox and ColumnBox, which otherwise do nothing.
                    viewModel?.let {
                        it.readerSession?.readerListener?.onEnrichmentClicked(box)
                    }

                    when (box) {
                        is InternalVideoBox -> {
                            // Video and audio boxes each add a MediaFragment to the container,
                            // differing only in the uri and isVideo; the class name serves as both
                            // tag and back-stack name, so Back removes the fragment again.
                            val activity = requireActivity()
                            val path = box.videoUri
                            val transaction = activity.supportFragmentManager.beginTransaction()
                            val mediaFragment = MediaFragment()
                            mediaFragment.uri = path
                            mediaFragment.isVideo = true
                            transaction.add(R.id.oneReaderContainer, mediaFragment, MediaFragment::class.java.name)
                            transaction.addToBackStack(MediaFragment::class.java.name)
                            // commitAllowingStateLoss lets the transaction go ahead even after the
                            // activity has saved its state.
                            transaction.commitAllowingStateLoss()
                        }

                        is AudioBox -> {
                            val activity = requireActivity()
                            val path = box.audioUri
                            val transaction = activity.supportFragmentManager.beginTransaction()
                            val mediaFragment = MediaFragment()
                            mediaFragment.uri = path
                            mediaFragment.isVideo = false
                            transaction.add(R.id.oneReaderContainer, mediaFragment, MediaFragment::class.java.name)
                            transaction.addToBackStack(MediaFragment::class.java.name)
                            transaction.commitAllowingStateLoss()
                        }

                        is IconBox -> {}
                        is HTMLBox -> {
                            // An HTML box is shown the same way, in an HtmlFragment that holds the
                            // box itself.
                            val activity = requireActivity()
                            val transaction = activity.supportFragmentManager.beginTransaction()
                            val htmlFragment = HtmlFragment()
                            htmlFragment.htmlBox = box
                            transaction.add(R.id.oneReaderContainer, htmlFragment, HtmlFragment::class.java.name)
                            transaction.addToBackStack(HtmlFragment::class.java.name)
                            transaction.commitAllowingStateLoss()
                        }

                        is ExternalLinkBox -> {
                            val activity: Activity = requireActivity()
                            // The box url is opened with a generic VIEW intent, leaving the choice
                            // of app to the system.
                            val intent = Intent("android.intent.action.VIEW")
                            intent.data = Uri.parse(box.url)
                            activity.startActivity(intent)
                        }

                        is MailLinkBox -> {
                            val activity: Activity = requireActivity()
                            // SENDTO with a mailto data Uri limits the choice to mail apps, and
                            // the addresses go in as extras.
                            val intent = Intent(Intent.ACTION_SENDTO)
                            intent.data = Uri.parse("mailto:")
                            // To, cc and bcc are added only when present and non-empty, while
                            // subject and body are added whenever they are non-null, even if
                            // empty.
                            box.to?.takeIf { it.isNotEmpty() }?.let { to ->
                                intent.putExtra(Intent.EXTRA_EMAIL, to)
                            }

                            box.cc?.takeIf { it.isNotEmpty() }?.let { cc ->
                                intent.putExtra(Intent.EXTRA_CC, cc)
                            }

                            box.bcc?.takeIf { it.isNotEmpty() }?.let { bcc ->
                                intent.putExtra(Intent.EXTRA_BCC, bcc)
                            }

                            box.subject?.let { subject ->
                                intent.putExtra(Intent.EXTRA_SUBJECT, subject)
                            }

                            box.body?.let { body ->
                                intent.putExtra(Intent.EXTRA_TEXT, body)
                            }
                            activity.startActivity(intent)
                        }

                        // The link names a page number (from 1); the pages list counts from 0.
                        is InternalLinkBox -> scrollToPosition(box.page - 1, false)
                        is ArticleBox -> openArticle(box.article)
                        is SlideShowBox -> {
                            val activity: Activity = requireActivity()
                            val intent = Intent(activity, SlideShowActivity::class.java)
                            // The image list is copied into a new ArrayList because
                            // putParcelableArrayListExtra accepts only an ArrayList.
                            intent.putParcelableArrayListExtra("slideShowImageListKey", ArrayList(box.imageList as List<Parcelable>))
                            intent.putExtra("titleKey", box.title)
                            intent.putExtra("descriptionKey", box.description)
                            activity.startActivity(intent)
                        }

                        is ColumnBox -> {}
                        else -> throw NoWhenBranchMatchedException()
                    }


                    kotlin.Unit
                }
            }

            7 -> {
                // Any Number is accepted and converted to Float before it is compared.
                val printRatio = (p1 as Number).toFloat()
                with(self as ReaderFragment) {
                    // Without a binding the branch returns Unit at once, and updatePrintButton is
                    // not called.
                    val readerFragmentBinding =
                        binding ?: return kotlin.Unit

                    val imageView = readerFragmentBinding.availableArticlesArrow as AppCompatImageView
                    val textView = readerFragmentBinding.availableArticles as TextView
                    // A ratio of 1.1 or more marks a print as pending, so 1.05 gives false and 1.1
                    // gives true.
                    isPrintPending = printRatio >= 1.1f

                    // The page count falls back to 0 when the view model or its value is null.
                    val pageCount = (viewModel?.pageCount?.value as Int?) ?: 0

                    val isError = pageCount > 0
                    // The indicator shows only when no print is pending and pageCount is positive:
                    // ratio 1.0 with 12 pages shows it, while ratio 1.2, or 0 pages, hides it.
                    if (!isPrintPending && isError) {
                        textView.show()
                        imageView.show()
                    } else {
                        textView.hide()
                        imageView.hide()
                    }

                    // Runs after each show or hide, so the print button follows the newly set
                    // isPrintPending.
                    updatePrintButton()
                }

                kotlin.Unit
            }

            8 -> {
                val article = p1 as IArticle

                with(self as ReaderFragment) {
                    openArticle(article)
                }

                kotlin.Unit
            }

            else -> {
                // The position may be any Number and is truncated to Int.
                val position = (p1 as Number).toInt()

                with(self as ReaderFragment) {
                    // Without a context no scroll is queued, and the branch still returns Unit.
                    val ctx = context ?: return@with

                    // The scroller is built and given its target here, on the calling thread,
                    // before the task is posted to the main looper.
                    val scroller = CenterSmoothScroller(ctx, 3).apply {
                        // The target is set before the task is queued, so it is in place
                        // before the main thread runs it.
                        targetPosition = position
                    }
                    // Scroll failures are ignored.
                    Handler(Looper.getMainLooper()).post { runCatching { articleLayoutManager.startSmoothScroll(scroller) } }
                }

                kotlin.Unit
            }

        }
    }
}
