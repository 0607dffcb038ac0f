/*
 * Pages through a caller-supplied list of fragments. Each position maps directly to a list index,
 * and the page count is the list's current size.
 */
package com.fendania.app.rrs.presenter.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class HomePageAdapter(fm: FragmentManager, private val mFragments: ArrayList<Fragment>) :
        FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getCount(): Int {
        return mFragments.size
    }
}
