/*
 * Feeds a FragmentPagerAdapter from two parallel lists of fragments and titles, filled in order by
 * addPage. A page's position indexes both lists, so pages must be added before the pager reads its
 * count.
 */
package com.brivaro.doorbell.ui.activity.paidservice.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * A null FragmentManager fails at the non-null assertion when the adapter is built.
 */
class PaidViewPageAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {
    private val fragments: ArrayList<Fragment> = ArrayList()
    private val titles: ArrayList<String> = ArrayList()
    /**
     * Appending to both lists together keeps each title at the same index as its fragment.
     */
    fun addPage(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
