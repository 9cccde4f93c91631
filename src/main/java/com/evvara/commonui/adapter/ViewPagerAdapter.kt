/*
 * Feeds a classic ViewPager from two parallel lists, fragments and titles. addFragment appends to
 * both together, so a page's title always sits at the same index as its fragment.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps off-screen pages at STARTED and resumes only the
 * visible one.
 */
package com.evvara.commonui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** Pages of fragments, each with an optional title, added in order. */
class ViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val fragments = mutableListOf<Fragment>()
    private val titles = mutableListOf<String?>()

    /**
     * From Java, this lets addFragment be called with the fragment alone, which gives a null
     * title.
     */
    @JvmOverloads
    fun addFragment(fragment: Fragment, title: String? = null): ViewPagerAdapter {
        fragments.add(fragment)
        titles.add(title)
        return this
    }

    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size

    /**
     * A null title means the page shows no title.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles[position]
}
