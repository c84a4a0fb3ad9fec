/*
 * Hosts a ViewPager2 whose neighbouring pages peek in at the sides, plus left and right arrows
 * that step pages and can be shaken for attention, and the paywall and billing handling that
 * subclasses share. onCreate runs in a fixed order: inflate the binding, fix orientation on
 * phones, give articleActions this activity, let the subclass read its arguments, configure the
 * pager, then start observing billing. Subclasses fill the empty hooks: init runs after each
 * paywall rebuilds the offers, onPageSelected and resetZoom follow pager events, and
 * handleBillingResult receives purchases when a billing flow finishes.
 */
package com.zenlano.lib.activities

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.snackbar.Snackbar
import com.valredex.xprbilling.LocalPurchase
import com.valredex.xprbilling.XPRBilling
import com.zenlano.lib.ArticleActions
import com.zenlano.lib.R
import com.zenlano.lib.databinding.ActivityViewPagerBinding
import com.zenlano.lib.extensions.setGone
import com.zenlano.lib.extensions.setVisible
import com.zenlano.lib.managers.firebase.objects.Paywall
import com.zenlano.lib.objects.OfferItem
import com.zenlano.lib.tools.Utils
import com.zenlano.lib.tools.displayNoGoogleAccountSnackBar
import com.zenlano.lib.viewmodels.BillingViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

open class BaseArticleViewPagerActivity : AppCompatActivity() {

    /**
     * Picks which arrows showArrows and shakeArrows act on; BOTH is also what each else branch
     * falls back to.
     */
    enum class ArrowMode {
        ONLY_LEFT,
        ONLY_RIGHT,
        BOTH
    }

    companion object {
        /**
         * Horizontal padding in pixels on each side of the pager; it is the strip where the
         * neighbouring pages show.
         */
        const val MARGIN = 40
        const val POSITION_IN_VP: String = "currentPosition"
        const val MIN_SCALE: Float = 1f
        const val MAX_SCALE: Float = 1.07f
    }

    /**
     * Called from the paywall observer after offerItems is rebuilt, so it runs again on every
     * paywall emission.
     */
    open fun init() {}

    open fun resetZoom() {}

    open fun onPageSelected() {}

    open fun getArguments() {}

    open fun handleBillingResult(purchases: List<LocalPurchase>) {}

    lateinit var binding: ActivityViewPagerBinding
    /**
     * Written only by the pager's onPageSelected callback; the arrow clicks step from this value.
     */
    var currentPosition = 0
    var articleActions = ArticleActions()
    val billingViewModel: BillingViewModel by viewModel()
    /**
     * Cleared and refilled on each paywall emission, with the first offer marked selected.
     */
    private val offerItems = mutableListOf<OfferItem>()

