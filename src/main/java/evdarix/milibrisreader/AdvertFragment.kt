/*
 * Shows an advert screen inside the reader. It inflates and binds the layout, starts the view
 * model's presentation for the current reader session, and collects its states. Each state is
 * rendered as an image, as progress with a counted label, or as a return to the previous screen.
 * On destroy it records that the page ad was presented.
 */
package evdarix.milibrisreader

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.updatePadding
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.evdarix.onereader.R
import com.google.android.material.progressindicator.CircularProgressIndicator
import kotlinx.coroutines.launch

class AdvertFragment : BaseReaderFragment() {
    companion object {
        const val DEFAULT_INDEX = 0
    }
    /**
     * Assigned in onCreateView; every use goes through a safe call, so view updates are skipped
     * while it is null.
     */
    var binding: AdvertBinding? = null

    private val viewModel: AdvertViewModel by viewModels()

    /**
     * Evaluates to null and does nothing when the fragment has no activity.
     */
    fun goBack() = activity?.onBackPressed()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.or_advert_fragment, container, false)
        binding = AdvertBinding.bind(view)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.onInsetsChanged { insets -> binding?.root?.updatePadding(top = insets.top, bottom = insets.bottom) }

        // Without a session there is nothing to present, so the screen is left before any listener
        // or collector is set up.
        if (readerSession == null) {
            goBack()
            return
        }

        binding?.run {
            advertCloseButton.setOnClickListener { goBack() }
        }

        // Collection is bound to the view lifecycle, so rendering stops when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect { state -> state.render(view) }
        }

        readerSession?.run {
            // presentAdvert runs in viewModelScope, so it is not cancelled with the view; the
            // elvis branch runs only when readerSession is null here.
            viewModel.viewModelScope.launch { viewModel.presentAdvert(this@run) }
        } ?: goBack()
    }

    /** Shows this advert state in the fragment's views ([view] is its root). */
    fun Resolver.render(view: View) {
        val state = this
        val fragment = this@AdvertFragment
        // Closed and empty states both leave the screen; states not listed are ignored.
        when (state) {
            is ClosedResolver -> fragment.goBack()
            is ImageResolver -> {
                // The bitmap is loaded with disk caching turned off.
                fragment.binding?.run {
                    (image as AppCompatImageView).let { imageView ->
                        Glide.with(imageView.context)
                            .load(state.bitmap)
                            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                            .into(imageView)
                    }
                }
            }

            is ProgressResolver -> {
                fragment.binding?.run {
                    (progress as CircularProgressIndicator).setProgressCompat(state.progress, true)
                }
                // state.count both selects the plural form and fills the label, so a count of 1
                // uses the singular form in English.
                fragment.binding?.run {
                    (progressText as AppCompatTextView).text =
                        view.context.resources?.getQuantityString(R.plurals.or_advert_progress, state.count, state.count)
                }
            }

            is EmptyResolver -> fragment.goBack()
            else -> {}
        }
    }

    override fun onDestroy() {
        // Marks the page ad as presented only when a session exists.
        readerSession?.run {
            // Reading the delegate creates the view model if it does not exist yet
            viewModel
            pageAdRepository?.setDidPresentPageAd(true)
        }
        super.onDestroy()
    }
}
