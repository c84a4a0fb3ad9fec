/*
 * Shows the magazine screen. All cover images start hidden, then either one large cover or two
 * covers are shown and loaded from the remote-config magazine data, and a download button is set
 * up. The binding exists only between onCreateView and onDestroyView, so onViewCreated runs
 * initView, the layout choice and initDownload inside that window and in that order.
 */
package com.zenlano.lib.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zenlano.lib.R
import com.zenlano.lib.databinding.FragmentMagazineBinding
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.tools.GlideHelper
import com.zenlano.lib.tools.Utils

class MagazineFragment : Fragment() {

    /**
     * Null outside the view lifecycle. It is set in onCreateView and cleared in onDestroyView so
     * the fragment does not keep the destroyed view hierarchy.
     */
    private var _binding: FragmentMagazineBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentMagazineBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()

        val mag = FirebaseRC.firebaseValueManager.mag
        // A missing mag object does not compare equal to true, so null data falls through to the
        // two-cover layout.
        if (mag?.hasOneMag() == true) {
            displayOneMag()
        } else {
            displayTwoMag()
        }
        initDownload()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Hides all three image views so that only the ones the chosen layout reveals become visible.
     */
    private fun initView() {
        binding.contentMagazine.magText2.text = getString(R.string.mag_text2)
        binding.contentMagazine.magSmall.visibility = View.INVISIBLE
        binding.contentMagazine.magLarge.visibility = View.INVISIBLE
        binding.contentMagazine.magImg.visibility = View.INVISIBLE

        binding.contentMagazine.magRoot.setBackgroundResource(R.color.colorBlackLight)
    }

    private fun displayTwoMag() {
        binding.contentMagazine.magSmall.visibility = View.VISIBLE
        binding.contentMagazine.magLarge.visibility = View.VISIBLE
        // The views are made visible even without an activity; only the image loading is skipped
        // then.
        activity?.let {
            GlideHelper.loadImage(
                FirebaseRC.firebaseValueManager.mag?.kiosque2,
                binding.contentMagazine.magSmall,
                R.drawable.ic_placeholder_vertical
            )
            GlideHelper.loadImage(
                FirebaseRC.firebaseValueManager.mag?.kiosque1,
                binding.contentMagazine.magLarge,
                R.drawable.ic_placeholder_vertical
            )
        }
    }

    private fun displayOneMag() {
        binding.contentMagazine.magImg.visibility = View.VISIBLE
        activity?.let {
            GlideHelper.loadImage(
                FirebaseRC.firebaseValueManager.mag?.kiosque1,
                binding.contentMagazine.magImg,
                R.drawable.ic_placeholder_vertical
            )
        }
    }

    private fun initDownload() {
        context?.let {
            // The label changes to the read text only when the file already exists; otherwise the
            // layout's own label stays. The click always calls getMag.
            if (Utils.doesMagExist(it)) binding.contentMagazine.magDownload.setText(R.string.read_mag)
            binding.contentMagazine.magDownload.setOnClickListener { _ ->
                Utils.getMag(it)
            }
        }
    }

    companion object {
        fun newInstance() = MagazineFragment()
    }
}
