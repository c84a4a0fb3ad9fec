/*
 * Pager adapter that creates one DiapoFragment per Image in items and passes itself to each
 * fragment as its DiapoInterface, so image touches reach the adapter and are relayed to mCallback.
 */
package com.zenlano.lib.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.zenlano.lib.fragments.DiapoFragment
import com.zenlano.lib.fragments.DiapoInterface
import com.zenlano.lib.objects.Image

class DiapoAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm), DiapoInterface {
    var mCallback: DiapoInterface? = null
    var items = ArrayList<Image>()

    override fun getItem(position: Int): Fragment {
        return DiapoFragment.newInstance(items[position], this)
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun onTouchImage() {
        // When no callback is set, touches are ignored.
        if (mCallback != null)
            mCallback!!.onTouchImage()
    }
}
