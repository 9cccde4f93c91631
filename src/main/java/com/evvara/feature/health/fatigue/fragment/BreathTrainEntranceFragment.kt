/*
 * Builds a breathing home screen with three horizontal lists: the user's collected music,
 * breathing training courses and soothing music. Each list has a "more" link. initViews gives each
 * RecyclerView its adapter and click handlers. addObserve sends each view model LiveData to a show
 * method, which hides or fills its list. The show methods and toActivity cast the adapters set in
 * initViews, so initViews must run before any data arrives. Training (page 1) and music are
 * requested in lazyLoadData, but collected items are requested again on every onResume.
 */
package com.evvara.feature.health.fatigue.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import bk.SoothingMusicActivity
import bv.BreathTrainCourseActivity
import bv.BreathTrainDetailActivity
import bv.CollectMoreActivity
import bv.MemberMusicActivity
import bv.MusicPlayActivity
import com.evvara.common.base.BaseFragment
import com.evvara.common.network.entity.BasicResponse
import com.evvara.common.storage.UserDao
import com.evvara.commponent.module.bi.PageEventConstants
import com.evvara.commponent.module.bi.PageEventManager
import com.evvara.feature.health.fatigue.adapter.BreathTrainSAdapter
import com.evvara.feature.health.fatigue.adapter.FatigueBreathCollectAdapter
import com.evvara.feature.health.fatigue.adapter.FatigueBreathTrainAdapter
import com.evvara.feature.health.fatigue.viewModel.BreathTrainEntranceViewModel
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.FragmentBreathTrainEntranceBinding

