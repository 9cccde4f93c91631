/*
 * Shows one music item fetched by id and plays it through the shared MusicPlayManager, with a
 * blurred cover background, a rotating cover disc, labels, favourite state and a duration or
 * countdown label. initData requests the item; the musicInfoLiveData observer stores it through
 * refreshView and, if the start flag is set, fires the play button's handler. Play taps and
 * duration confirmations start or toggle playback and call startTimer, which runs the disc
 * animation and an optional countdown. A registered MusicPlayListener keeps the progress ring,
 * play icon and animation in step with the player, and onDestroy tears all of this down.
 */
package bv

import android.animation.ObjectAnimator
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.animation.LinearInterpolator
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ImageUtils
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseDialogFragment
import com.evvara.common.log.LogUtils
import com.evvara.common.network.entity.BasicResponse.MusicInfo
import com.evvara.common.storage.UserDao
import com.evvara.common.utils.AdvancedCountdownTimer
import com.evvara.common.utils.RxTimerUtil
import com.evvara.common.utils.ToastUtils
import com.evvara.commonui.utils.CommonUtil
import com.evvara.commonui.utils.ImageUtil
import com.evvara.commponent.module.bi.PageEventConstants
import com.evvara.commponent.module.bi.PageEventManager
import com.evvara.feature.health.fatigue.adapter.LabelsContentAdapter
import com.evvara.feature.health.fatigue.fragment.DialogBotBreathMusicInfo
import com.evvara.feature.health.fatigue.viewModel.BreathMusicViewModel
import com.evvara.module.play.MusicPlayListener
import com.evvara.module.play.MusicPlayManager
import com.evvara.module.play.models.MusicEntity
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ActivityBreathMusicBinding

/**
 * 音乐详情页
 */
class MusicPlayActivity : BaseActivity<BreathMusicViewModel, ActivityBreathMusicBinding>() {
    /**
     * Falls back to 0 when the intent has no "id" extra; it is read once, in initData.
     */
    private val musicId by lazy {
        intent.getLongExtra("id", 0)
    }

    /**
     * When true, the info observer triggers playback as soon as the item arrives.
     */
    private val isStartPlay by lazy {
        intent.getBooleanExtra("param_1", false)
    }

