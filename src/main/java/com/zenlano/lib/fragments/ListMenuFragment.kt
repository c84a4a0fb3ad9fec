/*
 * Shows the app menu as a list built from remotely configured rubrics and passes the chosen entry
 * to the parent fragment through ListMenuInterface. Each refreshList call URL-decodes the rubrics,
 * loads them into the shared menuIndex and puts a new MenuAdapter on the list. On tablets it then
 * reselects the previous entry or picks the first entry that is not a direct action. The header
 * buttons open the account, settings or track list screens. Profile changes rebuild the header and
 * the list. The selected entry and its position are saved with the instance state.
 */
package com.zenlano.lib.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import com.zenlano.lib.DeviceManager
import com.zenlano.lib.R
import com.zenlano.lib.activities.CustomerActivity
import com.zenlano.lib.activities.HomeXdActivity
import com.zenlano.lib.activities.MyAccountActivity
import com.zenlano.lib.activities.SettingsActivity
import com.zenlano.lib.activities.TrackListActivity
import com.zenlano.lib.adapters.MenuAdapter
import com.zenlano.lib.databinding.FragmentListMenuBinding
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.managers.SelligentManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.objects.MenuEntry
import com.zenlano.lib.tools.Xiti
import com.zenlano.lib.tools.trackListImageVisibility
import java.net.URLDecoder
import java.util.Hashtable
import org.json.JSONArray

class ListMenuFragment : Fragment() {

    private var _binding: FragmentListMenuBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws,
     * because _binding is null there.
     */
    private val binding get() = _binding!!

    private var mListener: ListMenuInterface? = null
    private var mMenuEntry: MenuEntry? = null
    private var mMenuAdapter: MenuAdapter? = null
    private var listAdapterPosition = -1