class BreathTrainEntranceFragment :
    BaseFragment<BreathTrainEntranceViewModel, FragmentBreathTrainEntranceBinding>() {

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        mBinding.apply {
            tvCollectMore.setOnClickListener {
                val intent = Intent(context, CollectMoreActivity::class.java)
                // CollectMoreActivity gets a "from" extra of 0, the same value the soothing music
                // link sends to its own screen.
                intent.putExtra("from", 0)
                startActivity(intent)
            }
            val layoutManager01 = LinearLayoutManager(recyclerView01.context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView01.layoutManager = layoutManager01
            val adapter01 = FatigueBreathCollectAdapter()
            // Tapping a collected item opens it with the autoplay flag false; see toActivity for
            // how the target screen is chosen.
            adapter01.setOnItemClickListener { adapter, view, position ->
                toActivity(position, false)
            }
            // Only a tap on the ivPlay child opens the item with autoplay set to true; clicks on
            // other child views are ignored.
            adapter01.setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.ivPlay) {
                    toActivity(position, true)
                }
            }
            recyclerView01.adapter = adapter01

            tvBreathingTrainingMore.setOnClickListener {
                startActivity(Intent(context, BreathTrainCourseActivity::class.java))
                // The page event is logged after the course list is started, on every tap.
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_HOME_BREATHE_TRAIN_COURSE)
            }
            val layoutManager = LinearLayoutManager(recyclerView02.context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView02.layoutManager = layoutManager
            val adapter02 = BreathTrainSAdapter()
            adapter02.setOnItemClickListener { adapter, view, position ->
                val bean = adapter.getItem(position) as BasicResponse.BreathingTrainBean
                val intent = Intent(adapter02.context, BreathTrainDetailActivity::class.java).putExtra("id", bean.id)
                adapter02.context.startActivity(intent)
            }
            recyclerView02.adapter = adapter02

            tvBreathMusicMore.setOnClickListener {
                val intent = Intent(context, SoothingMusicActivity::class.java)
                intent.putExtra("from", 0)
                startActivity(intent)
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_HOME_SOOTHING_MUSIC)
            }
            val layoutManager03 = LinearLayoutManager(recyclerView03.context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView03.layoutManager = layoutManager03
            val adapter03 = FatigueBreathTrainAdapter()
            adapter03.setOnItemClickListener { adapter, view, position ->
                val bean = adapter.getItem(position) as BasicResponse.MusicItemBean
                // Free users get the member page for member-only tracks. For example, isVip 0 with
                // memberEnable 1 opens MemberMusicActivity, while isVip 1, or memberEnable 0,
                // opens MusicPlayActivity. This check reads isVip from the user object, whereas
                // toActivity calls UserDao.isVip().
                val cls = if (UserDao.getUser().isVip == 0 && bean.memberEnable == 1) {
                    MemberMusicActivity::class.java
                } else MusicPlayActivity::class.java
                // Unlike toActivity, no "param_1" extra is added, so either screen gets only the
                // id.
                val intent = Intent(adapter03.context, cls).putExtra("id", bean.id)
                startActivity(intent)
            }
            recyclerView03.adapter = adapter03
        }
    }

    override fun addObserve() {
        // Each observer calls its show method with the fragment as lifecycle owner, so updates
        // arrive only while the fragment is active.
        mViewModel.collectLiveData.observe(this) {
            showCollectView(it)
        }
        mViewModel.trainLiveData.observe(this) {
            showTrainingView(it)
        }
        mViewModel.musicLiveData.observe(this) {
            showMusicView(it)
        }
    }

    override fun lazyLoadData() {
        // Only the first page of training courses is requested, and it is requested once here
        // rather than on resume.
        mViewModel.getTrainData(1)
        mViewModel.getMusicData()
    }

    override fun onResume() {
        super.onResume()
        // Collected items are fetched on every resume, so changes made on another screen show up
        // when the user comes back.
        mViewModel.getCollectData()
    }

    /**
     * An empty list hides both the "more" link and the list. The old adapter contents stay in
     * place, just hidden. A non-empty list shows both and replaces the adapter's data.
     */
    private fun showCollectView(list: MutableList<BasicResponse.MusicItemBean>) {
        if (list.isEmpty()) {
            mBinding.tvCollectMore.visibility = View.GONE
            mBinding.recyclerView01.visibility = View.GONE
        } else {
            mBinding.tvCollectMore.visibility = View.VISIBLE
            mBinding.recyclerView01.visibility = View.VISIBLE
            (mBinding.recyclerView01.adapter as FatigueBreathCollectAdapter).setList(list)
        }
    }

    /**
     * This follows the same rule as showCollectView for the training section: empty hides both
     * views, non-empty shows them and replaces the data.
     */
    private fun showTrainingView(list: MutableList<BasicResponse.BreathingTrainBean>) {
        if (list.isEmpty()) {
            mBinding.tvBreathingTrainingMore.visibility = View.GONE
            mBinding.recyclerView02.visibility = View.GONE
        } else {
            mBinding.tvBreathingTrainingMore.visibility = View.VISIBLE
            mBinding.recyclerView02.visibility = View.VISIBLE
            (mBinding.recyclerView02.adapter as BreathTrainSAdapter).setList(list)
        }
    }

    /**
     * This follows the same rule for the soothing music section, using the
     * FatigueBreathTrainAdapter set up in initViews.
     */
    private fun showMusicView(list: MutableList<BasicResponse.MusicItemBean>) {
        if (list.isEmpty()) {
            mBinding.tvBreathMusicMore.visibility = View.GONE
            mBinding.recyclerView03.visibility = View.GONE
        } else {
            mBinding.tvBreathMusicMore.visibility = View.VISIBLE
            mBinding.recyclerView03.visibility = View.VISIBLE
            (mBinding.recyclerView03.adapter as FatigueBreathTrainAdapter).setList(list)
        }
    }

    /**
     * The position is read from the collected-music adapter only, so this method is meant for
     * clicks from recyclerView01.
     */
    private fun toActivity(position: Int, isStartPlay: Boolean) {
        val list = (mBinding.recyclerView01.adapter as FatigueBreathCollectAdapter).getItem(position)
        // A member-only item opened by a non-VIP user goes to MemberMusicActivity; every other
        // case goes to the player.
        val cls = if (list.memberEnable == 1 && !UserDao.isVip()) {
            MemberMusicActivity::class.java
        } else MusicPlayActivity::class.java
        // Both screens get the item id and the autoplay flag under "param_1".
        startActivity(
            Intent(context, cls)
                .putExtra("id", list.id).putExtra("param_1", isStartPlay)
        )
    }
}