    /**
     * Turns the disc once every 20 seconds at constant speed, forever. It is lazy so the binding
     * exists before first use. startTimer starts it, the player listener pauses and resumes it,
     * and onDestroy cancels it.
     */
    private val musicAnim: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(mBinding.ivCover2, "rotation", 0f, 360f).apply {
            duration = 20000
            repeatCount = ObjectAnimator.INFINITE //-1
            interpolator = LinearInterpolator()
        }
    }

    /**
     * The index points into the breath_music_play_duration string array and also picks the
     * countdown length in getItemTrainDuration.
     */
    var selectPos = 0//0:无限循环，1:音乐时长，2:15分钟，3:30分钟，4:1小时，5:1.5小时，6:2小时

    /**
     * Null until the first musicInfoLiveData delivery, so startPlay, the like button and
     * getItemTrainDuration do nothing, or return 0, before then.
     */
    private var bean: MusicInfo? = null
    override fun initViews(savedInstanceState: Bundle?) {
        // Matches the current duration label against the array and falls back to 1 when nothing
        // matches.
        selectPos = getItemPos()

        mBinding.titleBar.setCallBack {
            finish()
        }

        mBinding.clSelect.setOnClickListener {
            val dialog = NF(selectPos)
            dialog.setListener(object : BaseDialogFragment.OnDialogListener() {
                override fun onConfirmClickListener(data: Any?) {
                    // The confirm data is cast straight to Int, so the dialog must pass the chosen
                    // index.
                    selectPos = data as Int

                    mBinding.ivDot.setImageResource(
                        if (selectPos == 0) R.drawable.ic_breath_music_cycle else R.drawable.ic_breath_music_clock
                    )
                    // Shows the chosen option's label until the countdown's first tick replaces it
                    // with mm:ss.
                    val arrays = dialog.resources.getStringArray(R.array.breath_music_play_duration)
                    mBinding.tvDuration.text = arrays[selectPos]

                    // startPlay can return early while bean is null, so the second check re-reads
                    // the player state instead of assuming it is now initialised.
                    if (!MusicPlayManager.isInit()) {
                        startPlay()
                    }
                    if (MusicPlayManager.isInit()) {
                        if (!MusicPlayManager.isPlaying()) {
                            MusicPlayManager.playPause()
                        }
                    }
                    // Called whether playback was just started or resumed, so every confirmation
                    // restarts the countdown with the new length.
                    startTimer()
                }
            })
            dialog.show(supportFragmentManager, "duration_dialog")
        }

        // The first tap starts playback and the countdown. Later taps pause or resume the
        // countdown based on the state before playPause flips it.
        mBinding.ivPlay.setOnClickListener {
            if (!MusicPlayManager.isInit()) {
                startPlay()
                startTimer()
            } else {
                advancedCountdownTimer?.let {
                    if (!MusicPlayManager.isPlaying()) {
                        it.resume()
                    } else {
                        it.pause()
                    }
                }
                MusicPlayManager.playPause()
            }
        }

        mBinding.btnLike.setOnClickListener {
            // Ignores taps until the item has loaded.
            bean?:return@setOnClickListener
            mViewModel.userFavorite(bean!!.id)
        }

        mBinding.btnMark.setOnClickListener {
            // Opens the info sheet only once the item has loaded.
            val infoBean = mViewModel.musicInfoLiveData.value?:return@setOnClickListener
            //显示底部弹出框
            DialogBotBreathMusicInfo(infoBean).show(supportFragmentManager,"bot_music_info")
        }

        // Paired with the unregister call in onDestroy.
        MusicPlayManager.registerProgressListener(musicPlayListener)
    }

    /**
     * Wraps the current item in a one-element playlist and reports the play to the view model
     * before handing it to the player.
     */
    fun startPlay() {
        bean?:return
        val musicEntity = MusicEntity(
            bean!!.id,
            bean!!.filePath,
            bean!!.name,
            bean!!.cover,
            null
        )
        val musicList: ArrayList<MusicEntity> = arrayListOf(
            musicEntity
        )
        mViewModel.submitPlayTime(bean!!.id)
        MusicPlayManager.startPlay(musicList, bean!!.id, -1L)
    }

    private var advancedCountdownTimer: AdvancedCountdownTimer? = null
    /**
     * Restarts the disc animation, cancels any running countdown, then starts a new one unless
     * index 0 (endless loop) is selected.
     */
    fun startTimer() {
        musicAnim.start()
        advancedCountdownTimer?.cancel()
        val playDuration = getItemTrainDuration()
        LogUtils.i(TAG, "playDuration:${playDuration}")
        if (selectPos != 0) {
            // For example, index 2 gives 900 s, so 900000 ms of countdown with a tick every 200
            // ms.
            advancedCountdownTimer = object : AdvancedCountdownTimer((playDuration * 1000).toLong(), 200) {
                override fun onTick(millisUntilFinished: Long, percent: Int) {
                    // For example, 125400 ms left gives 125 s, which is 2 minutes and 5 seconds,
                    // shown as "02:05".
                    val seconds = millisUntilFinished / 1000

                    val minutes = seconds / 60 // 获取总分钟数

                    val remainingSeconds = seconds - minutes * 60 // 获取剩余秒数

                    val formattedMinutes = String.format("%02d", minutes) // 格式化为两位数

                    val formattedSeconds = String.format("%02d", remainingSeconds) // 格式化为两位数

                    mBinding.tvDuration.text = "$formattedMinutes:$formattedSeconds"
                }

                override fun onFinish() {
                    // Ends playback when the countdown runs out. One second later the label
                    // returns to the item's own duration and the ring is cleared.
                    MusicPlayManager.finishPlay()
                    rxTimerUtil.timer(1000) {
                        bean?.let {
                            mBinding.tvDuration.text = CommonUtil.convertMinuteSecond(it.duration)
                        }
                        mBinding.circleProgressBar.setProgress(0f)
                    }
                }

                override fun onCancel() {
                }
            }.start()
        }
    }

    /**
     * Returns the array index whose text equals the duration label, or 1 if none does.
     */
    private fun getItemPos(): Int {
        val durationTxt = mBinding.tvDuration.text.toString()
        val arrays = this.resources.getStringArray(R.array.breath_music_play_duration)
        for (index: Int in arrays.indices) {
            if (arrays[index].contentEquals(durationTxt)) {
                return index
            }
        }
        return 1
    }

    /**
     * Returns seconds for the selected index; for example, index 5 gives 90 * 60 = 5400. It
     * returns 0 for index 0, any unknown index, or when no item is loaded.
     */
    private fun getItemTrainDuration(): Int {
        bean?:return 0
        return when (selectPos) {
            1 -> {
                bean!!.duration
            }

            2 -> {
                15 * 60
            }

            3 -> {
                30 * 60
            }

            4 -> {
                60 * 60
            }

            5 -> {
                90 * 60
            }

            6 -> {
                120 * 60
            }

            else -> {
                0
            }
        }
    }

    /**
     * The result arrives asynchronously through musicInfoLiveData, observed in addObserve.
     */
    override fun initData() {
        mViewModel.musicInfo(musicId)
    }

    private val rxTimerUtil = RxTimerUtil()
    override fun addObserve() {
        // Every delivery refreshes the UI. With the start flag set, callOnClick runs the play
        // handler, which starts playback if the player is not yet initialised.
        mViewModel.musicInfoLiveData.observe(this) {
            refreshView(it)

            if (isStartPlay) {
                mBinding.ivPlay.callOnClick()

                // Category 3 logs the soothing-music event; any other category logs the
                // white-noise event.
                if (it.musicCategoryId==3){
                    PageEventManager.get().onEventMessage(PageEventConstants.EVENT_HOME_SOOTHING_MUSIC_TOTAL_PLAYBACK)
                }else{
                    PageEventManager.get().onEventMessage(PageEventConstants.EVENT_HOME_WHITE_NOISE_TOTAL_PLAYBACK)
                }
            }
        }

        // Status 0 means the item is no longer a favourite.
        mViewModel.userFavoriteLiveData.observe(this) {
            mBinding.btnLike.setImageResource(
                if (it.status == 0) R.drawable.ic_collect_no else R.drawable.ic_collect_yes
            )

            val tip = if (it.status == 0) {
                getString(R.string.fatigue_tip_13)
            } else {
                // "1" and "2" name a single page; any other value names both, joined by "/".
                val favoritePages = when (it.favoritePages) {
                    "1" -> {//疲劳度
                        getString(R.string.home_pilaodu)
                    }

                    "2" -> {//亲友睡眠
                        getString(R.string.qinyou_shuimian)
                    }

                    else -> {
                        "${getString(R.string.home_pilaodu)}/${getString(R.string.qinyou_shuimian)}"
                    }
                }
                getString(R.string.fatigue_tip_12, favoritePages)
            }

            ToastUtils.showToast(tip)
            // Set on every favourite response, so the calling screen receives RESULT_OK once any
            // toggle has happened.
            setResult(Activity.RESULT_OK)
        }
    }

    //刷新界面
    private fun refreshView(bean: MusicInfo) {
        // Later handlers read this stored copy instead of the LiveData value.
        this.bean = bean
        // Loads the cover at 200f and blurs it with radius 20 for the background.
        ImageUtil.loadBitmap(bean.cover, 200f) {
            if (it != null) {
                mBinding.ivCover.setImageBitmap(ImageUtils.stackBlur(it, 20))
            }
        }
        //如果当前音乐会员可见，并且当前用户是会员
        if (bean.memberEnable == 1 && UserDao.isVip()) {
            // 显示会员图标
            mBinding.tvType.apply {
                text = getString(R.string.tip_21_0517_01)
                background = AppCompatResources.getDrawable(context,R.drawable.bg_vip)
            }
        }

        ImageUtil.load(mBinding.ivCover2, bean.cover)

        if (!TextUtils.isEmpty(bean.contentLabel)) {
            mBinding.recyclerView.run {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

                // The comma-separated labels become chips; for example, "a,b" gives two. The chips
                // are skipped when the string is null or empty.
                val list = bean.contentLabel!!.split(",").toMutableList()

                adapter = LabelsContentAdapter(list)
            }
        }

        mBinding.btnLike.setImageResource(
            if (bean.isFavorite() == 0) R.drawable.ic_collect_no else R.drawable.ic_collect_yes
        )

        mBinding.tvMusicName.text = bean.name
        // Shows the item's own length formatted as minutes and seconds.
        mBinding.tvDuration.text = CommonUtil.convertMinuteSecond(bean.duration)
    }

    /**
     * Stops the shared player too, so leaving the screen ends playback.
     */
    override fun onDestroy() {
        super.onDestroy()
        advancedCountdownTimer?.cancel()
        rxTimerUtil.cancel()
        MusicPlayManager.finishPlay()
        MusicPlayManager.unregisterProgressListener(musicPlayListener)
        musicAnim.cancel()
    }

    //播放音乐的播放状态监听
    private val musicPlayListener = object : MusicPlayListener {
        // The ring's max is reset on every update, so it follows any change in duration.
        override fun onProgressChange(progress: Int, duration: Int) {
            LogUtils.i(TAG, "onProgressChange:progress== $progress   duration=$duration")

            mBinding.circleProgressBar.run {
                max = duration
                setProgress(progress.toFloat(), true)
            }
        }

        // The play icon, ring thumb and disc animation all follow the player's reported state.
        override fun onMusicPlayStateChange(isPlay: Boolean, playTime: Long) {
            LogUtils.i(TAG, "onMusicPlayStateChange:isPlay== $isPlay")

            mBinding.ivPlay.setImageResource(
                if (isPlay) R.drawable.ic_item_breath_pause else R.drawable.ic_item_breath_play2
            )

            mBinding.circleProgressBar.isProgressThumbEnabled = isPlay

            if (isPlay) {
                musicAnim.resume()
            } else {
                musicAnim.pause()
            }
        }

        // Only logs; playback is started elsewhere by startPlay.
        override fun onPrepared() {
            LogUtils.i(TAG, "onPrepared")
        }
    }
}