    /**
     * Returns the list itself, not a copy, so callers see each later rebuild.
     */
    fun getOffers(): List<OfferItem> = this.offerItems

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityViewPagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Phones get a fixed orientation through NOSENSOR; tablets keep rotating.
        if (!Utils.isTablet(this)) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        articleActions.setActivity(this)
        // Runs before the pager and observers are set up, so subclass state from the arguments
        // exists before init can be called.
        getArguments()
        initViewPager()
        setupObservers()
    }

    /**
     * Makes the arrows for the mode visible first, then animates them; BOTH shakes the two arrows
     * at the same time.
     */
    fun shakeArrows(mode: ArrowMode) {
        showArrows(mode)
        when (mode) {
            ArrowMode.ONLY_LEFT -> shakeLeftArrow()
            ArrowMode.ONLY_RIGHT -> shakeRightArrow()
            else -> {
                shakeLeftArrow()
                shakeRightArrow()
            }
        }
    }

    fun hideArrows() {
        binding.imgArrowRight.setGone()
        binding.imgArrowLeft.setGone()
    }

    fun showArrows(arrowMode: ArrowMode) {
        if (arrowMode == ArrowMode.ONLY_LEFT) {
            binding.imgArrowLeft.setVisible()
            binding.imgArrowRight.setGone()
        } else if (arrowMode == ArrowMode.ONLY_RIGHT) {
            binding.imgArrowRight.setVisible()
            binding.imgArrowLeft.setGone()
        } else {
            binding.imgArrowRight.setVisible()
            binding.imgArrowLeft.setVisible()
        }
    }

    private fun initViewPager() {
        binding.activityViewPageVp.apply {
            // Keeps two pages on each side attached, so the peeking neighbours are already laid
            // out.
            offscreenPageLimit = 2
            // With clipping off and the MARGIN padding, the adjacent pages draw inside the padded
            // strips.
            clipToPadding = false
            clipChildren = false
            setPadding(MARGIN, 0, MARGIN, 0)
            // Adds a 20 px gap between pages.
            setPageTransformer(MarginPageTransformer(20))
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    currentPosition = position
                    this@BaseArticleViewPagerActivity.onPageSelected()
                }

                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    // Zoom is reset only once a swipe has fully settled to idle, not during the
                    // drag.
                    if (state == ViewPager2.SCROLL_STATE_IDLE) resetZoom()
                }
            })
        }
        // The arrows step one page from currentPosition; onPageSelected then updates it to the
        // page actually selected.
        binding.imgArrowLeft.setOnClickListener { binding.activityViewPageVp.setCurrentItem(currentPosition - 1, true) }
        binding.imgArrowRight.setOnClickListener { binding.activityViewPageVp.setCurrentItem(currentPosition + 1, true) }
    }

    private fun shakeRightArrow() {
        binding.imgArrowRight.setVisible()
        // The shake distance is a fifth of the arrow's width; a 100 px wide arrow gives 20 px.
        val shakeLength = (binding.imgArrowRight.getWidth() / 5).toFloat()
        var lastTranslation = 0f
        val animation: ValueAnimator = ValueAnimator
            .ofFloat(0f, shakeLength)
        animation.addUpdateListener { animation1 ->
            val translation = animation1.animatedValue as Float
            // Sets the offset to the previous frame's value plus the current one; frames of 5 and
            // then 10 give 5 and then 15, so the arrow moves right.
            binding.imgArrowRight.translationX = lastTranslation + translation
            lastTranslation = translation
        }
        animation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // Puts the arrow back at rest after the last repeat.
                binding.imgArrowRight.translationX = 0f
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animation.interpolator = AccelerateDecelerateInterpolator()
        animation.duration = 500
        // Two repeats mean three runs of 500 ms, 1500 ms in all; each repeat starts again from 0,
        // which makes the jolt.
        animation.repeatCount = 2
        animation.start()
    }

    private fun shakeLeftArrow() {
        binding.imgArrowLeft.setVisible()
        val shakeLength = (binding.imgArrowLeft.getWidth() / 5).toFloat()
        var lastTranslation = 0f
        val animation: ValueAnimator = ValueAnimator
            .ofFloat(0f, shakeLength)
        animation.addUpdateListener { animation1 ->
            val translation = animation1.animatedValue as Float
            // Mirror of the right arrow: the stored value is negated, so frames of 5 and then 10
            // give -5 and then -15, moving the arrow left.
            binding.imgArrowLeft.translationX = lastTranslation - translation
            lastTranslation = -translation
        }
        animation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                binding.imgArrowLeft.translationX = 0f
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animation.interpolator = AccelerateDecelerateInterpolator()
        animation.duration = 500
        animation.repeatCount = 2
        animation.start()
    }

    private fun setupObservers() {
        // Each paywall rebuilds offerItems from scratch and then calls the subclass init hook.
        billingViewModel.paywallLiveData.observe(this) { paywall: Paywall ->
            offerItems.clear()
            paywall.offers.forEachIndexed { i, oldOffer ->
                if (i == 0) {
                    val offerItem = OfferItem(oldOffer)
                    offerItem.isSelected = true
                    offerItems.add(offerItem)
                } else offerItems.add(OfferItem(oldOffer))
            }
            init()
        }
        // The fetch is started after the observer is registered; its result comes back through
        // paywallLiveData.
        billingViewModel.getPaywallFromFirebase()
        billingViewModel.billingFlowState.observe(this) { state ->
            when (state) {
                BillingViewModel.BillingFlowState.FINISHED -> {
                    // Purchases are acknowledged first, then the local purchases are handed to the
                    // subclass.
                    billingViewModel.acknowledgePurchasesIfNeeded()
                    handleBillingResult(XPRBilling.getLocalPurchases())
                }
                BillingViewModel.BillingFlowState.ERROR -> {
                    // An error while XPRBilling is still in INIT shows the no-Google-account
                    // snackbar; any other error shows a generic one.
                    if (XPRBilling.state.value == XPRBilling.STATE.INIT) {
                        displayNoGoogleAccountSnackBar(binding.activityViewPageVp)
                    } else {
                        Snackbar.make(binding.activityViewPageVp, R.string.error_happened, Snackbar.LENGTH_SHORT).show()
                    }
                }
                else -> {
                    // no-op
                }
            }
        }
    }
}
