/*
 * Builds one news tab per title delivered by the view model's list. Each title becomes a
 * NewsListFragment carrying it under the "title" argument. The pages go into a KF adapter on the
 * ViewPager2, and a TabLayoutMediator labels the tabs with the same titles by position. Each new
 * list emitted creates a new adapter and mediator.
 */
package m

import android.os.Bundle
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.evvara.common.base.BaseFragment
import com.evvara.common.log.LogUtils
import com.evvara.commonui.utils.UIHelper
import com.evvara.health.view.find.viewmodel.FindViewModel
import com.hh.hts.databinding.FragmentFindBinding

open class FindFragment : BaseFragment<FindViewModel, FragmentFindBinding>() {

    override fun addObserve() {
        mViewModel.list.observe(this) {
            showData(it)
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        //状态栏高度
        UIHelper.setViewSize(mBinding.statusBarLayout.statusBar, -1, UIHelper.getStatusBarHeight())
    }

    override fun initData() {
        super.initData()
        mViewModel.loadNewsTitleList()
    }

    private fun showData(datas: List<String>) {
        LogUtils.i(TAG, "获取新闻得标题： ${Gson().toJson(datas)}")
        val list = mutableListOf<NewsListFragment>()
        datas.forEach {
            list.add(createNewsListFragment(it))
        }
        val kf = KF(childFragmentManager, lifecycle, list)
        mBinding.vpContent.adapter = kf
        // The limit equals the tab count (at least 1, which ViewPager2 requires), so every news page stays
        // alive once created.
        mBinding.vpContent.offscreenPageLimit = list.size.coerceAtLeast(1)
        // Tab labels are read from datas by position, so tab order matches the fragment order
        // built above.
        TabLayoutMediator(mBinding.tabLayout, mBinding.vpContent) { tab, position ->
            tab.text = datas.get(position)
        }.attach()
    }

    private fun createNewsListFragment(title: String): NewsListFragment {
        val bundle = Bundle()
        // The page's title goes under the "title" key, the same string shown on its tab.
        bundle.putString("title", title)
        val findFragment = NewsListFragment()
        findFragment.arguments = bundle
        return findFragment
    }
}
