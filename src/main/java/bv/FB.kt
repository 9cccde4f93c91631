/*
 * Shows a paged list of background sounds, plays the tapped one as a preview, and returns the
 * selected sound to the calling screen when the menu button is pressed. Pull-to-refresh resets
 * pageNum to 1 and load-more increments it; both then call initData, which asks the view model for
 * that page. The observer in addObserve then appends to or replaces the adapter's list. clickPos
 * is shared by the click handler, the play-state listener and the menu handler. The listener is
 * registered in initViews and removed in onDestroy after playback is finished.
 */
package bv

import a.TopBar
import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.SimpleItemAnimator
import com.evvara.common.base.BaseActivity
import com.evvara.common.network.entity.BasicResponse
import com.evvara.feature.health.fatigue.adapter.BreathTrainSoundAdapter
import com.evvara.feature.health.fatigue.viewModel.BreathTrainViewModel
import com.evvara.module.play.MusicPlayListener
import com.evvara.module.play.MusicPlayManager
import com.evvara.module.play.models.MusicEntity
import com.hh.hre.thh.databinding.ActivityBreathTrainSonundSelectBinding
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.io.Serializable

class FB: BaseActivity<BreathTrainViewModel, ActivityBreathTrainSonundSelectBinding>() {

    private var pageNum = 1
    /**
     * -1 means no row has been tapped yet, so the menu button closes the screen without setting a
     * result.
     */
    private var clickPos = -1

    private val musicPlayListener = object : MusicPlayListener {
        override fun onPrepared() {
        }

        // The row is found through clickPos, not musicId, so the state is shown on the most
        // recently tapped row.
        override fun onMusicPlayStateChange(isPlay: Boolean, musicId: Long) {
            (mBinding.recyclerView.adapter as BreathTrainSoundAdapter).updatePlayState(clickPos, isPlay)
        }

        override fun onProgressChange(progress: Int, duration: Int) {
        }

    }

    override fun initViews() {
        mBinding.titleBar.setCallBack(object: TopBar.OnTopBarCallBack{
            override fun onClickBack() {
                finish()
            }

            override fun onClickMenu() {
                if (clickPos != -1) {
                    val item: BasicResponse.BackgroundMusicBean = (mBinding.recyclerView.adapter as BreathTrainSoundAdapter).getItem(clickPos)
                    // The caller reads the chosen sound from the "bean" extra.
                    setResult(Activity.RESULT_OK, Intent().putExtra("bean", item as Serializable))
                }
                finish()
            }
        })

        mBinding.smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                initData()
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageNum ++
                initData()
            }
        })

        mBinding.recyclerView.apply {
            adapter = BreathTrainSoundAdapter().apply {
                setOnItemClickListener { adapter, _, position ->
                    val item = (adapter as BreathTrainSoundAdapter).getItem(position)
                    if (clickPos != position) {
                        val list = arrayListOf(MusicEntity(item.id, item.filePath, item.name, item.cover, null))
                        // The playlist holds only the tapped sound, so playback stays on that
                        // row's sound.
                        MusicPlayManager.startPlay(list, item.id, -1L)
                    } else {
                        // 自动执行相反动作，playprause 是反复切换
                        MusicPlayManager.playPause()
                    }
                    // clickPos is set after the comparison, so a second tap on the same row takes
                    // the toggle branch.
                    clickPos = position
                }
            }
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        MusicPlayManager.registerProgressListener(musicPlayListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        MusicPlayManager.finishPlay()
        MusicPlayManager.unregisterProgressListener(musicPlayListener)
    }

    override fun initData() {
        mViewModel.reqSoundData(pageNum)
    }

    override fun addObserve() {
        mViewModel.reqSoundLiveData.observe(this as LifecycleOwner, {
            val adapter = mBinding.recyclerView.adapter as BreathTrainSoundAdapter
            // isLoading tells a load-more reply apart from a refresh or the first load. A null or
            // empty page stops paging and leaves the list unchanged.
            if (mBinding.smartRefreshLayout.isLoading) {
                if (it == null || it.isEmpty()) {
                    mBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                    return@observe
                }
                adapter.addData(it)
                mBinding.smartRefreshLayout.finishLoadMore()
            } else {
                // Every reply that is not a load-more replaces the whole list.
                adapter.setList(it)
                mBinding.smartRefreshLayout.finishRefresh()
            }
        })

    }
}
