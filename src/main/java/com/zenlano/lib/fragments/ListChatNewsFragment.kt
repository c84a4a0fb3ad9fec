/*
 * Shows a list of chat news items in a RecyclerView, loaded through a presenter that reports back
 * through the three display callbacks. When the view is created, it reuses the app-level cached
 * list if that list is non-empty and restores any saved selection. Otherwise it shows a progress
 * bar and asks the presenter to load. Pull-to-refresh, refreshFragment and the snackbar retry
 * action also start loads. Successful results go to the adapter and into the app-level cache,
 * which onDestroy clears. A chat info id passed in the arguments is applied once, to the first
 * non-empty result, and then cleared.
 */
package com.zenlano.lib.fragments

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.zenlano.lib.App
import com.zenlano.lib.DeviceManager
import com.zenlano.lib.R
import com.zenlano.lib.adapters.ChatNewsListAdapter
import com.zenlano.lib.objects.ChatInfo
import com.zenlano.lib.presenters.ListChatNewsPresenter
import com.zenlano.lib.tools.Xiti

/** A simple [Fragment] subclass. */
class ListChatNewsFragment : Fragment(), ListChatnewsFragmentInterface {

  /**
   * Lazy, so the presenter is built on the first load request, holding this fragment as its
   * callback target.
   */
  private val listChatNewsPresenter: ListChatNewsPresenter by lazy {
    ListChatNewsPresenter(this)
  }

  /**
   * Assigned only in onViewCreated when a context exists; onSaveInstanceState and the display
   * callbacks read it, and reading it earlier throws UninitializedPropertyAccessException.
   */
  private lateinit var listAdapter: ChatNewsListAdapter

  private var isTablet = false
  /**
   * Empty means there is no item to jump to; it is reset to empty after the first non-empty result
   * is shown.
   */
  private var chatInfoId = ""
  /**
   * Selection restored from saved state; it is only applied when the cached list is non-empty.
   */
  private var listAdapterPosition: Int? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    arguments?.let {
      isTablet = it.getBoolean(IS_TABLET_ARG, false)
      chatInfoId = it.getString(CHAT_INFO_ID_ARG) ?: ""
    }

    // When declaring setRetainInstance(true)
    // the fragment will be persistent in situations like screen rotations etc.
    retainInstance = true

    // Uses DeviceManager rather than the isTablet argument; on non-tablets the activity is locked
    // to portrait.
    if (!DeviceManager.isTablet()) {
      val currentActivity = activity
      currentActivity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
  }

