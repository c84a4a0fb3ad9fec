/*
 * Reads an HTML5 box's root page for HtmlFragment and publishes the outcome as LiveData. The read
 * starts in the constructor, so building the model through HtmlViewModelFactory is what triggers
 * it, and the result then replaces the loading state.
 */
package evdarix.milibrisreader

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.evdarix.onereader.data.product.HTMLBox
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The state of HtmlFragment: the HTML5 box's root page, read from its unpacked zip (AdapterFactory)
 * off the main thread.
 */
class HtmlViewModel(private val htmlBox: HTMLBox, private val adapterFactory: AdapterFactory) : ViewModel() {

    /**
     * Idle is overwritten in init before any observer can attach, and Loading is only ever set
     * here with true.
     */
    sealed class State {
        object Idle : State()
        class Loading(val isLoading: Boolean) : State()
        class Success(val html: String) : State()
        class Error(val message: String) : State()
    }

    private val mutableState = MutableLiveData<State>(State.Idle)
    val state: LiveData<State> get() = mutableState

    init {
        mutableState.value = State.Loading(isLoading = true)
        viewModelScope.launch {
            mutableState.value = try {
                // The file is read on the IO dispatcher, and the assignment happens back on the
                // view model scope's main dispatcher.
                State.Success(withContext(Dispatchers.IO) { adapterFactory.rootFile(htmlBox).readText() })
            } catch (e: Exception) {
                // Any read failure ends as Error carrying the exception's class and message.
                State.Error(e.toString())
            }
        }
    }
}

/** Builds the HtmlViewModel of a box. */
class HtmlViewModelFactory(private val htmlBox: HTMLBox, private val adapterFactory: AdapterFactory) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = HtmlViewModel(htmlBox, adapterFactory) as T
}
