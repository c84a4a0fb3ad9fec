/*
 * Shows a track list screen where the user picks tracks, plays the selection and switches on
 * offline downloading, with all list, playback and download logic held in TrackListViewModel. Data
 * flows one way into the view: LiveData observers push track blocks into the RecyclerView adapter
 * and refresh the duration, listen card and download labels. User actions flow back as view model
 * calls whose callbacks refresh the UI through runOnUiThread. The offline switch's checked state
 * is shared input for most of those calls. onCreate wiring must finish before Pulsar observation
 * starts, and that observation is stopped again in onDestroy.
 */
package com.zenlano.lib.activities

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.valredex.xpraudio.downloadaudio.model.DownloadAudioState
import com.valredex.xpraudio.downloadaudio.observable.DownloadAudioStateObservable
import com.valredex.xpraudio.downloadaudio.service.DownloadAudioService
import com.valredex.xpraudio.pulsar.Pulsar
import com.valredex.xpraudio.pulsar.State
import com.valredex.xpraudio.pulsar.models.Audio
import com.zenlano.lib.R
import com.zenlano.lib.adapters.TrackListAdapter
import com.zenlano.lib.databinding.ActivityTrackListBinding
import com.zenlano.lib.extensions.setCheck
import com.zenlano.lib.listener.SubscriberAccessOnTouchListener
import com.zenlano.lib.listener.TrackClickInterface
import com.zenlano.lib.managers.SelligentManager
import com.zenlano.lib.tools.Connectivity
import com.zenlano.lib.tools.GlideHelper
import com.zenlano.lib.tools.Utils
import com.zenlano.lib.tools.displayDialog
import com.zenlano.lib.tools.displayNoInternetAlertDialog
import com.zenlano.lib.viewmodels.TrackListViewModel
import com.zenlano.lib.views.CustomAudioBottomSheetFragment
import com.zenlano.lib.views.StickyHeaderItemDecoration
import java.util.Hashtable
import org.koin.androidx.viewmodel.ext.android.viewModel

class TrackListActivity : BaseActivity() {

