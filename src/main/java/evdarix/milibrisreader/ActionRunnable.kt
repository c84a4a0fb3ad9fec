/*
 * Dispatches a single deferred action in run, chosen by kind from 0 to 27, with any other value
 * falling through to an Activity action. Each branch casts target to the one type that branch
 * needs, so the creator must pair kind with a matching target, or the cast fails when run
 * executes. Most branches hand the target straight to a static or member call; kinds 8, 11, 12 and
 * 19 do their own work against queues, lists and text views.
 */
package evdarix.milibrisreader

import android.app.Activity
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.batch.android.n0.c
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.google.firebase.firestore.core.TransactionRunner
import com.google.firebase.firestore.util.Util
import io.didomi.sdk.mm
import io.fenteno.billing.web_checkout.WebCheckoutManager
import io.fenteno.views.presentation.containers.VStackView
import tv.teads.sdk.engine.WebViewJsEngine

// Runs one of several deferred UI and SDK callbacks, chosen by kind.
class ActionRunnable(
    val target: Any?,
    val kind: Int,
) : Runnable {
    /**
     * Every call does the same work again; nothing here guards against repeated runs.
     */
    override fun run() {
        when (kind) {
            0 -> (target as TextInputLayout).f.requestLayout()
            1 -> TransactionRunner.b(target as TransactionRunner)
            2 -> UserMetadata.a(target as UserMetadata)
            3 -> Util.d(target as RuntimeException)
            4 -> (target as PendingAction).invoke()
            5 -> VStackView.g(target as VStackView)
            6 -> WebCheckoutManager.a(target as WebCheckoutManager)
            7 -> WebViewJsEngine.e(target as WebViewJsEngine)
            // The worker's queue must be a SerialWorkQueue; a new QueueTask built with the worker
            // and the code 25 is appended to it rather than run here.
            8 -> {
                val worker = target as QueuedWorker
                val queue = worker.queue as WorkQueue
                val task = QueueTask(worker, 25)
                (queue as SerialWorkQueue).enqueue(task)
            }
            9 -> io.didomi.sdk.notice.ctv.a.B(target as ConstraintLayout)
            10 -> io.didomi.sdk.notice.ctv.a.H(target as Button)
            // The layout manager must be a LinearLayoutManager; its first visible position is
            // passed to i0.
            11 -> {
                val recyclerView = target as RecyclerView
                val layoutManager = recyclerView.layoutManager
                recyclerView.i0((layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
            }
            // Nothing happens while the host has no binding or the binding's list is null.
            12 -> {
                val binding = (target as ListHost).binding
                if (binding != null) {
                    (binding.recyclerView as RecyclerView?)?.i0(0)
                }
            }
            13 -> (target as com.batch.android.c0.b).m()
            14 -> com.batch.android.m0.b.n(target as com.batch.android.m0.b)
            15 -> c.n(target as c)
            16 -> com.batch.android.e0.c.b(target as com.batch.android.e0.c)
            17 -> com.batch.android.j1.d.a(target as com.batch.android.j1.d)
            18 -> com.batch.android.n0.e.e(target as com.batch.android.n0.e)
            19 -> {
                val holder = target as ArticleSummaryHolder
                val view = holder.summaryView()
                // Sizing needs a finished layout; otherwise a LayoutChangeTask built from the
                // holder is registered on the summary view.
                if (view.isLaidOut && !view.isLayoutRequested) {
                    val height = holder.summaryView().height
                    // A height of 0 leaves maxLines unchanged.
                    if (height != 0) {
                        // the summary gets the lines the view can show, at most those the title leaves of three
                        val visibleLines = height / holder.summaryView().lineHeight
                        val remainingLines = 3 - holder.titleView().lineCount
                        holder.summaryView().maxLines = if (visibleLines > remainingLines) remainingLines else visibleLines
                    }
                } else {
                    view.addOnLayoutChangeListener(LayoutChangeTask(holder, 4))
                }
            }
            20 -> io.didomi.sdk.gb.B(target as io.didomi.sdk.gb)
            21 -> com.batch.android.r0.h.e(target as com.batch.android.r0.h)
            22 -> io.didomi.sdk.jm.e(target as io.didomi.sdk.jm)
            23 -> io.didomi.sdk.lc.F(target as io.didomi.sdk.lc)
            24 -> mm.d.b(target as mm)
            25 -> (target as DeferredAction).invoke()
            26 -> io.didomi.sdk.yk.E(target as AppCompatImageButton)
            27 -> io.didomi.sdk.yk.D(target as io.didomi.sdk.t3)
            else -> io.didomi.sdk.z9.c(target as Activity)
        }
    }
}
