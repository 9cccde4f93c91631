package d

import com.google.android.material.tabs.TabLayout

/** Tab listener with empty defaults, so a screen overrides only what it needs. */
abstract class JO : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {}

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
