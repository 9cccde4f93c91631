/*
 * Serves ViewPager2 pages from a list of fragments, in the order addFragment was called.
 * addFragment does not notify the adapter, so pages added after the adapter is attached show only
 * after a notify call.
 */
package com.evvara.commonui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/** ViewPager2 pages made of the fragments added in order. */
class ViewPager2Adapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    private val fragments = ArrayList<Fragment>()

    fun addFragment(fragment: Fragment): ViewPager2Adapter = apply { fragments.add(fragment) }

    override fun getItemCount() = fragments.size

    /**
     * This returns the held instance rather than building a new fragment for each request.
     */
    override fun createFragment(position: Int) = fragments[position]
}
