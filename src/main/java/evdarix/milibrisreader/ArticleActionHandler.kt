/*
 * Dispatches a two-argument function call by the kind code set at construction, casting the stored
 * receiver and both arguments to the types that kind expects. Kinds 0 and 1 handle article view
 * clicks, 2 and 3 pair two strings, 4 records a crash, 5 checks whether a list position holds a
 * usable item, 6 to 13 read or write SharedPreferences entries, and any other kind migrates a box
 * through the data source. If the receiver or an argument has the wrong type for the kind, a
 * ClassCastException is thrown, so the kind and the bound receiver must match.
 */
package evdarix.milibrisreader

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.content.SharedPreferences
import android.view.View
import android.widget.ImageView

import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.feature.article.ArticleFragment
import com.evdarix.onereader.feature.article.BaseArticleFragment
import com.evdarix.onereader.feature.article.model.ArticleParentIssueModel
import com.evdarix.onereader.feature.image.ZoomableImageFullScreenActivity
import com.evdarix.reader.XmlPdfReaderDataSource
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * kind selects the branch in invoke. receiver, inherited from FunctionReferenceImpl, is the object
 * that branch acts on.
 */
class ArticleActionHandler(arity: Int, receiver: Any?, owner: Class<*>?, name: String?, signature: String?, flags: Int, @JvmField val kind: Int) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when(kind){
            0 -> {
                (receiver as ArticleFragment).onArticleViewClickListener(p1 as View, p2)
                return Unit
            }
            1 -> {
                val fragment = p1 as View
                val articleFragment = receiver as BaseArticleFragment
                // Branches on the clicked view's id. An id not listed here does nothing, and the
                // branch still returns Unit.
                when (fragment.id) {
                    R.id.articleImage, R.id.prime_image -> {
                        val activity: Activity = articleFragment.requireActivity()
                        val iv = fragment as ImageView
                        val url = p2 as String
                        // The view's transition name is set before makeSceneTransitionAnimation,
                        // which maps it to the shared element name used by the started activity.
                        iv.transitionName = "zoomableImageTransition"
                        val options = ActivityOptions
                                .makeSceneTransitionAnimation(activity, iv, "oneReaderImageTransition")
                        val intent = Intent(activity, ZoomableImageFullScreenActivity::class.java)
                        // p2, which must be a String, is passed as the image URL under this key.
                        intent.putExtra("oneReaderImageUrl", url)
                        activity.startActivity(intent, options.toBundle())
                    }
                    R.id.parentConstraint, R.id.openIssue, R.id.issueDescription -> {
                        // Does nothing when viewModel is null. onOpenIssue is skipped when no
                        // reader listener is set.
                        articleFragment.viewModel?.apply {
                            val parentIssue = p2 as ArticleParentIssueModel
                            session.readerListener?.onOpenIssue(parentIssue)
                        }
                    }
                    R.id.next_button -> {
                        articleFragment.articlesRecycler?.let {
                            // Scrolls one past lastIndex. With no viewModel the index falls back
                            // to 0, so the scroll goes to position 1. Example: lastIndex 4 scrolls
                            // to position 5.
                            val nextPos = (articleFragment.viewModel?.lastIndex ?: 0) + 1
                            it.smoothScrollToPosition(nextPos)
                        }
                    }
                }
                return Unit
            }
            2 -> {
                // Only casts. A null or a String is kept, and any other type throws.
                return Pair(p1 as String?, p2 as String?)
            }
            3 -> {
                return Pair(p1 as String?, p2 as String?)
            }
            4 -> {
                val th = p2 as Throwable
                val handler = receiver as CrashReporter

                // Reports the root cause and the first stack frame from the watched package
                val cause = th.cause ?: th
                val entryClass = CrashAttribute(CrashAttributeKey.EXCEPTION_CLASS, cause.javaClass.name, null)
                val feature = CrashAttribute(CrashAttributeKey.FEATURE, handler.metadata.value as String?, null)
                // Picks the first frame whose class name starts with packagePrefix, compared
                // case-sensitively. When no frame matches, an empty string is recorded.
                val stackPackage = CrashAttribute(CrashAttributeKey.ORIGIN_CLASS, cause.stackTrace.firstOrNull {
                        it.className.startsWith(handler.packagePrefix, false)
                    }?.className
                    ?: "",
                    null
                )

                // setOf with several elements keeps insertion order, so the attributes stay in the
                // order listed.
                val exception = setOf(entryClass, feature, stackPackage)

                // The same set is stored as JSON in lastCrash and then posted as an event.
                handler.screenFilter.lastCrash = handler.gson.toJson(exception)
                handler.events.post(FilterItem(exception, false, FilterDefaults.NONE))
                return Unit
            }
            5 -> {
                val connectivity = p1 as ItemSource
                val position = (p2 as Number).toInt()

                // Computes whether the position is a real, enabled item, stores that in the
                // receiver's isFeedList and returns it. Because of the short-circuit, itemAt is
                // never called for a placeholder position.
                val isFeedList = (receiver as FeedListState).run {
                    (!connectivity.isPlaceholder(position) && connectivity.itemAt(position).isEnabled())
                        .also { this.isFeedList = it }
                }

                return isFeedList
            }
            6 -> {
               // Kinds 6 to 11 forward to the typed getter or putter. Numeric defaults are
               // narrowed with toInt or toLong, so a Double 2.7 passed to kind 8 becomes 2.
               return (receiver as SharedPreferences).getBoolean(p1 as String?, p2 as Boolean)
            }
            7 -> {
               // Editor puts return the editor for chaining. Nothing is persisted until commit or
               // apply is called on it.
               return (receiver as SharedPreferences.Editor).putBoolean(p1 as String?, p2 as Boolean)
            }
            8 -> {
               return (receiver as SharedPreferences).getInt(p1 as String?, (p2 as Number).toInt())
            }
            9 -> {
                return (receiver as SharedPreferences.Editor).putInt(p1 as String?, (p2 as Number).toInt())
            }
            10 -> {
                return (receiver as SharedPreferences).getLong(p1 as String?, (p2 as Number).toLong())
            }
            11 -> {
                return (receiver as SharedPreferences.Editor).putLong(p1 as String?, (p2 as Number).toLong())
            }
            12 -> {
                return (receiver as SharedPreferences.Editor).putString(p1 as String?, p2 as String?)
            }
            13 -> {
                return (receiver as SharedPreferences.Editor).putString(p1 as String?, p2 as String?)
            }
            else -> return (receiver as XmlPdfReaderDataSource).migrateBox(p1 as Box, p2)

        }

    }
}
