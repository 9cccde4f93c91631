/*
 * Builds a sleep-music entrance screen with three horizontal rows: the user's favourites, soothing
 * music and white noise. Loading the page asks the ViewModel for the two music lists, and every
 * resume asks again for favourites. Each row's LiveData is observed and passed to its show method,
 * which either hides the row and its More link when the list is empty or fills the adapter set up
 * in initViews. Tapping a member-only item sends its id to MemberMusicActivity when the user is
 * not VIP; every other tap goes to MusicPlayActivity.
 */
package bk

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import bv.CollectMoreActivity
import bv.MusicPlayActivity
import bv.MemberMusicActivity
import com.evvara.common.base.BaseFragment
import com.evvara.common.network.entity.BasicResponse
import com.evvara.common.storage.UserDao
import com.evvara.commponent.module.bi.PageEventConstants
import com.evvara.commponent.module.bi.PageEventManager
import com.evvara.feature.health.fatigue.adapter.FatigueBreathCollectAdapter
import com.evvara.feature.health.fatigue.adapter.FatigueBreathTrainAdapter
import com.evvara.feature.health.sleep.viewModel.SleepMusicEntranceViewModel
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.FragmentSleepMusicEntranceBinding

/**
 * 舒缓音乐 | 入口
 */
class SleepMusicEntranceFragment : BaseFragment<SleepMusicEntranceViewModel, FragmentSleepMusicEntranceBinding>() {

    override fun lazyLoadData() {
        // These are two separate requests whose results arrive through musicLiveData and
        // musicLiveData2, both observed in addObserve.
        mViewModel.getMusicData()
        mViewModel.getMusicData2()
    }

    override fun onResume() {
        super.onResume()
        // Favourites are fetched on every resume, so coming back from a play or collection screen
        // reloads the first row.
        mViewModel.getCollectData()
    }

    /**
     * Opens an item from the favourites row. Items with memberEnable 1 go to MemberMusicActivity unless the user is
     * VIP, and all others go to MusicPlayActivity. The id is always sent, and param_1 carries isStartPlay.
     */
    private fun toActivity(position: Int, isStartPlay: Boolean) {
        // The cast relies on initViews having installed a FatigueBreathCollectAdapter on this
        // list, and position comes from that adapter's click callbacks.
        val adapter = mBinding.recyclerView01.adapter as FatigueBreathCollectAdapter
        val item = adapter.getItem(position)
        startActivity(
            Intent(
                context,
                if (item.memberEnable == 1 && !UserDao.isVip()) {
                    MemberMusicActivity::class.java
                } else {
                    MusicPlayActivity::class.java
                }
            ).putExtra("id", item.id).putExtra("param_1", isStartPlay)
        )
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        /* 音乐收藏列表 */
        mBinding.tvCollectMore.setOnClickListener {
            startActivity(Intent(context, CollectMoreActivity::class.java).apply {
                // CollectMoreActivity is opened with from set to 1.
                putExtra("from", 1)
            })
        }
        mBinding.recyclerView01.apply {
            // The list scrolls horizontally and is not reversed; the other two rows use the same
            // setup.
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = FatigueBreathCollectAdapter().apply {
                // A tap on the card body opens the item with param_1 false, while the play icon
                // handled below passes true.
                setOnItemClickListener { _, _, position ->
                    toActivity(position, false)
                }
                setOnItemChildClickListener { _, view, position ->
                    when (view.id) {
                        // Only the ivPlay child is handled; clicks on any other child view fall
                        // through the when and do nothing.
                        R.id.ivPlay -> toActivity(position, true)
                    }
                }
            }
        }

        mBinding.tvMore02.setOnClickListener {
            startActivity(Intent(context, SoothingMusicActivity::class.java).apply {
                // from 0 opens SoothingMusicActivity as soothing music, category 3.
                putExtra("from", 0)
            })
            // The analytics event is sent after the activity is started, once for each tap on
            // More.
            PageEventManager.get().onEventMessage(
                PageEventConstants.EVENT_HOME_SOOTHING_MUSIC
            )
        }
        mBinding.recyclerView02.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = FatigueBreathTrainAdapter().apply {
                // Unlike the favourites row, only the id is sent, with no param_1 extra, and the
                // same member/VIP check picks the target screen. The cast assumes the adapter
                // holds MusicItemBean items.
                setOnItemClickListener { adapter, _, position ->
                    (adapter.getItem(position) as BasicResponse.MusicItemBean).run {
                        context.startActivity(
                            Intent(
                                context,
                                if (memberEnable == 1 && !UserDao.isVip()) {
                                    MemberMusicActivity::class.java
                                } else {
                                    MusicPlayActivity::class.java
                                }
                            ).putExtra("id", id)
                        )
                    }
                }
            }
        }

