/*
 * Shows a briefing prompt as a dialog with subscribe and close buttons, and a login button only
 * when ProfileManager reports no connection. Each button forwards to an optional
 * BriefingDialogInterface and then dismisses the dialog. The callback comes from setCallback or
 * from a parent fragment that implements the interface. On start, the window takes full height,
 * with a fixed dimension width on tablets or full width otherwise, over a transparent background.
 */
package com.zenlano.lib.fragments

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.zenlano.lib.R
import com.zenlano.lib.databinding.DialogBriefingBinding
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.managers.batch.BatchManager
import com.zenlano.lib.tools.Utils

class BriefingDialog : DialogFragment() {

    private var _binding: DialogBriefingBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private var callback: BriefingDialogInterface? = null

    companion object {
        fun newInstance() = BriefingDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_MaterialComponents_Dialog)
        // A parent fragment that implements the interface becomes the callback unless one is
        // already set, and setCallback can replace it. With no callback, the buttons only dismiss.
        if (callback == null) parentFragment?.let { callback = it as? BriefingDialogInterface }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogBriefingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        when {
            !ProfileManager.isConnected() -> {
                binding.dialogBriefingLogin.visibility = View.VISIBLE
                binding.dialogBriefingLogin.setOnClickListener {
                    callback?.onLogin()
                    dismiss()
                }
            }

            else -> binding.dialogBriefingLogin.visibility = View.GONE
        }

        binding.dialogBriefingSubscribe.setOnClickListener {
            // The Batch event is sent on every subscribe click, whether or not a callback is set.
            BatchManager.sendEvent("clicked_subscribe_brief")
            callback?.onSubscribe()
            dismiss()
        }

        binding.dialogBriefingClose.setOnClickListener {
            callback?.onClose()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            val width = if (Utils.isTablet(it.context)) {
                resources.getDimensionPixelSize(R.dimen.briefing_dialog_width)
            } else {
                ViewGroup.LayoutParams.MATCH_PARENT
            }
            // Height is MATCH_PARENT in both cases; only the width depends on the device type.
            it.window?.setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT)
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Runs on every detach, so onClose also follows onLogin, onSubscribe or a back-press
        // dismissal, and follows the close button's own onClose call.
        callback?.onClose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the view hierarchy is not held after the view is gone; binding must not be
        // read after this.
        _binding = null
    }

    /**
     * Overrides a parent-fragment callback; if called before onCreate, the parent lookup there is
     * skipped because callback is no longer null.
     */
    fun setCallback(callback: BriefingDialogInterface) {
        this.callback = callback
    }
}
