/*
 * Shows the user's collected music for one category, given as musicCategoryId, which may be null.
 * On every resume it requests page pageNum, and the observer replaces the adapter's data with the
 * result. Tapping an item, or any of its child views, opens the member page or the player, chosen
 * as in the entrance screen.
 */
package com.evvara.feature.health.fatigue.fragment

import android.content.Intent
import android.os.Bundle
import bv.MemberMusicActivity
import bv.MusicPlayActivity
import com.evvara.common.base.BaseFragment
import com.evvara.common.storage.UserDao
import com.evvara.feature.health.fatigue.adapter.MyCollectAdapter
import com.evvara.feature.health.fatigue.viewModel.MyCollectTabViewModel
import com.hh.hre.thh.databinding.FragmentCollectListBinding

class CollectListFragment(
    private val musicCategoryId: Int?, // 音乐分类
    private val from: Int
) : BaseFragment<MyCollectTabViewModel, FragmentCollectListBinding>() {

    private val mAdapter = MyCollectAdapter()
    /**
     * The page number sent with each request starts at 1.
     */
    private var pageNum = 1;

    override fun initViews(savedInstanceState: Bundle?) {
        val recyclerview = mBinding.recyclerview
        mAdapter.setOnItemClickListener { adapter, view, position ->
            toActivity(position, false)
        }
        // There is no view id check here, so a click on any child view opens the item with
        // autoplay set to true.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            toActivity(position, true)
        }
        recyclerview.adapter = mAdapter

    }

    private fun toActivity(position: Int, isStartPlay: Boolean) {

        val list = mAdapter.getItem(position)
        // The target is MemberMusicActivity only when the item has memberEnable 1 and the user is
        // not VIP.
        val cls = if (list.memberEnable == 1 && !UserDao.isVip()) {
            MemberMusicActivity::class.java
        } else MusicPlayActivity::class.java
        startActivity(
            Intent(context, cls)
                .putExtra("id", list.id).putExtra("param_1", isStartPlay)
        )
    }

    override fun onResume() {
        super.onResume()
        // Data is fetched again on every resume with the same page and category, so it stays
        // current after leaving and returning.
        mViewModel.getCollectData(pageNum, musicCategoryId)
    }

    override fun addObserve() {
        mViewModel.collectLiveData.observe(this) {
            // setNewInstance swaps in the new list instead of appending it to the old one.
            mAdapter.setNewInstance(it)
        }
    }
}
