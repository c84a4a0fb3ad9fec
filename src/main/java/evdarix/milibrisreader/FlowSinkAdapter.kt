/*
 * Routes each emitted value by kind. Kind 0 forwards values while a predicate returns true and
 * otherwise throws AbortFlowException tied to this collector to end the flow. Kind 1 runs a
 * suspend action on each value before forwarding it, kind 2 hands each WorkResult and a
 * WorkSession to a handler, and any other kind renders a Resolver onto a View in an
 * AdvertFragment's scope.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package evdarix.milibrisreader

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.progressindicator.CircularProgressIndicator
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

// Collector whose behaviour is chosen by kind: take-while, on-each, result forwarding and advert state rendering.
class FlowSinkAdapter(val kind: Int, val payload: Any?, val target: Any?) : FlowCollector<Any?> {
    /**
     * Builds a kind 1 collector: the function is run on every value before the value reaches
     * target.
     */
    constructor(target: FlowCollector<Any?>, predicate:
    Function2<Any?, Any?, Any?>) : this(1, predicate, target)

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> if ((payload as FlowPredicate).invoke(value) as Boolean) (target as FlowCollector<Any?>).emit(value) else throw AbortFlowException(this)
            1 -> {
                val downstream = target as FlowCollector<Any?>
                (payload as suspend (Any?) -> Any?)(value)
                downstream.emit(value)
            }

            2 -> {
                val result = value as WorkResult
                (payload as WorkResultHandler).handle(target as WorkSession, result)
            }
            // The advert's states are shown by the fragment (AdvertFragment.render).
            else -> with(payload as AdvertFragment) { (value as Resolver).render(target as View) }
        }
    }

}
