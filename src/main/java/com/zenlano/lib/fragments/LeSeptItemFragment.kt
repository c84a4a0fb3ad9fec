/*
 * Shows one LeSeptItem as a scrolling list of sectioned elements and reports zoom-in and zoom-out
 * to a listener as the reader scrolls. onViewCreated turns the item into elements through
 * getUIElements, fills the adapter and attaches the scroll listener. The listener compares the
 * running scroll distance with offset and calls zoomIn or zoomOut. Each zoom call sets
 * blockAnimation, which stops further toggles until a 500 ms main-thread callback clears it. Font
 * size changes are passed straight to the adapter.
 */
package com.zenlano.lib.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlano.lib.R
import com.zenlano.lib.activities.BaseArticleViewPagerActivity
import com.zenlano.lib.activities.OnZoomAnimationListener
import com.zenlano.lib.adapters.LeSeptItemAdapter
import com.zenlano.lib.managers.FontManager
import com.zenlano.lib.objects.LeSeptSectioning
import com.zenlano.lib.objects.lesept.LeSeptIntro
import com.zenlano.lib.objects.lesept.LeSeptItem
import com.zenlano.lib.objects.lesept.LeSeptOutro
import com.zenlano.lib.objects.lesept.LeSeptStory
import com.zenlano.lib.tools.UITools

class LeSeptItemFragment : Fragment() {

    companion object {
        private const val ARG_ITEM = "item"

        /**
         * Method for instantiate the fragment
         *
         * @param item Item to show
         * @return Instance of this fragment
         */
        fun newInstance(item: LeSeptItem) = LeSeptItemFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_ITEM, item)
            }
        }
    }

    /**
     * True from each zoom change until the delayed runnable clears it, so quick scroll jitter
     * cannot flip the zoom state back and forth.
     */
    private var blockAnimation = false
    private var isZoomedIn = false
    private var mTotalScrolled = 0
    /**
     * Threshold in pixels for the zoom toggle, one fifth of the screen height: a 2000 px screen
     * gives 400. It stays 0 if there is no context when the view is created.
     */
    private var offset = 0

    private var adapter: LeSeptItemAdapter? = null
    private var leSeptItem: LeSeptItem? = null
    private var onZoomAnimationListener: OnZoomAnimationListener? = null

    /**
     * Bound to the main looper, so the runnable clears the flag on the same thread that delivers
     * scroll callbacks.
     */
    private val blockAnimationHandler = Handler(Looper.getMainLooper())
    private val blockAnimationRunnable = Runnable {
        blockAnimation = false
    }

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Running vertical scroll distance since the last reset; it goes up when scrolling
            // down and down when scrolling up, never below zero.
            mTotalScrolled = maxOf(0, mTotalScrolled + dy)

            val scrollingUp = dy < 0
            if (!blockAnimation) {
                // Example with offset 400: the running total reaches 420 while dy is positive, so
                // the view zooms in once. A dy of 0 counts as not scrolling up.
                if (mTotalScrolled > offset && !isZoomedIn && !scrollingUp) {
                    zoomIn()
                } else if (mTotalScrolled < offset && isZoomedIn && scrollingUp) {
                    // Zooming out needs all three conditions: the total falls back under offset,
                    // the state is zoomed in and this scroll step moves upward.
                    zoomOut()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_le_sept_item, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (arguments?.getParcelable<Parcelable>(ARG_ITEM) as? LeSeptItem)?.let { item ->
            leSeptItem = item
            context?.let { context -> offset = UITools.getScreenHeight(context) / 5 }
            // The host activity must be a BaseArticleViewPagerActivity, because the cast throws
            // otherwise. The adapter gets that activity's articleActions.
            activity?.let { adapter = LeSeptItemAdapter((it as BaseArticleViewPagerActivity).articleActions) }
            val items = getUIElements()
            // With no elements, the RecyclerView gets no adapter and no scroll listener, so this
            // fragment never zooms.
            if (items.isNotEmpty()) {
                adapter?.setItems(items)
                view.findViewById<RecyclerView>(R.id.rv_le_sept_item)?.layoutManager = LinearLayoutManager(view.context)
                view.findViewById<RecyclerView>(R.id.rv_le_sept_item)?.adapter = adapter
                view.findViewById<RecyclerView>(R.id.rv_le_sept_item)?.addOnScrollListener(onScrollListener)
            }

            // The observer is tied to the view lifecycle, so it stops with the view and does not
            // leak past onDestroyView.
            FontManager.fontSize.observe(viewLifecycleOwner, { fontSize ->
                adapter?.changeBodyFontSize(fontSize)
            })
        }
    }

    /**
     * Method for retrieve the items that the fragment should show
     *
     * @return List of items to render in the view
     */
    private fun getUIElements(): ArrayList<LeSeptSectioning.Element> {
        // Each known subtype maps to its own sectioning call. A null item or any other subtype
        // yields an empty list.
        return leSeptItem?.let {
            when (it) {
                is LeSeptIntro -> {
                    LeSeptSectioning().getSectioningForIntro(it)
                }
                is LeSeptOutro -> {
                    LeSeptSectioning().getSectioningForOutro(it)
                }
                is LeSeptStory -> {
                    LeSeptSectioning().getSectioningForStory(it)
                }
                else -> arrayListOf()
            }
        } ?: run {
            arrayListOf()
        }
    }

    /**
     * Sets the listener notified when the view is zoomed in or out
     */
    fun setOnZoomAnimationListener(onZoomAnimationListener: OnZoomAnimationListener) {
        this.onZoomAnimationListener = onZoomAnimationListener
    }

    /**
     * Method for initiate the zoomed in state
     */
    private fun zoomIn() {
        (view?.parent as? ViewGroup)?.let {
            // The state changes only while the view has a ViewGroup parent, and that parent is
            // what the listener receives.
            isZoomedIn = true
            onZoomAnimationListener?.doZoomedIn(it)
            blockAnimation()
        }
    }

    /**
     * Method for initiate the zoomed out state
     */
    fun zoomOut() {
        (view?.parent as? ViewGroup)?.let {
            isZoomedIn = false
            onZoomAnimationListener?.doZoomedOut()
            blockAnimation()
        }
    }

    /**
     * Method for block the zoomed in and zoomed out animation for a specific time
     */
    private fun blockAnimation() {
        blockAnimation = true
        // Posts the runnable that clears the flag after 500 ms.
        blockAnimationHandler.postDelayed(blockAnimationRunnable, 500)
    }

    /**
     * Method for reset the scroll position to the top
     */
    fun resetScrollPosition() {
        // Scroll events from the smooth scroll arrive after the counter is reset. Their negative
        // dy is clamped at 0, and with isZoomedIn false they cannot trigger zoomOut. doZoomedOut
        // is not called here.
        view?.findViewById<RecyclerView>(R.id.rv_le_sept_item)?.let {
            it.smoothScrollToPosition(0)
            mTotalScrolled = 0
            isZoomedIn = false
        }
    }
}
