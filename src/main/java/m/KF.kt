package m

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/** Pager adapter of the discover tab: one news-list page per channel. */
class KF(fm: FragmentManager, lifecycle: Lifecycle, private val list: List<Fragment>) :
    FragmentStateAdapter(fm, lifecycle) {
    override fun getItemCount() = list.size

    override fun createFragment(position: Int) = list[position]
}
