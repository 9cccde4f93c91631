/*
 * Loads one music item by the id in its intent, shows its details and a horizontal list of
 * recommended items, and plays it as a 30-second preview bounded by a countdown timer. Three
 * view-model live data feeds drive the UI. The music-info result sets the lateinit bean that the
 * play and like buttons check first, and it can start play by itself. Playback goes through the
 * shared MusicPlayManager. The listener registered in initViews swaps the play icon, and onDestroy
 * unregisters it after stopping playback and the timer.
 */
package bv

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.evvara.common.base.BaseActivity
import com.evvara.common.log.LogUtils
import com.evvara.common.network.entity.BasicResponse
import com.evvara.common.storage.UserDao
import com.evvara.common.utils.AdvancedCountdownTimer
import com.evvara.common.utils.ToastUtils
import com.evvara.commonui.utils.CommonUtil
import com.evvara.commonui.utils.ImageUtil
import com.evvara.feature.health.fatigue.adapter.BreathMusicRecommendAdapter
import com.evvara.feature.health.fatigue.adapter.LabelsExplanationAdapter
import com.evvara.feature.health.fatigue.viewModel.BreathMusicViewModel
import com.evvara.feature.health.util.NumberConvertUtil
import com.evvara.module.play.MusicPlayListener
import com.evvara.module.play.MusicPlayManager
import com.evvara.module.play.models.MusicEntity
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ActivityBreathMusicExplainBinding

