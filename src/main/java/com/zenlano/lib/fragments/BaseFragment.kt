/*
 * Binds a view model's result and pending-request LiveData to the screen, but only while the
 * fragment is resumed. Observers are attached in onResume and detached in onPause, which then
 * calls the view model's clearData. A success passes its block list to displayALaUne. An error
 * shows a snackbar and then calls displayError. A positive pending count shows the progress view.
 * Subclasses supply the view model, the rendering and an optional progress view.
 */
package com.zenlano.lib.fragments

import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.zenlano.lib.R
import com.zenlano.lib.objects.BlockALaUne
import com.zenlano.lib.objects.DataViewModelResponse
import com.zenlano.lib.viewmodels.BaseViewModel

abstract class BaseFragment : Fragment() {

    abstract fun displayALaUne(result: List<BlockALaUne>)
    abstract fun displayError()
    abstract fun getViewModel(): BaseViewModel?
    open fun getProgressView(): View? { return null }

    open fun initViewModelObservers() {
        getViewModel()?.requestResponse?.observe(viewLifecycleOwner) { result ->
            if (result is DataViewModelResponse.Success) {
                displayALaUne(result.result)
            } else if (result is DataViewModelResponse.Error) {
                displaySnackBar(result.error.messageId, result.error.onClickListener)
                displayError()
            }
        }
        getViewModel()?.countPendingRequests?.observe(viewLifecycleOwner) { countPendingRequests ->
            if (countPendingRequests != null) {
                // Any count above zero, such as 2 requests in flight, shows progress and 0 hides
                // it. A null value leaves the progress view as it is.
                if (countPendingRequests > 0) updateProgressViewVisibility(true) else updateProgressViewVisibility(false)
            }
        }
    }

    private fun updateProgressViewVisibility(visibility: Boolean) {
        val progressView = getProgressView() ?: return

        // A SwipeRefreshLayout is shown through its refresh spinner rather than its visibility, so
        // the pull-to-refresh container itself stays on screen.
        if (progressView is SwipeRefreshLayout)
            progressView.isRefreshing = visibility
        else
            progressView.isVisible = visibility
    }

    private fun displaySnackBar(messageId: Int, snackBarAction: View.OnClickListener? = null) {
        val mView = view ?: return
        Snackbar.make(mView, messageId, Snackbar.LENGTH_LONG).apply {
            // The retry action and its colour are added only when the error carries a listener.
            if (snackBarAction != null) {
                setActionTextColor(requireContext().getColor(R.color.colorSecondary))
                setAction(R.string.try_again, snackBarAction)
            }
        }.show()
    }

    open fun removeViewModelObservers() {
        getViewModel()?.requestResponse?.removeObservers(viewLifecycleOwner)
        getViewModel()?.countPendingRequests?.removeObservers(viewLifecycleOwner)
    }

    override fun onResume() {
        super.onResume()
        initViewModelObservers()
    }

    override fun onPause() {
        super.onPause()
        removeViewModelObservers()
        getViewModel()?.clearData()
    }
}
