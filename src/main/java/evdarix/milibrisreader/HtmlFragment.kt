/*
 * Shows an HTML box in a WebView under a toolbar. The view model is built from htmlBox through a
 * factory and publishes Idle, Loading, Success and Error states. The fragment observes these and
 * maps them to the progress bar or to loading the HTML. The progress bar is hidden again when the
 * page finishes loading, on Idle, and on Error.
 */
package evdarix.milibrisreader

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.evdarix.onereader.data.product.HTMLBox
import com.evdarix.onereader.databinding.OrHtmlFragmentBinding
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show

class HtmlFragment : Fragment() {

    private val adapterFactory by lazy { AdapterFactory() }
    /**
     * Set in onCreate; ViewModelProvider returns the existing instance for this fragment if one is
     * already stored.
     */
    lateinit var viewModel: HtmlViewModel
    private var binding: OrHtmlFragmentBinding? = null
    /**
     * Must be assigned before onCreate, where the factory reads it; reading it unassigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var htmlBox: HTMLBox

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, HtmlViewModelFactory(htmlBox, adapterFactory))[HtmlViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = OrHtmlFragmentBinding.inflate(layoutInflater).also { this.binding = it }
        val root = binding.root
        // Only the top inset is applied, and only to the toolbar.
        root.onInsetsChanged { insets -> binding.toolbar.root.updatePadding(top = insets.top) }
        return root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.toolbar?.run {
            appBar.show()
            subtitle.hide()
            closeButton.setOnClickListener { activity?.onBackPressed() }
        }

        binding?.webView?.let { webView ->
            val client = object : WebViewClient() {
                // showSuccess does not hide the progress bar itself, so the bar is cleared here
                // once the loaded HTML has rendered.
                override fun onPageFinished(view: WebView?, url: String?) {
                    showIdle()
                }
            }
            val settings = webView.settings
            // A wide viewport with overview mode scales the page to fit the WebView width.
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            settings.javaScriptEnabled = true
            settings.allowContentAccess = true
            settings.allowFileAccess = true
            webView.webViewClient = client
        }

        // Bound to viewLifecycleOwner, so states stop arriving once the view is destroyed.
        viewModel.state.observe(viewLifecycleOwner, ::handleState)
    }

    private fun handleState(state: HtmlViewModel.State) {
        when (state) {
            is HtmlViewModel.State.Idle -> showIdle()
            is HtmlViewModel.State.Loading -> showLoading(isLoading = state.isLoading)
            is HtmlViewModel.State.Success -> showSuccess(html = state.html)
            is HtmlViewModel.State.Error -> showError(message = state.message)
        }
    }

    private fun showIdle() {
        binding?.progressBar?.hide()
    }

    private fun showLoading(isLoading: Boolean) {
        if (isLoading) {
            binding?.progressBar?.show()
        } else {
            binding?.progressBar?.hide()
        }
    }

    private fun showSuccess(html: String) {
        // With a null base URL and history URL, the string is rendered directly as UTF-8 HTML.
        binding?.webView?.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
    }

    private fun showError(message: String) {
        showIdle()
    }
}