    companion object {
        /**
         * Launches this screen with an explicit intent that carries no extras and returns nothing.
         */
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, TrackListActivity::class.java))
        }
    }

    private val viewModel: TrackListViewModel by viewModel()
    lateinit var binding: ActivityTrackListBinding
    /**
     * Created fresh in every initView call and wired to the audio FAB; onNewIntent dismisses it if
     * it is currently added.
     */
    private var customAudioBottomSheetFragment: CustomAudioBottomSheetFragment? = null
    /**
     * One listener instance is shared by the offline switch, the listen card and the select-all
     * label, so all three go through the same subscriber access check.
     */
    private val subscriberAccessOnTouchListener = SubscriberAccessOnTouchListener(this)

    /**
     * Kept as a field because every programmatic change of the switch hands this same listener to
     * setCheck.
     */
    lateinit var onOfflineCheckChangeListener: CompoundButton.OnCheckedChangeListener
    var adapter: TrackListAdapter? = null
    /**
     * True only between onResume and onPause; download error dialogs are skipped while the screen
     * is not in the foreground.
     */
    private var activityIsVisible = false
    //region View Methods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Utils.lockScreen(this)

        binding = ActivityTrackListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Order matters: views and listeners exist before the adapter is built, and the adapter
        // exists before the observers start refreshing it.
        initView()
        initViewListeners()
        initTrackListView()
        initLiveDataObservers()
        updateTrackListData()
        addImageHeaderUrlObserver()
        fetchTrackListIfNeeded()
        // Paired with noMoreObservePulsarObservables in onDestroy, so each created activity starts
        // and stops observation exactly once.
        viewModel.observePulsarObservables()
    }

    override fun onResume() {
        super.onResume()
        activityIsVisible = true
    }

    override fun onPause() {
        super.onPause()
        activityIsVisible = false
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The isAdded guard leaves a sheet that is not currently shown untouched.
        if (customAudioBottomSheetFragment?.isAdded == true)
            customAudioBottomSheetFragment?.dismiss()
    }

    override fun onDestroy() {
        viewModel.noMoreObservePulsarObservables()
        super.onDestroy()
    }

    //endregion
    //region Init Methods

    private fun initView() {
        binding.tvDownloadStateLabel.text = getString(R.string.label_tracklist_download)

        binding.audioFab.apply {
            setVisibilityDependingOnOtherView()
            refreshAnimation()
        }

        customAudioBottomSheetFragment = CustomAudioBottomSheetFragment.newInstance()
        customAudioBottomSheetFragment?.run {
            initVisibilityListeners(binding.audioFab, supportFragmentManager)
        }
    }

    private fun initViewListeners() {
        initOnTouchListeners()
        initOnClickListeners()
        // Checking the switch runs the network checks. Unchecking asks for confirmation: OK stops
        // downloads and refreshes the view, while the dialog's other action puts the switch back
        // to checked.
        onOfflineCheckChangeListener = CompoundButton.OnCheckedChangeListener { checkBox, isChecked ->
            if (isChecked) handleNetworkState(checkBox)
            else
                displayDialog(this, R.string.title_dialog_using_network_data, R.string.message_remove_downloaded_audios, R.string.ok, {
                    viewModel.stopDownloadingTracks {
                        updateViewOnStopDownloadingTracks()
                    }
                }, null, { checkBox.setCheck(true, onOfflineCheckChangeListener) }, false)

        }
        binding.scOfflineMode.apply {
            // The switch reflects whether the download service instance exists, and it is set
            // before the listener is attached so this initial value triggers no dialog.
            isChecked = DownloadAudioService.shared != null
            setOnCheckedChangeListener(onOfflineCheckChangeListener)
        }

    }

    private fun initOnTouchListeners() {
        binding.scOfflineMode.setOnTouchListener(subscriberAccessOnTouchListener)
        binding.viewButtonListenTrackList.cvListenTrackList.setOnTouchListener(subscriberAccessOnTouchListener)
        binding.tvUnselectOrSelectAll.setOnTouchListener(subscriberAccessOnTouchListener)
    }

    private fun initOnClickListeners() {
        binding.viewButtonListenTrackList.cvListenTrackList.setOnClickListener {
            // The offline flag goes along with the request. The first callback shows the buffering
            // card, and the second refreshes the list on the main thread because it may arrive
            // from another thread.
            viewModel.listenToTrackList(binding.scOfflineMode.isChecked(), { updateListenCardView(State.BUFFERING) }) {
                this.runOnUiThread {
                    adapter?.notifyDataSetChanged()
                }
            }
            // Sends an analytics event that carries a fixed action ID.
            SelligentManager.sendEvent(Hashtable<String, String>().apply {
                put("USER_ACTION_ID", "18")
            })
        }
        binding.ivBackButtonTrackList.setOnClickListener { onBackPressed() }
        binding.tvUnselectOrSelectAll.setOnClickListener {
            // The label's current text acts as the mode flag. It holds "unselect all" whenever the
            // player has audio (see updateSelectOrUnselectAllAudioLabel), and in that case
            // downloads are stopped before everything is unselected.
            if (binding.tvUnselectOrSelectAll.text == this.getString(R.string.action_unselect_all)) {
                viewModel.stopDownloadingTracks { updateViewOnStopDownloadingTracks() }
                viewModel.unselectAllAudio()
            } else {
                // The buffering state shows at once, but the list is redrawn only if the callback
                // reports true.
                updateListenCardView(State.BUFFERING)
                viewModel.addAllTracks(binding.scOfflineMode.isChecked()) {
                    if (it)
                        this.runOnUiThread {
                            adapter?.notifyDataSetChanged()
                        }
                }
            }
        }
    }

    internal fun updateViewOnStopDownloadingTracks() {
        // Posted to the main thread because the view model's stop callbacks may arrive from
        // elsewhere.
        runOnUiThread {
            adapter?.notifyDataSetChanged()
            updateOfflineModeLabel()
            updateSelectOrUnselectAllAudioLabel()
        }
    }

    private fun handleNetworkState(checkBox: CompoundButton) {
        // There are three outcomes. With no network at all, the switch reverts and a snackbar
        // appears. With network but no Wi-Fi, a dialog asks before using mobile data and its
        // cancel unchecks the switch. With Wi-Fi, offline mode is enabled directly.
        if (!Connectivity.isNetworkAvailable(this)) {
            checkBox.setCheck(false, onOfflineCheckChangeListener)
            updateOfflineModeLabel()
            Snackbar.make(binding.clTrackList, getString(R.string.message_no_connection_try_again), Snackbar.LENGTH_LONG).show()
        } else if (!Connectivity.isWifiAvailable(this)) {
            displayDialog(this, R.string.title_dialog_using_network_data, R.string.message_dialog_using_network_data, R.string.ok,
                { viewModel.enableOfflineMode(); updateOfflineModeLabel() },
                null,
                { checkBox.setCheck(false, onOfflineCheckChangeListener); updateOfflineModeLabel() },
                false)
        } else {
            viewModel.enableOfflineMode()
            updateOfflineModeLabel()
        }
    }

    private fun initTrackListView() {
        // The adapter starts with an empty list and is filled by the trackListBlocksLiveData
        // observer in fetchTrackListIfNeeded.
        adapter = TrackListAdapter(listOf(), object : TrackClickInterface {
            override fun onTrackItemClicked(audio: Audio, positionInTrackList: Int) {
                viewModel.playTrack(audio)
            }

            override fun onTrackItemCheckedChange(audio: Audio, positionInTrackList: Int) {
                viewModel.onTrackItemCheckedChange(audio, binding.scOfflineMode.isChecked()) {
                    // The view model receives this warning as a callback and decides whether to
                    // show it; the track is removed only after the user confirms.
                    showWarningDialog(R.string.warning_unselect_current_track) {
                        viewModel.removeTrackFromTrackList(audio.id, binding.scOfflineMode.isChecked())
                    }
                }
            }
        }).also {
            binding.rvTrackList.adapter = it
            binding.rvTrackList.layoutManager = LinearLayoutManager(this)
            // The sticky header decoration reads its headers from the same adapter instance.
            binding.rvTrackList.addItemDecoration(StickyHeaderItemDecoration(it))
        }
    }

    private fun initLiveDataObservers() {
        viewModel.audioStateInformationLiveData.observe(this) {
            it?.let { updateListenCardView(it) }
        }
        viewModel.trackListLiveData.observe(this) {
            // This refreshes rows for the new selection, while the rows themselves still come from
            // trackListBlocksLiveData.
            adapter?.notifyDataSetChanged()
            it?.let { updateTrackListData(it) }
        }
        viewModel.downloadAudioStateLiveData.observe(this) { it?.let { onDownloadAudioStateChanged(it) } }
    }

    private fun onDownloadAudioStateChanged(downloadObservable: DownloadAudioStateObservable) {
        // ADDED_TO_QUEUE, STARTED and CANCELED recompute the progress label, and STOPPED resets
        // it. Both error states show a dialog only while the screen is visible, and any other
        // state is ignored.
        when (downloadObservable.state) {
            DownloadAudioState.ADDED_TO_QUEUE, DownloadAudioState.STARTED, DownloadAudioState.CANCELED -> updateOfflineModeLabel()
            DownloadAudioState.STOPPED -> initOfflineModeLabel()
            DownloadAudioState.FINISHED -> onDownloadAudioFinished(downloadObservable)
            DownloadAudioState.ERROR_LOW_MEMORY -> if (activityIsVisible) runOnUiThread {
                displayDialog(this, R.string.title_dialog_low_memory, R.string.message_dialog_low_memory, R.string.settings, { startActivity(Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS)) }, null, null, true)
            }
            // The first callback enables offline mode again; the second resets the label and
            // unchecks the switch without re-entering the listener.
            DownloadAudioState.ERROR_NO_INTERNET_CONNECTION -> if (activityIsVisible) {
                displayNoInternetAlertDialog({
                    viewModel.enableOfflineMode()
                    updateOfflineModeLabel()
                }, {
                    initOfflineModeLabel()
                    binding.scOfflineMode.setCheck(false, onOfflineCheckChangeListener)
                })
            }
            else -> {
            }
        }
    }

    private fun onDownloadAudioFinished(downloadObservable: DownloadAudioStateObservable) {
        // A finished single audio has its local paths copied into the matching block in place,
        // without a new LiveData value, so rows pick up the paths when they next bind. A finish
        // with no audio means the whole list has downloaded.
        downloadObservable.audioDownloaded?.let { downloadedAudio ->
            viewModel.trackListBlocksLiveData.value?.find { it.audio?.id == downloadedAudio.id }?.let { trackListBlock ->
                trackListBlock.audio?.apply {
                    localPath = downloadedAudio.audioPath
                    coverPath = downloadedAudio.coverPath
                }
            }
            SelligentManager.sendEvent(Hashtable<String, String>().apply {
                put("USER_ACTION_ID", "14")
                put("AUDIO_ID", downloadedAudio.id)
            })
        } ?: run {
            runOnUiThread {
                binding.tvDownloadStateLabel.text = getString(R.string.label_tracklist_downloaded)
                Snackbar.make(binding.clTrackList, getString(R.string.message_tracklist_downloaded), Snackbar.LENGTH_LONG).show()
            }
        }
    }

    private fun fetchTrackListIfNeeded() {
        // Each emission refills the adapter. If nothing is selected yet, all tracks are added
        // first and the summary is refreshed afterwards; otherwise it is refreshed immediately.
        viewModel.trackListBlocksLiveData.observe(this) {
            adapter?.updateTrackList(it ?: emptyList())
            if (viewModel.getCurrentAudioMagTracklist().isEmpty()) viewModel.addAllTracks(binding.scOfflineMode.isChecked()) { runOnUiThread { updateTrackListData() } }
            else updateTrackListData()
        }
        // Fetching is skipped when the view model already holds blocks, for example when the view
        // model outlives a recreated activity.
        if (viewModel.trackListBlocksLiveData.value.isNullOrEmpty()) {
            viewModel.fetchTrackList()
        }
    }

    private fun addImageHeaderUrlObserver() {
        viewModel.imageHeaderUrlLiveData.observe(this) { glideUrl: String? ->
            GlideHelper.loadImage(glideUrl, binding.imageviewHeaderTrackList)
        }
    }
    //endregion
    //region Update View Methods


    internal fun updateListenCardView(state: State) {
        // When this list is not the one playing, or the player is in unit mode, the card always
        // offers "listen" with no loader, whatever the state.
        if (viewModel.isNotPlayingAudioMagOrIsPlayerUnitMode()) {
            updateListenCardView(R.string.action_listen_track_list, R.drawable.ic_play_gradient, View.GONE)
            updateOfflineModeLabel()
        } else
            when (state) {
                State.PLAYING -> updateListenCardView(R.string.action_pause_track_list, R.drawable.ic_pause_gradient_rounded, View.GONE)
                State.BUFFERING, State.BUFFERING_SEEKING -> updateListenCardView(R.string.action_pause_track_list, R.drawable.ic_pause_gradient_rounded, View.VISIBLE)
                else -> {
                    // In a paused or idle state, the label depends on the selection: "listen track
                    // list" when all or no tracks are selected, otherwise the single-track
                    // wording.
                    updateListenCardView(if (viewModel.isAllOrZeroTracksSelected()) R.string.action_listen_track_list else R.string.action_listen_one_track, R.drawable.ic_play_gradient, View.GONE)
                    updateOfflineModeLabel()
                }
            }
    }

    private fun updateListenCardView(actionName: Int, drawable: Int, visibility: Int) {
        binding.viewButtonListenTrackList.tvListenMagazine.text = getString(actionName)
        binding.viewButtonListenTrackList.ivListenMagazineIcon.setImageDrawable(AppCompatResources.getDrawable(this, drawable))
        binding.viewButtonListenTrackList.lavAudioLoader.visibility = visibility
    }

    internal fun updateOfflineModeLabel() {
        // The view model picks the label. While downloading, it supplies progress counts, e.g. 2
        // and 5 formatted into the downloading string; otherwise the label falls back to
        // initOfflineModeLabel.
        viewModel.checkOfflineModeStatus(binding.scOfflineMode.isChecked(),
            onDownloading = { currentTrack, totalTracks ->
                this.runOnUiThread {
                    binding.tvDownloadStateLabel.text =
                        getString(R.string.label_tracklist_downloading_state, currentTrack, totalTracks)
                }
            },
            onInitOfflineModeLabel = {
                initOfflineModeLabel()
            })
    }

    private fun initOfflineModeLabel() {
        runOnUiThread {
            binding.tvDownloadStateLabel.text =
                getString(if (viewModel.isAllOrZeroTracksSelected()) R.string.label_tracklist_download else R.string.label_tracklist_download_selection)
        }
    }

    /**
     * The default list is evaluated at each call, so calls without an argument always use the view
     * model's current selection.
     */
    private fun updateTrackListData(selectedTracks: List<Audio> = viewModel.getCurrentAudioMagTracklist()) {
        updateDurationData(viewModel.getTracksDurationDependingToSelectedTracksSize(selectedTracks), viewModel.getNumberOfTrackDependingToSelectedTracksSize(selectedTracks))
        updateSelectOrUnselectAllAudioLabel()
        // Uses Pulsar's current state so the card matches the player at the moment of the refresh.
        updateListenCardView(Pulsar.audioStateInformations.state)
    }

    private fun updateDurationData(durationInMillis: Long, trackListSize: Int) {
        val formattedDuration = viewModel.getDurationFormattedString(durationInMillis)
        // A size of 0 or 1 uses the singular resource, so 1 track gives the one-track wording,
        // while 3 tracks use the plural one; both receive the count and the formatted duration.
        val stringResId = if (trackListSize <= 1)
            R.string.label_number_and_duration_of_zero_or_one_track
        else R.string.label_number_and_duration_of_tracks
        binding.tvNumberAndDurationOfArticles.text = getString(stringResId, trackListSize, formattedDuration)
    }

    private fun updateSelectOrUnselectAllAudioLabel() {
        // "Select all" is shown only when the player holds no audio, and the click handler at the
        // top of the file depends on this text.
        if (viewModel.noAudioIsInPlayer()) binding.tvUnselectOrSelectAll.text = getString(R.string.action_select_all)
        else binding.tvUnselectOrSelectAll.text = this.getString(R.string.action_unselect_all)
    }
    //endregion

    internal fun showWarningDialog(messageResId: Int, onOkClicked: () -> Unit) {
        // Shows a message with OK, which runs the callback, and cancel, which has no listener and
        // only closes the dialog.
        Utils.displayDialog(this,
            messageResId,
            android.R.string.ok,
            DialogInterface.OnClickListener { _, _ ->
                onOkClicked()
            },
            R.string.action_cancel,
            null)
    }
}