  // Called to have the fragment instantiate its user interface view.
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_list_chat_news, container, false)
  }

  // Called immediately after onCreateView has returned, but before any saved state has been restored
  // in to the view. This gives subclasses a chance to initialize themselves once they know their
  // view hierarchy has been completely created.
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    if (savedInstanceState != null) {
      // Reads the "position" key written in onSaveInstanceState.
      this@ListChatNewsFragment.listAdapterPosition = savedInstanceState.get("position") as Int?
    }

    // If there is no context, the refresh listener, adapter and first load are all skipped.
    context?.let { context ->
      // Pull down to refresh reloads the list from the server
      view.findViewById<SwipeRefreshLayout>(R.id.swipe_container).setOnRefreshListener {
        listChatNewsPresenter.getChatInfoFromServer()
      }

      val chatNewsList = view.findViewById<RecyclerView>(R.id.rv_chat_news_list)
      chatNewsList.setHasFixedSize(true)
      // Set layout manager to position the items
      chatNewsList.layoutManager = LinearLayoutManager(context)
      // Create adapter
      listAdapter = ChatNewsListAdapter(activity as ListChatNewsAdapterInterface, context, isTablet)

      // Attach the adapter to the recyclerView to populate items
      chatNewsList.adapter = listAdapter

      // A non-empty cache is shown at once with no network call, and the empty-state image is
      // hidden.
      if (App.chatNewsList.size > 0) {
        this@ListChatNewsFragment.listAdapterPosition?.let { listAdapter.setItemSelectedPosition(it) }
        stopProgressViews()
        listAdapter.changeListAdapter(App.chatNewsList)
        view.findViewById<ImageView>(R.id.iv_list_chat_news_empty).visibility = View.GONE
      } else {
        // A visible progress bar marks a first load, and displayChatInfos checks it to decide
        // whether to hide the empty-state image.
        view.findViewById<ProgressBar>(R.id.progress_chatinfos).visibility = View.VISIBLE
        listChatNewsPresenter.getChatInfoFromServer()
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Clearing the cache makes the next instance fetch from the server instead of reusing it.
    App.clearChatNewsList()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putInt("position", listAdapter.getItemSelectedPosition())
  }

  private fun stopProgressViews() {
    // Stop the progressBar
    if (view?.findViewById<ProgressBar>(R.id.progress_chatinfos)?.visibility == View.VISIBLE) {
      view?.findViewById<ProgressBar>(R.id.progress_chatinfos)?.visibility = View.GONE
    }
    // Stop the swipeContainer from Pull down to refresh
    if (view?.findViewById<SwipeRefreshLayout>(R.id.swipe_container)?.isRefreshing == true) {
      view?.findViewById<SwipeRefreshLayout>(R.id.swipe_container)?.isRefreshing = false
    }
  }

  fun setAdapterChatIdInfoFromPush(chatInfoId: String) {
    listAdapter.setChatIdInfoFromPush(chatInfoId)
  }

  /**
   * Both branches post through the activity, so nothing updates if the fragment is detached.
   */
  override fun displayChatInfos(result: List<ChatInfo>) {
    if (result.isNotEmpty()) {
      activity?.runOnUiThread {

        // Example: with chatInfoId "42" at index 3 of result, the adapter is told "42" and the
        // list scrolls to 3; if no id matches, indexOfFirst gives -1 and there is no scroll.
        if (chatInfoId.isNotEmpty()) {
          setAdapterChatIdInfoFromPush(chatInfoId)
          val index = result.indexOfFirst {
            it.id == chatInfoId
          }

          if (index != -1) {
            view?.findViewById<RecyclerView>(R.id.rv_chat_news_list)?.layoutManager?.scrollToPosition(index)//to move the view to specific index position of recyclerView
          }
        }

        listAdapter.changeListAdapter(result)

        // On a refresh only the spinner is stopped; hiding the progress bar and empty-state image
        // and selecting the first tablet item happen only on a non-refresh load.
        if (view?.findViewById<SwipeRefreshLayout>(R.id.swipe_container)?.isRefreshing == true) {
          view?.findViewById<SwipeRefreshLayout>(R.id.swipe_container)?.isRefreshing = false
        } else {
          if (view?.findViewById<ProgressBar>(R.id.progress_chatinfos)?.visibility == View.VISIBLE) {
            view?.findViewById<ProgressBar>(R.id.progress_chatinfos)?.visibility = View.GONE
            view?.findViewById<ImageView>(R.id.iv_list_chat_news_empty)?.visibility = View.GONE
          }

          if (isTablet && chatInfoId.isEmpty()) {
            // result is non-empty here, so first() cannot throw.
            listAdapter.clickOnFirstItem(result.first())
          }
        }
        // Cleared so later refreshes neither mark nor scroll to the pushed item again.
        chatInfoId = ""

        // store the ChatInfo List at app level
        App.addChatNewsList(result)
      }
    } else {
      // An empty result only stops whichever indicator is active; the adapter and the cache stay
      // unchanged.
      activity?.runOnUiThread {
        if (view?.findViewById<SwipeRefreshLayout>(R.id.swipe_container)?.isRefreshing == true) {
          view?.findViewById<SwipeRefreshLayout>(R.id.swipe_container)?.isRefreshing = false
        } else if (view?.findViewById<ProgressBar>(R.id.progress_chatinfos)?.visibility == View.VISIBLE) {
          view?.findViewById<ProgressBar>(R.id.progress_chatinfos)?.visibility = View.GONE
        }
      }
    }
  }

  /**
   * The snackbar is anchored on the list; if the view is gone, return@let skips it. Retry shows
   * the progress bar and reloads.
   */
  override fun displayInternetError() {
    activity?.runOnUiThread {
      stopProgressViews()
      context?.let {
        val snackbar = Snackbar.make(
            view?.findViewById(R.id.rv_chat_news_list) ?: return@let,
            R.string.error_no_internet_connection,
            Snackbar.LENGTH_LONG
        )

        snackbar.setActionTextColor(ContextCompat.getColor(it, R.color.colorSecondary))
        snackbar.setAction(R.string.try_again) {
          view?.findViewById<ProgressBar>(R.id.progress_chatinfos)?.visibility = View.VISIBLE
          listChatNewsPresenter.getChatInfoFromServer()
        }
        snackbar.show()
      }
    }
  }

  /**
   * Same flow as displayInternetError, with a generic error message.
   */
  override fun displayError() {
    activity?.runOnUiThread {
      stopProgressViews()
      context?.let {
        val snackbar = Snackbar.make(
            view?.findViewById(R.id.rv_chat_news_list) ?: return@let,
            R.string.error_happened,
            Snackbar.LENGTH_LONG
        )

        snackbar.setActionTextColor(ContextCompat.getColor(it, R.color.colorSecondary))
        snackbar.setAction(R.string.try_again) {
          view?.findViewById<ProgressBar>(R.id.progress_chatinfos)?.visibility = View.VISIBLE
          listChatNewsPresenter.getChatInfoFromServer()
        }
        snackbar.show()
      }
    }
  }

  /**
   * Setting isRefreshing first makes displayChatInfos take its refresh branch, which clears the
   * spinner.
   */
  fun refreshFragment() {
    view?.findViewById<SwipeRefreshLayout>(R.id.swipe_container)?.isRefreshing = true
    listChatNewsPresenter.getChatInfoFromServer()
  }

  fun sendXitiTag() {
    // Log Xiti statistics for the chat news list screen
    Xiti.sendScreenList(0, "on-en-parle", "", "list")
  }

  companion object {
    private const val IS_TABLET_ARG = "isTablet"
    private const val CHAT_INFO_ID_ARG = "chatInfoId"

    /**
     * Arguments are kept in a Bundle that onCreate reads back.
     */
    fun newInstance(isTablet: Boolean, chatInfoId: String) =
      ListChatNewsFragment().apply {
        arguments = Bundle().apply {
          putBoolean(IS_TABLET_ARG, isTablet)
          putString(CHAT_INFO_ID_ARG, chatInfoId)
        }
      }
  }
}
