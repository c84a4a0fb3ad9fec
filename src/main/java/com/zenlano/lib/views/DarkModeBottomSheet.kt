/*
 * Shows a bottom sheet for choosing the app's dark mode setting. When the view is created, the
 * saved choice from SharedPrefManager checks the matching radio button and the sheet is forced
 * open. A later change of selection saves the new mode and applies it through AppCompatDelegate.
 * It also sends a tag through SelligentManager and then dismisses the sheet.
 */
package com.zenlano.lib.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatDelegate
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zenlano.lib.R
import com.zenlano.lib.managers.SelligentManager
import com.zenlano.lib.tools.SharedPrefManager

class DarkModeBottomSheet : BottomSheetDialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle) = DarkModeBottomSheet().apply {
            arguments = bundle
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.settings_dark_mode_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews(view)
    }

    private fun setUpViews(view: View) {
        val radioGroup: RadioGroup? = view.findViewById(R.id.settings_dark_mode_choices)
        val radioButtonYes: RadioButton = view.findViewById(R.id.settings_dark_mode_yes)
        val radioButtonNo: RadioButton = view.findViewById(R.id.settings_dark_mode_no)
        val radioButtonSystemDefault: RadioButton =
            view.findViewById(R.id.settings_dark_mode_system_default)

        // -1 is AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM. Any value other than the three listed
        // leaves every button unchecked.
        when (SharedPrefManager.getNightModeChoice()) {
            -1 -> radioButtonSystemDefault.isChecked = true
            AppCompatDelegate.MODE_NIGHT_NO -> radioButtonNo.isChecked = true
            AppCompatDelegate.MODE_NIGHT_YES -> radioButtonYes.isChecked = true
        }

        // Registered after the saved choice is checked, so restoring that state does not save or
        // apply it again. If the group is missing, no listener is set.
        radioGroup?.setOnCheckedChangeListener { group, checkedId ->
            var nightMode: Int = -1
            when (checkedId) {
                R.id.settings_dark_mode_no -> {
                    nightMode = AppCompatDelegate.MODE_NIGHT_NO //1
                }
                R.id.settings_dark_mode_yes -> {
                    nightMode = AppCompatDelegate.MODE_NIGHT_YES //2
                }
            }
            //save choice
            SharedPrefManager.setNightModeChoice(nightMode)
            //set dark mode for the app
            AppCompatDelegate.setDefaultNightMode(nightMode)
            //send tag to Selligent
            SelligentManager.sendDarkModeTag()
            //dismiss
            dismissAllowingStateLoss()
        }

        //Expand dialog
        val dialog = dialog
        // A null dialog, or one of another type, leaves the sheet's state unchanged.
        val bottomSheetDialog: BottomSheetDialog? =
            if (dialog is BottomSheetDialog) dialog as BottomSheetDialog else null
        val sheetBehavior = bottomSheetDialog?.behavior
        // Opens the sheet fully instead of at its collapsed peek height.
        sheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
