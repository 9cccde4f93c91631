/*
 * Shows a list of sleep music and opens a player screen for the chosen track. On lazy load it
 * reads a category id and a type id from the fragment arguments and asks the view model for data.
 * The observer then replaces the adapter's whole list with each emission. Tapping a row or its
 * play button routes through toActivity, which picks the target screen from the item's member flag
 * and the user's VIP state.
 */
package bk

import android.content.Intent
import android.os.Bundle
import bv.MusicPlayActivity
import bv.MemberMusicActivity
import com.evvara.common.base.BaseFragment
import com.evvara.common.storage.UserDao
import com.evvara.feature.health.sleep.adapter.SleepMusicAdapter
import com.evvara.feature.health.sleep.viewModel.SleepMusicListViewModel
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.FragmentSleepMusicListBinding

class SleepMusicListFragment  : BaseFragment<SleepMusicListViewModel, FragmentSleepMusicListBinding>() {
    override fun initViews(savedInstanceState: Bundle?) {
        // The adapter is only set here; toActivity and addObserve cast recyclerView.adapter back
        // to SleepMusicAdapter, so setting any other adapter type would make those casts throw.
        mBinding.recyclerView.adapter = SleepMusicAdapter().apply {
            // A row tap opens the screen without auto-start; only the ivPlay child passes true for
            // "param_1", and other child ids are ignored.
            setOnItemClickListener { _, _, position ->
                toActivity(position, false)
            }
            setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.ivPlay) {
                    toActivity(position, true)
                }

            }
        }
    }

    // Members-only music goes to MemberMusicActivity for non-VIP users, otherwise straight to MusicPlayActivity
    private fun toActivity(position: Int, isStartPlay: Boolean) {
        val adapter = mBinding.recyclerView.adapter as SleepMusicAdapter
        val item = adapter.getItem(position)
        startActivity(
                Intent(context, if (item.memberEnable == 1 && !UserDao.isVip()) MemberMusicActivity::class.java else MusicPlayActivity::class.java)
                        .putExtra("id", item.id)
                        .putExtra("param_1", isStartPlay)

        )
    }

    override fun lazyLoadData() {
        val bundle = arguments
        // The -1 values apply only when there are no arguments at all; if a bundle exists but
        // lacks a key, getInt returns 0 instead.
        var categoryId = -1
        var typeId = -1
        if (bundle != null) {
            categoryId = bundle.getInt("musicCategoryId")
            typeId = bundle.getInt("typeId")
        }
        mViewModel.getMusicData(1, categoryId, typeId)
    }

    override fun addObserve() {
        // setNewInstance swaps in the emitted list wholesale, so each emission replaces rows
        // rather than appending to them.
        mViewModel.musicLiveData.observe(this) { datas ->
            (mBinding.recyclerView.adapter as SleepMusicAdapter).setNewInstance(datas)
        }

    }

}
