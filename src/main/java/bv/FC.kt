/*
 * Runs a guided breathing session screen. After a countdown it starts background music through
 * MusicPlayManager and a looping local MediaPlayer, then plays the actions of the intent-supplied
 * action bean one after another, repeating the full sequence totalFrequency times. startBreath and
 * startAnim call each other: startAnim moves to the next action when an animation ends or a timer
 * fires, and hands back to startBreath after the last action, which calls finishTrain once the
 * round count passes totalFrequency. finishTrain stops music and timers and submits a record, and
 * the submitRecordLiveData observer then switches the screen to the summary and share view. All
 * MediaPlayer work is serialized on the player object, and musicReleased prevents any use after
 * release.
 */
package bv

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.VibrateUtils
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseDialogFragment
import com.evvara.common.log.LogUtils
import com.evvara.common.network.entity.BasicResponse
import com.evvara.common.utils.RxTimerUtil
import com.evvara.commonui.utils.CommonUtil
import com.evvara.commonui.utils.ImageUtil
import com.evvara.commponent.module.bi.PageEventConstants
import com.evvara.commponent.module.bi.PageEventManager
import com.evvara.feature.health.bean.BreathTrainActionBean
import com.evvara.feature.health.fatigue.fragment.DialogBotAuditionEnd
import com.evvara.feature.health.fatigue.viewModel.BreathTrainViewModel
import com.evvara.module.play.MusicPlayManager
import com.evvara.module.play.models.MusicEntity
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ActivityBreathTrainBinding
import java.io.Serializable
import kotlin.math.ceil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FC :
    BaseActivity<BreathTrainViewModel, ActivityBreathTrainBinding>() {

    /**
     * The lazy casts are evaluated on first use in initViews, so a missing or wrongly typed extra
     * throws at that point.
     */
    private val bean by lazy {
        intent.getSerializableExtra("bean") as BasicResponse.BreathingTrainInfo
    }

    private val beanAction by lazy {
        intent.getSerializableExtra("param_1") as BreathTrainActionBean
    }

    /**
     * Defaults to 0.0 when absent. The exact value 30.0 selects the trial path: a fixed 30-second
     * timer, then the VIP dialog, with no record submitted.
     */
    private val totalSecond by lazy {
        intent.getDoubleExtra("param_2", 0.0)
    }

    /**
     * 总共需要训练的次数
     */
    private val totalFrequency by lazy {
        // The derivation is done by the view model from the total seconds and the action list. The
        // value bounds the rounds that startBreath will begin.
        mViewModel.getTrainFrequency(totalSecond, beanAction)
    }

    /**
     * The number of rounds started so far. It is incremented before the comparison, so the first
     * round is shown as 1.
     */
    private var frequency = 0

    /**
     * Drives the countdown, the per-action fallback timers and the 30-second trial timer.
     * rxTimerUtil02 only refreshes the remaining-time label.
     */
    private val rxTimerUtil01 = RxTimerUtil()
    private val rxTimerUtil02 = RxTimerUtil()

    //音频播放器
    private val mediaPlayer = MediaPlayer().apply {
        //设置播放循环
        isLooping = true
    }

    /**
     * Set only inside finishMusic while holding the player lock. Once it is true, playMusic and
     * the prepared callback skip all player calls.
     */
    private var musicReleased = false

    /**
     * 动画集
     */
    private var animationSet: AnimationSet? = null

    override fun initViews() {
        super.initViews()
        mBinding.btnBack.setOnClickListener {
            finish()
        }
        mBinding.tvTitle.text = bean.name
        ImageUtil.loadBitmap(bean.backgroundMusicCover ?: bean.backgroundMusicImage, 200f) {
            it?.let {
                mBinding.ivCover.setImageBitmap(ImageUtils.stackBlur(it, 10))
            }
        }

        mBinding.tvMusicName.text = bean.backgroundMusicName
        // tvNum shows 3 - it, so tick 0 shows "3" and tick 3 shows "0". Tick 3 starts the music,
        // the first round and the remaining-time timer.
        rxTimerUtil01.intervalRange(4000L, 1000L) {
            LogUtils.i(TAG, "number:${it}")
            mBinding.tvNum.text = "${3 - it}"

            if (it == 3L) {
                val list = arrayListOf(
                    MusicEntity(
                        bean.backgroundMusicId!!, bean.backgroundMusicFile,
                        bean.backgroundMusicName, bean.cover, null
                    )
                )
                MusicPlayManager.startPlay(
                    list, bean.backgroundMusicId!!, -1L
                )
                playMusic()
                startBreath()
                // The countdown length is one round's total action time multiplied by the round
                // count. For example, actions of 4, 2 and 6 seconds give 12 s per round, and 5
                // rounds give 60 s, passed as 60000 ms.
                val totalActionDuration = beanAction.actions.sumOf {
                    it.duration
                }
                val finalDuration = totalActionDuration * totalFrequency
                rxTimerUtil02.intervalRange(
                    (finalDuration * 1000).toLong(),
                    1000,
                    {
                        LogUtils.i(TAG, "second:$it  finalDuration:$finalDuration")
                        mBinding.tvDuration.text = CommonUtil.convertSecond(it.toInt())
                    })

                if (totalSecond == 30.0) {
                    // Trial sessions end here after 30 seconds, whatever the planned length.
                    rxTimerUtil01.timer(30000) {
                        finishTrain()
                        showVipDialog()
                    }
                }
            }
        }

        mBinding.btnFinish.setOnClickListener {
            finish()
        }

        mBinding.btnShare.setOnClickListener {
            // Reads submitRecordLiveData with !!. groupShare only becomes visible in the observer
            // after a record has arrived. Minutes are truncated: 150 s becomes 2.
            startActivity(
                Intent(
                    this,
                    FD::class.java
                ).putExtra("param_1", bean.name)
                    .putExtra("param_2", (totalSecond / 60).toInt())
                    .putExtra("param_3", mViewModel.submitRecordLiveData.value!!.totalCount)
                    .putExtra("param_4", mViewModel.submitRecordLiveData.value!!.totalDuration)
                    .putExtra("param_5", mViewModel.submitRecordLiveData.value!!.image as Serializable)
            )
        }
    }

    override fun initData() {
        super.initData()
        // Reports the play to the server and logs the page event once, when the screen loads.
        mViewModel.submitPlayTime(bean.id)
        PageEventManager.get()
            .onEventMessage(PageEventConstants.EVENT_HOME_BREATHE_TRAIN_TOTAL_PLAYBACK)
    }

    private fun showVipDialog() {
        DialogBotAuditionEnd().apply {
            // The right button returns RESULT_OK to the caller before closing. The left button
            // only closes.
            setListener(object : BaseDialogFragment.OnDialogListener() {
                override fun onRightClickListener(data: Any?) {
                    this@FC.setResult(Activity.RESULT_OK)
                    this@FC.finish()
                }

                override fun onLeftClickListener(data: Any?) {
                    this@FC.finish()
                }
            })
        }.show(supportFragmentManager, "dialog_vip")
    }

    /**
     * Stops the shared player, the local player and both timers first, so nothing advances after
     * the session ends.
     */
    private fun finishTrain() {
        MusicPlayManager.finishPlay()
        finishMusic()
        rxTimerUtil01.cancel()
        rxTimerUtil02.cancel()
        // The trial path skips the final visuals and the record submission.
        if (totalSecond == 30.0) {
            return
        }
        mBinding.ivCircle.apply {
            scaleX = 1.2f
            scaleY = 1.2f
            alpha = 1f
        }

        mBinding.tvNum.alpha = 1f
        mBinding.tvMin.apply {
            scaleX = 1.2f
            scaleY = 1.2f
        }
        mBinding.tvRelax.apply {
            scaleX = 1.2f
            scaleY = 1.2f
        }

        // Rounds the seconds up, for example 90.4 to 91, so fractional lengths are not
        // undercounted.
        mViewModel.submitRecord(ceil(totalSecond).toInt(), bean.id)
    }

    override fun addObserve() {
        // Runs when submitRecord delivers. Clearing the animations drops the fillAfter end state
        // of the last action, and the summary shows whole minutes from totalSecond and from the
        // returned total duration.
        mViewModel.submitRecordLiveData.observe(this) {
            mBinding.ivCircle.clearAnimation()
            mBinding.tvNum.clearAnimation()

            mBinding.tvFinish02.setText(R.string.fatigue_tip_16)
            mBinding.tvMin.text = "${(totalSecond / 60).toInt()}${this.getString(R.string.min)}"
            mBinding.tvFinish03.text =
                this.getString(
                    R.string.fatigue_tip_17,
                    it.totalCount,
                    it.totalDuration / 60
                )
            mBinding.groupMusic.visibility = View.GONE
            mBinding.groupShare.visibility = View.VISIBLE
        }
    }

    private fun startBreath() {
        ++frequency
        // Passing totalFrequency ends the session instead of starting another round. With a count
        // of 0, the first call ends it at once.
        if (frequency > totalFrequency) {
            finishTrain()
            return
        }
        mBinding.tvFinish02.run {
            visibility = View.VISIBLE
            // The round label is shown at the start of each round and hidden after each action
            // ends.
            text = this@FC.getString(R.string.fatigue_tip_41, frequency)
        }
        startAnim(0)
    }

    private fun startAnim(num: Int) {
        // An index past the last action closes the round, which recursively begins the next one
        // through startBreath.
        if (num >= beanAction.actions.size) {
            startBreath()
            return
        }
        val actions = beanAction.actions[num]
        mBinding.tvNum.apply {
            text = actions.name
            textSize = 15.0f
        }
        //创建一个AnimationSet对象，true表示子动画共享AnimationSet的插值器
        animationSet = AnimationSet(true).apply {
            //设置动画播放时长
            duration = (actions.duration * 1000).toLong()
            //当前动画播放后保持播放结束后的状态
            fillAfter = true
        }

        //添加该动作对应的动画
        animationSet?.run {
            val animations = mViewModel.getAnim(actions)
            animations.forEach {
                this.addAnimation(it)
            }
        }
        //动画的开始与结束的监听
        animationSet?.setAnimationListener(object : Animation.AnimationListener {
            /**
             *动画的开始时调用
             */
            override fun onAnimationStart(animation: Animation?) {
                LogUtils.i(TAG, "onAnimationStart")
                VibrateUtils.vibrate(200)
            }

            /**
             *动画的结束时调用
             */
            override fun onAnimationEnd(animation: Animation) {
                LogUtils.i(TAG, "onAnimationEnd")
                mBinding.tvFinish02.visibility = View.INVISIBLE
                // Advancing from onAnimationEnd chains the actions without any timer.
                startAnim(num + 1)
            }

            /**
             *动画的重复时调用
             */
            override fun onAnimationRepeat(animation: Animation?) {
                LogUtils.i(TAG, "onAnimationRepeat")

            }
        })

        //动画为空时改用帧动画，并用计时器进入下一个动作
        if (animationSet?.animations.isNullOrEmpty()) {
            VibrateUtils.vibrate(200)
            val animationDrawable = mBinding.ivCircle.drawable
            if (animationDrawable is AnimationDrawable) {
                animationDrawable.start()
            }
            val animationDrawable2 = if (animationDrawable is AnimationDrawable)
                animationDrawable else null
            rxTimerUtil01.timer((actions.duration * 1000).toLong()) {
                // Stops the frame animation before moving on, so the next action starts from a
                // stopped drawable.
                animationDrawable2?.stop()
                animationDrawable2?.setVisible(true, true)
                startAnim(num + 1)
            }
        } else {
            //开始播放动画
            mBinding.ivCircle.startAnimation(animationSet)
            mBinding.tvNum.startAnimation(animationSet)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        MusicPlayManager.finishPlay()
        // Removing the listener before cancel() matters. Cancelling a running Animation fires
        // onAnimationEnd, which would otherwise call startAnim on a destroyed activity.
        animationSet?.setAnimationListener(null)
        animationSet?.cancel()
        rxTimerUtil01.cancel()
        rxTimerUtil02.cancel()
        finishMusic()
    }

    private fun playMusic() {
        // Player setup runs on an IO thread under the player lock. It returns early if finishMusic
        // has already released the player.
        GlobalScope.launch(
            Dispatchers.IO
        ) {
            try {
                synchronized(mediaPlayer) {
                    if (musicReleased) return@launch
                    mediaPlayer.run {
                        setDataSource(bean.filePath)

                        //设置播放准备
                        prepareAsync()

                        //设置播放的监听事件
                        setOnPreparedListener {
                            synchronized(mediaPlayer) {
                                //开始播放
                                if (!musicReleased) start()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.e(TAG, "播放失败：${e.localizedMessage}")
            }
        }
    }

    private fun finishMusic() {
        // finishMusic is called from both finishTrain and onDestroy. The flag makes the second
        // call return without touching the released player.
        GlobalScope.launch(
            Dispatchers.IO
        ) {
            try {
                synchronized(mediaPlayer) {
                    if (musicReleased) return@launch
                    musicReleased = true
                    mediaPlayer.run {
                        stop()
                        release()
                    }
                }
            } catch (e: Exception) {
                LogUtils.e(TAG, "释放失败：${e.localizedMessage}")
                // If stop() or release() throws, the player is released again outside the lock.
                mediaPlayer.release()
            }
        }
    }
}