        mBinding.tvMore03.setOnClickListener {
            startActivity(Intent(context, SoothingMusicActivity::class.java).apply {
                // from 1 opens SoothingMusicActivity as white noise, category 4.
                putExtra("from", 1)
            })
            // The white-noise entry event is logged, matching the from value of 1 sent above.
            PageEventManager.get().onEventMessage(
                PageEventConstants.EVENT_HOME_WHITE_NOISE
            )
        }
        mBinding.recyclerView03.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = FatigueBreathTrainAdapter().apply {
                // Routing is the same as in the soothing-music row; only the list it reads from
                // differs.
                setOnItemClickListener { adapter, _, position ->
                    (adapter.getItem(position) as BasicResponse.MusicItemBean).run {
                        context.startActivity(
                            Intent(
                                context,
                                if (memberEnable == 1 && !UserDao.isVip()) {
                                    MemberMusicActivity::class.java
                                } else {
                                    MusicPlayActivity::class.java
                                }
                            ).putExtra("id", id)
                        )
                    }
                }
            }
        }
    }

    override fun addObserve() {
        // The observers are tied to this fragment's lifecycle, and each emission replaces the
        // whole list in the matching row.
        mViewModel.collectLiveData.observe(this) {
            showCollectView(it)
        }
        mViewModel.musicLiveData.observe(this) {
            showMusicView(it)
        }
        mViewModel.musicLiveData2.observe(this) {
            showMusicView2(it)
        }
    }

    private fun showCollectView(data: List<BasicResponse.MusicItemBean>) {
        // An empty list hides the row and its More link without clearing the adapter, so the old
        // items stay in it while hidden. For example, if the last favourite is removed elsewhere,
        // the list comes back empty on resume and the row disappears.
        if (data.isEmpty()) {
            mBinding.tvCollectMore.visibility = View.GONE
            mBinding.recyclerView01.visibility = View.GONE
        } else {
            mBinding.tvCollectMore.visibility = View.VISIBLE
            mBinding.recyclerView01.visibility = View.VISIBLE
            val adapter = mBinding.recyclerView01.adapter as FatigueBreathCollectAdapter
            adapter.setList(data)
        }
    }

    private fun showMusicView(list: List<BasicResponse.MusicItemBean>) {
        // The same show-or-hide rule applies to the soothing-music row, which is driven by
        // musicLiveData.
        if (list.isEmpty()) {
            mBinding.tvMore02.visibility = View.GONE
            mBinding.recyclerView02.visibility = View.GONE
        } else {
            mBinding.tvMore02.visibility = View.VISIBLE
            mBinding.recyclerView02.visibility = View.VISIBLE
            val adapter = mBinding.recyclerView02.adapter as FatigueBreathTrainAdapter
            adapter.setList(list)
        }
    }

    private fun showMusicView2(list: List<BasicResponse.MusicItemBean>) {
        // The same rule applies to the white-noise row, which is driven by musicLiveData2.
        if (list.isEmpty()) {
            mBinding.tvMore03.visibility = View.GONE
            mBinding.recyclerView03.visibility = View.GONE
        } else {
            mBinding.tvMore03.visibility = View.VISIBLE
            mBinding.recyclerView03.visibility = View.VISIBLE
            val adapter = mBinding.recyclerView03.adapter as FatigueBreathTrainAdapter
            adapter.setList(list)
        }
    }

}