class MemberMusicActivity :
    BaseActivity<BreathMusicViewModel, ActivityBreathMusicExplainBinding>() {

    /**
     * Falls back to 0 when the intent has no "id" extra. It is the item loaded in initData and the
     * item toActivity ignores.
     */
    private val musicId: Long by lazy {
        intent.getLongExtra("id", 0L)
    }
    /**
     * When true, play starts as soon as the music info arrives, through the play button click in
     * the musicInfoLiveData observer.
     */
    private val isStartPlay:Boolean by lazy {
        intent.getBooleanExtra("param_1",false)
    }

    private var advancedCountdownTimer: AdvancedCountdownTimer? = null //播放倒计时

    /**
     * Only the musicInfoLiveData observer sets this, so click handlers check isInitialized: taps
     * can come before the info has loaded.
     */
    private lateinit var bean: BasicResponse.MusicInfo
    /**
     * Registered as a field initializer so the launcher exists before the activity starts. On an
     * OK result it opens MusicPlayActivity for the current bean.
     */
    private val activityLaunch = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            startActivity(Intent(this@MemberMusicActivity, MusicPlayActivity::class.java).putExtra("id", bean.id))
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        mBinding.btnBack.setOnClickListener {
            finish()
        }
        mBinding.btnVip.setOnClickListener {

        }
        mBinding.ivPlay.setOnClickListener {
            if (!::bean.isInitialized) return@setOnClickListener
            // If the player was never initialised a fresh preview starts; otherwise the tap
            // toggles the existing playback.
            if (!MusicPlayManager.isInit()) {
                playMusic()
            } else {
                resumeOrPauseMusic()
            }
        }
        mBinding.btnLike.setOnClickListener {
            if (!::bean.isInitialized) return@setOnClickListener
            mViewModel.userFavorite(bean.id)
        }

        mBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = BreathMusicRecommendAdapter().apply {
                this.setOnItemClickListener { adapter, view, position ->
                    toActivity(position,false)
                }
                // Only the play icon inside a recommended item asks the next screen to start
                // playing; a tap elsewhere on the item just opens it.
                this.setOnItemChildClickListener { _, view, position ->
                    if(view.id==R.id.ivPlay){
                        toActivity(position,true)
                    }
                }
            }
        }
        // Paired with the unregister call in onDestroy.
        MusicPlayManager.registerProgressListener(musicPlayListener)
    }

    /**
     * Builds a one-item playlist from the bean and restarts the timer before handing the list to
     * the player.
     */
    private fun playMusic() {
        val list = arrayListOf(
            MusicEntity(bean.id, bean.filePath, bean.name, bean.cover, null)
        )
        startTimer()
        MusicPlayManager.startPlay(list, bean.id, -1L)
    }

    /**
     * Reads the play state before toggling. The timer resumes when playback is about to resume and
     * pauses when it is about to pause, so the countdown tracks the audio.
     */
    private fun resumeOrPauseMusic() {
        if(!MusicPlayManager.isPlaying()){
            advancedCountdownTimer?.resume()
        }else{
            advancedCountdownTimer?.pause()
        }
        MusicPlayManager.playPause()
    }

    private fun finishMusic() {
        advancedCountdownTimer?.cancel()
        MusicPlayManager.finishPlay()
    }

    private val musicPlayListener = object : MusicPlayListener {
        override fun onProgressChange(progress: Int, duration: Int) {

        }

        // The play button icon changes only here: the pause icon while playing, the play icon
        // otherwise.
        override fun onMusicPlayStateChange(isPlay: Boolean, progress: Long) {
            LogUtils.i(TAG, "onMusicPlayStateChange:isPlay== $isPlay")
            mBinding.ivPlay.setImageResource(
                if (isPlay) R.drawable.ic_item_breath_pause else R.drawable.ic_item_breath_play2
            )
        }

        override fun onPrepared() {
            LogUtils.i(TAG, "onPrepared")
        }
    }


    override fun initData() {
        mViewModel.musicInfo(musicId)
        mViewModel.getRecommendedData(musicId)
    }

    override fun addObserve() {
        mViewModel.userFavoriteLiveData.observe(this) {
         // Status 0 shows the uncollected icon and the tip_13 toast. Any other status shows the
         // collected icon and tip_12, filled with one page name for "1" or "2", or both joined by
         // a slash otherwise.
         mBinding.btnLike.setImageResource(
             if(it.status==0) R.drawable.ic_collect_no else R.drawable.ic_collect_yes
         )
            ToastUtils.showToast(
                if (it.status == 0) getString(R.string.fatigue_tip_13) else getString(
                    R.string.fatigue_tip_12,
                    when(it.favoritePages){
                        "1"->getString(R.string.home_pilaodu)
                        "2"->getString(R.string.qinyou_shuimian)
                        else->"${getString(R.string.qinyou_shuimian)}/${getString(R.string.home_pilaodu)}"
                    }
                )
            )
            // Any favourite change marks this screen's result OK for whoever launched it for a
            // result.
            setResult(Activity.RESULT_OK)
        }
        mViewModel.recommendedLiveData.observe(this) {
            mBinding.recyclerView.apply {
                (adapter as BreathMusicRecommendAdapter).setList(it)
            }
        }
        // The lambda parameter shadows the field, hence the explicit this.bean.
        mViewModel.musicInfoLiveData.observe(this) { bean ->
            this.bean=bean
            refreshView()
            if(isStartPlay){
                // callOnClick runs the same path as a user tap, and its isInitialized check passes
                // because bean was just set.
                mBinding.ivPlay.callOnClick()
            }
        }
    }

    private fun refreshView() {
        mBinding.apply {
            ImageUtil.load(ivCover, bean.cover)
            tvTitle.text=bean.name
            tvNum.text=NumberConvertUtil.formatNum(bean.playTimes.toString(), false)
            // Integer division, e.g. a duration of 330 seconds shows 5 minutes.
            tvMin.text="${bean.duration/60}${getString(R.string.home_fenzhong)}"
            tvExplain.text=bean.summary
            // memberLabel is split on commas. When it is null, the labels list keeps whatever
            // adapter it already had.
            bean.memberLabel?.apply {
                val labels=split(",")
                labelsView.apply {
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    adapter = LabelsExplanationAdapter(labels.toMutableList())
                }
            }
            btnLike.setImageResource(
                if(bean.isFavorite==0) R.drawable.ic_collect_no else R.drawable.ic_collect_yes
            )
        }
    }


    private fun toActivity(position:Int,isPlay:Boolean){
        val item: BasicResponse.MusicItemBean = (mBinding.recyclerView.adapter as BreathMusicRecommendAdapter).getItem(position)
        // Selecting the item already shown does nothing, so its preview keeps playing.
        if(item.id==musicId)return
        // Stops this screen's preview and timer before the next screen starts its own playback.
        finishMusic()
        // A member-only item for a non-VIP user opens this same screen; every other item opens MusicPlayActivity.
        val cls = if(item.memberEnable==1 && !UserDao.isVip()) MemberMusicActivity::class.java else MusicPlayActivity::class.java
        // "param_1" carries isPlay, which this class reads back as isStartPlay.
        startActivity(Intent(context,cls).putExtra("id",item.id).
        putExtra("param_1",isPlay))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the preview when the screen is destroyed so it does not keep playing without it.
        finishMusic()
        MusicPlayManager.unregisterProgressListener(musicPlayListener)
    }

    private fun startTimer() {
        // Cancels any earlier timer so only one countdown runs. The new one spans 30,000 ms and
        // ticks every 1000 ms.
        advancedCountdownTimer?.cancel()
        val timerCountdownSecond = 30 * 1000L //30秒
        advancedCountdownTimer = object : AdvancedCountdownTimer(
            timerCountdownSecond, 1000
        ) {

            override fun onTick(millisUntilFinished: Long, percent: Int) {
                LogUtils.i(
                    TAG,
                    "millisUntilFinished:$millisUntilFinished   percent:$percent"
                )
                // For example, 25,000 ms left becomes 25 seconds before formatting.
                mBinding.tvTip.text=
                    CommonUtil.convertMinuteSecond((millisUntilFinished/1000).toInt())
            }

            override fun onFinish() {
                mBinding.tvTip.text=getString(R.string.fatigue_tip_30)
                // When the 30-second window runs out, playback is stopped along with the timer.
                finishMusic()
            }

            override fun onCancel() {
                mBinding.tvTip.text=getString(R.string.fatigue_tip_30)
            }
        }.start()
    }
}
