/*
 * Base fragment that inflates a shared container layout, then calls the subclass's setContent once
 * the view exists so it can add its own views. The binding is cleared when the view is destroyed.
 */
package com.zenlano.lib.fragments.customer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zenlano.lib.activities.ActionCallback
import com.zenlano.lib.databinding.FragmentCustomerBinding

abstract class CustomerFragment : Fragment() {

    private var _binding: FragmentCustomerBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so subclasses must use it only
     * while the view exists.
     */
    val binding get() = _binding!!

    var actionCallback: ActionCallback? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCustomerBinding.inflate(inflater, container, false)
        val root: View = binding.root

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    abstract fun setContent()
}
