/*
 * Shows one Image from a slideshow in a zoomable view, loading it through GlideHelper at a size
 * derived from the screen. The Image travels in the fragment arguments as a Parcelable. The touch
 * listener is held statically in the companion and set by newInstance. Tapping the image forwards
 * to that listener only if one has been set.
 */
package com.zenlano.lib.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zenlano.lib.DeviceManager
import com.zenlano.lib.R
import com.zenlano.lib.databinding.FragmentDiapoBinding
import com.zenlano.lib.objects.Image
import com.zenlano.lib.tools.GlideHelper

class DiapoFragment : Fragment() {

    private var _binding: FragmentDiapoBinding? = null
    private val binding get() = _binding!!
    private var image: Image? = null

    companion object {

        @JvmStatic
        private val ARG_IMAGE = "image"
        /**
         * Shared by all instances; each newInstance call replaces it, so taps from any page go to
         * the listener of the latest call.
         */
        private lateinit var diapoInterface: DiapoInterface

        private fun touchImage() {
            if (::diapoInterface.isInitialized) diapoInterface.onTouchImage()
        }

        @JvmStatic
        fun newInstance(image: Image, diapoInterface: DiapoInterface): DiapoFragment {
            this.diapoInterface = diapoInterface
            val fragment = DiapoFragment()
            val args = Bundle()
            args.putParcelable(ARG_IMAGE, image)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Read from the arguments on each view creation, so the image is still available after the
        // fragment is recreated from saved state.
        image = arguments?.getParcelable(ARG_IMAGE)
        _binding = FragmentDiapoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.diapoImageview.controller.settings.maxZoom = 1.5F
        if (image != null && activity != null) {
            GlideHelper.loadImage(createUrlForCrop(image!!), binding.diapoImageview, R.drawable.ic_placeholder_square)
        }
        binding.diapoImageview.setOnClickListener { touchImage() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun createUrlForCrop(imageMedia: Image): String {
        val orientation: String = if (DeviceManager.isTablet()) "paysage" else "portrait"
        var maxHeight: Int = DeviceManager.getSCREEN_HEIGHT()
        var maxWidth: Int = DeviceManager.getSCREEN_WIDTH()
        // Puts the longer side in maxHeight whatever the current rotation; for example, 1920 wide
        // by 1080 high gives maxWidth 1080 and maxHeight 1920.
        if (DeviceManager.getSCREEN_WIDTH() > DeviceManager.getSCREEN_HEIGHT()) {
            maxHeight = DeviceManager.getSCREEN_WIDTH()
            maxWidth = DeviceManager.getSCREEN_HEIGHT()
        }
        // Requests 1.5 times the screen size, the same factor as maxZoom; a 1080 by 1920 screen
        // asks for 1620 by 2880.
        return imageMedia.getImageUrl(orientation,
                (maxWidth * 1.5).toInt(),
                (maxHeight * 1.5).toInt(),
                false)
    }
}