    companion object {
        const val MENU_ENTRY = ""
        const val ENTRY = "entry"
        const val POSITION = "position"

        fun newInstance(menuEntry: MenuEntry?): ListMenuFragment {
            return ListMenuFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(MENU_ENTRY, menuEntry)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { mMenuEntry = it.getParcelable(MENU_ENTRY) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentListMenuBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.headerListMenu.setupLayoutForMenu()

        // Saved state is restored and listeners are wired only when menuIndex exists. Otherwise
        // list clicks and header buttons do nothing.
        FirebaseRC.firebaseValueManager.menuIndex?.let {
            savedInstanceState?.let { saved ->
                listAdapterPosition = saved.getInt(POSITION)
                mMenuEntry = saved.getParcelable(ENTRY)
            }

            // A null parent gives a null listener, but a parent that does not implement
            // ListMenuInterface makes this cast throw.
            mListener = parentFragment as ListMenuInterface?
            setListeners()
        }

        // LiveData also delivers its current value when the observer becomes active, so this
        // usually builds the first list. With a null previous entry, tablets fall back to the
        // first valid item.
        ProfileManager.profileLiveData.observe(viewLifecycleOwner) {
            updateHeader()
            refreshList(-1, null)
        }
    }

    override fun onResume() {
        super.onResume()
        initTrackListImage()
        updateHeader()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        context?.let { context ->
            mMenuAdapter?.let { adapter ->
                val position = adapter.mSelectedPosition
                FirebaseRC.firebaseValueManager.menuIndex?.getListEntry(context)?.let {
                    val savedEntry = it[position]
                    if (savedEntry != null) {
                        outState.putParcelable(ENTRY, savedEntry)
                        outState.putInt(POSITION, position)
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs for any result, including the account screen opened with request code 1. It
        // rebuilds the list and keeps the current entry selected on tablets.
        refreshList(-1, mMenuEntry)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun updateHeader() {
        // The icon and the tag are both set from the connection state, and the tag holds the
        // drawable id shown.
        binding.headerListMenu.binding.btnHeaderUser.apply {
            icon =
                AppCompatResources.getDrawable(context,
                    if (ProfileManager.isConnected()) R.drawable.ic_connected else R.drawable.ic_disconnected)
            tag = if (ProfileManager.isConnected()) R.drawable.ic_connected else R.drawable.ic_disconnected
        }
    }

    fun sendXitiTag() {
        Xiti.sendScreenOther("menu")
    }

    fun scrollToTop() {
        // Guarded because this may be called after the view is destroyed.
        if (_binding != null) binding.menuList.smoothScrollToPosition(0)
    }

    private fun setListeners() {
        // Marks row i, resolves the entry at the same index from menuIndex and hands it to the
        // listener. With no context, the previous mMenuEntry is sent again. With no menuIndex,
        // null is sent.
        binding.menuList.setOnItemClickListener { adapterView, view, i, _ ->
            setListPosition(i)
            context?.let {
                mMenuEntry =
                    FirebaseRC.firebaseValueManager.menuIndex?.run {
                        getListEntry(it)?.get(i)
                    }
            }
            mListener?.selectMenuEntry(mMenuEntry)
        }

        /** My Account **/
        binding.headerListMenu.binding.btnHeaderUser.setOnClickListener {
            if (ProfileManager.isConnected()) {
                val intent = Intent(context, MyAccountActivity::class.java)
                intent.apply {
                    putExtra("ANIMATION_TYPE", "ONE_SCREEN")
                    putExtra("ENTRY_POINT", HomeXdActivity::class.java)
                }
                // The request code is not checked in onActivityResult.
                startActivityForResult(intent, 1)
            } else {
                CustomerActivity.display(requireContext(),
                    CustomerActivity.Screen.SIGN_IN,
                    CustomerActivity.FromScreenBundle(CustomerActivity.FromScreenBundle.FromScreen.HOME_MENU, null))
            }
        }

        /** Settings **/
        binding.headerListMenu.binding.btnHeaderSettings.setOnClickListener {
            activity?.let {
                SettingsActivity.displaySettingsActivity(it)
            }
        }

        binding.headerListMenu.binding.btnHeaderHeadphone.setOnClickListener {
            context?.run {
                SelligentManager.sendEvent(Hashtable<String, String>().apply {
                    put("USER_ACTION_ID", "4")
                })
                handleTrackListEntryPointTagging()
                // The event and the tag are sent before the track list opens.
                TrackListActivity.newInstance(this)
            }
        }
    }

    private fun initTrackListImage() {
        binding.headerListMenu.binding.btnHeaderHeadphone.visibility = trackListImageVisibility
    }

    private fun handleTrackListEntryPointTagging() {
        Xiti.sendAction("entree_tab_tracklist")
    }

    private fun refreshList(listAdapterPos: Int, previousMenuEntry: MenuEntry?) {
        context?.let { mContext ->
            val rubricList: JSONArray = FirebaseRC.menuConfig.rubrics()

            // Decodes every rubric in place before menuIndex parses the array.
            var i = 0
            val l = rubricList.length()
            while (i < l) {
                // Each rubric is URL-decoded as UTF-8 in place before parsing, e.g. "a%20b" and
                // "a+b" both become "a b". A malformed % escape leaves the rubric as it is.
                rubricList.put(i, try {
                    URLDecoder.decode(rubricList.get(i).toString(), "UTF-8")
                } catch (e: IllegalArgumentException) {
                    rubricList.get(i).toString()
                })
                i++
            }

            // The decoded array replaces menuIndex's content, and the list entries are then read
            // back from menuIndex.
            FirebaseRC.firebaseValueManager.menuIndex?.fromJson(rubricList)

            val listEntry = FirebaseRC.firebaseValueManager.menuIndex?.getListEntry(mContext)
            listEntry?.let {
                // Each refresh installs a new adapter, so any selection has to be applied again
                // afterwards. Only tablets do that here.
                mMenuAdapter = MenuAdapter(mContext, it)
                binding.menuList.adapter = mMenuAdapter
            }

            if (DeviceManager.isTablet()) {
                // -1 means "reselect by entry" rather than "restore this row".
                if (listAdapterPos == -1) {
                    listEntry?.let {
                        selectFirstValidItem(previousMenuEntry, it)
                    }
                } else setListPosition(listAdapterPos)
            }
        }
    }

    /**
     * Selects the Menu entry which is the same as the previous one.
     * If there is no equal selected entries, select the first valid one.
     */
    private fun selectFirstValidItem(previousMenuEntry: MenuEntry?, listEntry: List<MenuEntry>) {
        var entrySelected = false
        previousMenuEntry?.let { previousEntry ->
            for (i in 0 until listEntry.size) {
                // Entries are matched by mSlug. For example, a previous slug found at index 3
                // selects row 3 without calling the listener, because the parent already shows
                // that entry.
                if (previousEntry.mSlug == listEntry[i].mSlug) {
                    setListPosition(i)
                    entrySelected = true
                    break
                }
            }
            // With no slug match or no previous entry, the first valid item is selected and the
            // listener is notified.
            if (!entrySelected) getFirstValidItem(listEntry)
        } ?: getFirstValidItem(listEntry)
    }

    private fun setListPosition(listAdapterPos: Int) {
        mMenuAdapter?.mSelectedPosition = listAdapterPos
        // Redraws all rows so the highlight moves to mSelectedPosition.
        mMenuAdapter?.notifyDataSetInvalidated()
    }

    /**
     * Finds the first Menu entry which is not a direct action entry,
     * And calls a listener on it.
     */
    private fun getFirstValidItem(listEntry: List<MenuEntry>) {
        context?.let { mContext ->
            for (i in 0 until listEntry.size) {
                // Example: for [direct action, direct action, article], row 2 is selected. If
                // every entry is a direct action, nothing is selected and the listener is not
                // called.
                if (!listEntry[i].isDirectAction) {
                    setListPosition(i)
                    FirebaseRC.firebaseValueManager.menuIndex?.getListEntry(mContext)?.let {
                        // The entry comes from a fresh getListEntry call on menuIndex rather than
                        // from listEntry.
                        val entry = it[i]
                        if (entry != null) mListener?.selectMenuEntry(entry)
                    }

                    break
                }
            }
        }
    }
}
