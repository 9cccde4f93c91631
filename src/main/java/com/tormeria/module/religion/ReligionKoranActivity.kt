/*
 * Shows a sura's text as a paged list and drives the shared KoranPlayerManager from a bottom
 * player bar. The sura id and title come from the launching intent, and loadData asks the view
 * model for page 1. The koranList observer fills the adapter through refreshUi. The player
 * callback then moves the seek bar, highlights the row matching the playback position and asks for
 * further pages when playback passes the last loaded row. Every callback handler except
 * switchMusic returns early unless controlPlayerView is set. Play-state changes are also sent to
 * the connected device through the BLE watch service.
 */
package com.tormeria.module.religion

import a.TopBar
import android.animation.Animator
import android.animation.ObjectAnimator
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.animation.BaseAnimation
import com.evvara.common.base.BaseActivity
import com.evvara.common.log.LogUtils
import com.evvara.common.network.entity.qibla.ReligionKoranBean
import com.evvara.common.network.entity.qibla.ReligionKoranList
import com.evvara.common.utils.ShareUtils
import com.evvara.common.utils.ToastUtils
import com.evvara.commonui.utils.CommonUtil
import com.evvara.commponent.ServiceManager
import com.evvara.commponent.module.bi.PageEventConstants
import com.evvara.commponent.module.bi.PageEventManager
import com.evvara.commponent.module.ble.BleOrderManager
import com.evvara.commponent.module.device.qibla.KoranHelper
import com.evvara.commponent.module.device.qibla.KoranPlayerManager
import com.evvara.commponent.module.device.qibla.ReligionCacheHelper
import com.tormeria.module.religion.adapter.KoranContentAdapter
import com.tormeria.module.religion.databinding.ActivityKoranBinding
import com.tormeria.module.religion.model.ReligionViewModel
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ReligionKoranActivity : BaseActivity<ReligionViewModel, ActivityKoranBinding>(), TopBar.OnTopBarCallBack, KoranContentAdapter.PlayerCallback {

    /**
     * True only while the player's current track is this screen's sura; the gated callback
     * handlers ignore events for any other track.
     */
    private var controlPlayerView = false
    /**
     * Set by refreshUi when the server total exceeds the rows loaded so far; gates both load-more
     * and the playback-driven page request.
     */
    private var hasNext = false

    /**
     * Start of the visit, used on exit to report how many whole seconds the screen was open.
     */
    private var remainStartTime = 0L
    /**
     * One-based page index, incremented before each next-page request and reset to 1 when the
     * track switches.
     */
    private var pageNumber = 1
    private var mId = 0
    private var mTitle = ""
    /**
     * False until the first progress callback sets the seek bar maximum and total time; refreshUi
     * clears it again whenever page 1 loads.
     */
    private var isInitDuration = false
    /**
     * Blocks a second page request from load-more or playback until the koranList observer clears
     * it.
     */
    private var isRequestingPage = false

    private var musicIsCache = false
    /**
     * While false, the play button starts the track with setPlay; once a play state or first
     * progress arrives, the button only toggles pause.
     */
    private var firstPlay = false
    private var layoutManager: LinearLayoutManager? = null
    private var mAdapter = KoranContentAdapter()

    /**
     * Adapter index of the row treated as currently playing; playerOld is the last row scrolled
     * to, with -1 meaning none, so the first highlighted row is always refreshed.
     */
    private var playPosition = 0
    private var playerOld = -1

    /**
     * Debounce window in milliseconds shared by all player-bar buttons.
     */
    private val doubleClickTime = 600L

    override fun initViews() {
        super.initViews()
        mId = intent.getIntExtra(PARAMS_EXTRA_KEY, 0)
        mTitle = intent.getStringExtra(PARAMS_EXTRA_KEY_TITLE)!!
        // A missing id defaults to 0, which closes the screen before any player state is touched.
        if (mId <= 0) {
            LogUtils.w(TAG, "id invalid")
            finish()
            return
        }
        val tempId = KoranPlayerManager.instance.getPlayMusicId()
        // -1 means the player holds no track yet, so this sura claims it; otherwise this screen
        // controls the bar only if the ids match.
        if (tempId == -1) {
            controlPlayerView = true
            KoranPlayerManager.instance.setPlayMusicId(mId)
        } else {
            controlPlayerView = tempId == mId
        }
        LogUtils.i(TAG, " initViews ", controlPlayerView, " tempId ", tempId, " mId ", mId)
        refreshPlayUi()
        remainStartTime = System.currentTimeMillis()
        mBinding.koranTitle.setCallBack(this)
        mBinding.koranTitle.setIvMenu(R.drawable.ic_share_gray)
        mBinding.koranTitle.ivBack.setImageResource(R.drawable.ic_back_white)
        if (CommonUtil.isAr()) {
            mBinding.koranTitle.ivBack.rotation = 180f
        }
        if (KoranPlayerManager.instance.getPlayerMode()) {
            mBinding.koranPlayModel.setImageResource(R.drawable.ic_loop_play_singe)
        } else {
            mBinding.koranPlayModel.setImageResource(R.drawable.ic_loop_play_all)
        }
        layoutManager = LinearLayoutManager(this)
        mBinding.koranRv.layoutManager = layoutManager
        mAdapter.setClickCallback(this)
        mBinding.koranRv.adapter = mAdapter
        // Pull-to-refresh is off; further pages come only through the adapter's load-more module
        // or the playback callback.
        mBinding.koranSrl.isEnabled = false
        mAdapter.animationEnable = true
        // Each item pulses from scale 1 to 1.1 and back as it appears.
        mAdapter.adapterAnimation = (object : BaseAnimation {
            override fun animators(view: View): Array<Animator> {
                return arrayOf<Animator>(
                    ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f, 1f),
                    ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f, 1f)
                )
            }
        })
        clickInit()
        // Registered last because the handlers read mBinding and the adapter set up above.
        KoranPlayerManager.instance.setPlayerCallback(callback)
    }

    private fun clickInit() {
        mBinding.koranPlayState.setOnClickListener {
            LogUtils.i(TAG, "koran PlayState sura ", mId)
            koranPlayStateClick()
        }
        mBinding.koranPlayRightLayout.setOnClickListener {
            // isValid returns false when the same view was clicked again within doubleClickTime,
            // so rapid taps are dropped.
            if (!DebouncingUtils.isValid(mBinding.koranPlayRightLayout, doubleClickTime.toLong())) {
                LogUtils.w(TAG, "koranPlayRightLayout fast click")
                return@setOnClickListener
            }
            LogUtils.i(TAG, "koranPlayRight next")
            // The spinner stays until the playState callback hides it; controlPlayerView is set so
            // those callbacks reach this screen.
            setLoadingUi(true)
            controlPlayerView = true
            KoranPlayerManager.instance.handleNext()
        }
        mBinding.koranPlayLeft.setOnClickListener {
            if (!DebouncingUtils.isValid(mBinding.koranPlayLeft, doubleClickTime.toLong())) {
                LogUtils.w(TAG, "koranPlayLeft fast click")
                return@setOnClickListener
            }
            LogUtils.i(TAG, "koranPlayLeft Previous")
            setLoadingUi(true)
            controlPlayerView = true
            KoranPlayerManager.instance.handlePrevious()
        }
        mBinding.koranPlayModel.setOnClickListener {
            if (!DebouncingUtils.isValid(mBinding.koranPlayModel, doubleClickTime.toLong())) {
                LogUtils.w(TAG, "koranPlayModel fast click")
                return@setOnClickListener
            }
            // setKoranPlayerMode toggles the mode and returns the new value; true is shown with
            // the single-loop icon.
            if (KoranPlayerManager.instance.setKoranPlayerMode()) {
                mBinding.koranPlayModel.setImageResource(R.drawable.ic_loop_play_singe)
                ToastUtils.showToast(getString(R.string.religion_koran_play_single))
            } else {
                mBinding.koranPlayModel.setImageResource(R.drawable.ic_loop_play_all)
                ToastUtils.showToast(getString(R.string.religion_koran_play_all))
            }
        }
        // seekBar不支持手动拖动进度
        mBinding.koranPlaySeekBar.setOnTouchListener { _: View?, _: MotionEvent? -> true }
    }

    /**
     * Receives player events and updates the bar; the handlers that use
     * GlobalScope.launch(Dispatchers.Main) apply their view changes on the main thread.
     */
    private val callback: KoranPlayerManager.KoranPlayCallback = object : KoranPlayerManager.KoranPlayCallback {
        override fun playState(state: Boolean) {
            LogUtils.i(TAG, "playState ", state)
            if (!controlPlayerView) {
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                if (!state) {
                    mBinding.koranPlayStateIv.setImageResource(R.drawable.ic_bottom_play)
                } else {
                    mBinding.koranPlayStateIv.setImageResource(R.drawable.ic_bottom_stop)
                }
                setLoadingUi(false)
                // Marks the track as started, so later play-button taps go to handlePlayPause.
                firstPlay = true
            }
        }

        override fun playLastOrFirst(lastOrFirst: Boolean) {
            if (!controlPlayerView) {
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                // true means there is no next track, false means this is already the first.
                if (lastOrFirst) {
                    ToastUtils.showToast(getString(R.string.religion_koran_play_no_more))
                } else {
                    ToastUtils.showToast(getString(R.string.religion_koran_play_first))
                }
            }
        }

        // Each row's getDuration value is compared with the playback position, so it acts as the
        // position where that row ends. For example, with rows ending at 5000 and 12000 and
        // playPosition 0, progress 6000 advances playPosition to 1. The next tick, at 6500, is
        // within 12000, so row 1 is highlighted and scrolled into view.
        override fun playbackProgress(progress: Int, duration: Int) {
            if (!controlPlayerView) {
                return
            }
            if (!isInitDuration) {
                LogUtils.i(TAG, progress, " playbackProgress ", duration)
                isInitDuration = true
                mBinding.koranPlaySeekBar.max = duration
                // Progress values are milliseconds; formattedDuration takes seconds.
                mBinding.koranPlayDurationTime.text = formattedDuration(duration / 1000)
                mBinding.koranPlayStateIv.setImageResource(R.drawable.ic_bottom_stop)
                // 切歌后 设置 为播放状态
                firstPlay = true
            }
            // Progress back at 0 after a later row means playback restarted, so the highlight
            // returns to row 0 without moving the seek bar on this tick.
            if (progress == 0 && playPosition > 0) {
                LogUtils.i(TAG, progress, " playPosition ", playPosition)
                (mAdapter.data[playPosition] as ReligionKoranBean).setPlaying(false)
                mAdapter.notifyItemChanged(playPosition)
                playPosition = 0
                return
            }
            mBinding.koranPlaySeekBar.setProgress(progress)
            mBinding.koranPlayCurrentTime.text = formattedDuration(progress / 1000)
            if (playPosition >= mAdapter.data.size) {
                LogUtils.w(TAG, "playPosition ", playPosition)
                return
            }
            if ((mAdapter.data[playPosition] as ReligionKoranBean).getDuration() >= progress) {
                (mAdapter.data[playPosition] as ReligionKoranBean).setPlaying(true)
                if (playerOld != playPosition) {
                    playerOld = playPosition
                    mAdapter.notifyItemChanged(playPosition)
                    // Int.MIN_VALUE is RecyclerView's invalid offset, which leaves the alignment
                    // to the layout manager's default.
                    layoutManager?.scrollToPositionWithOffset(playPosition, Int.MIN_VALUE)
                }
            } else if (playPosition == mAdapter.data.size - 1) {
                // The position has passed the last loaded row. playPosition stays put, so later
                // ticks check again after the next page is appended.
                if (hasNext && !isRequestingPage) {
                    isRequestingPage = true
                    LogUtils.i(TAG, "hasNext pageNumber ", pageNumber)
                    pageNumber++
                    mViewModel.getKoranContent(pageNumber, mId)
                }
            } else {
                (mAdapter.data[playPosition] as ReligionKoranBean).setPlaying(false)
                mAdapter.notifyItemChanged(playPosition)
                playPosition++
            }
        }

        override fun cachePercentsAvailable(percentsAvailable: Int) {
            if (!controlPlayerView) {
                return
            }
            // Once the track is fully cached, the per-row player controls are shown for every
            // item.
            if (percentsAvailable >= 100) {
                LogUtils.i(TAG, "cachePercentsAvailable success")
                GlobalScope.launch(Dispatchers.Main) {
                    musicIsCache = true
                    mAdapter.setPlayerVisible()
                    mAdapter.notifyDataSetChanged()
                }
            }
        }

        override fun switchMusic(currentMusicId: Int, title: String, switchState: Int) {
            // Not gated: this handler itself decides whether the following callbacks apply to this
            // screen.
            controlPlayerView = currentMusicId == mId
            switchMusicUi(currentMusicId, title, switchState)
        }
    }

    private fun switchMusicUi(currentMusicId: Int, title: String, switchState: Int) {
        // A no-op for the same id or for a negative switchState. Otherwise the screen adopts the
        // new track, keeps the old title if the new one is empty and reloads from page 1.
        if (mId != currentMusicId && switchState > -1) {
            LogUtils.i(TAG, "switchMusic id ", currentMusicId)
            mId = currentMusicId
            pageNumber = 1
            mTitle = if (TextUtils.isEmpty(title)) mTitle else title
            setLoadingUi(true)
            refreshPlayUi()
            loadSura()
            controlPlayerView = currentMusicId == mId
            // Forwards the switch state code unchanged to the device.
            ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().sendKoranPlayState(switchState))
        }
    }

    private fun koranPlayStateClick() {
        // A visible spinner means a load is in progress, so taps are ignored until playState hides
        // it.
        if (mBinding.koranPlayProgress.visibility == View.VISIBLE) {
            LogUtils.w(TAG, "koranPlayStateClick loading music")
            return
        }
        if (!DebouncingUtils.isValid(mBinding.koranPlayState, doubleClickTime.toLong())) {
            LogUtils.w(TAG, "koranPlayStateClick fast click")
            return
        }
        // 首次播放：未缓存时先显示加载状态
        if (!firstPlay) {
            // An uncached track shows the spinner and sends device state 4 before state 1 below.
            if (!musicIsCache) {
                setLoadingUi(true)
                ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().sendKoranPlayState(4))
            }
            controlPlayerView = true
            KoranPlayerManager.instance.setPlay(mId)
            ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().sendKoranPlayState(1))
            return
        }
        KoranPlayerManager.instance.handlePlayPause()
    }

    override fun loadData() {
        super.loadData()
        loadSura()
    }

    private fun loadSura() {
        LogUtils.i(TAG, " pageNumber ", pageNumber, "musicId ", mId)
        mViewModel.getKoranContent(pageNumber, mId)
    }

    override fun addObserve() {
        super.addObserve()
        // The load-more and request flags are cleared before the null and empty checks, so a
        // failed or empty page does not block later requests.
        mViewModel.koranList.observe(this) { koranList: ReligionKoranList? ->
            mAdapter.loadMoreModule.loadMoreComplete()
            isRequestingPage = false
            if (koranList == null) {
                LogUtils.w(TAG, "koranList it is null")
                return@observe
            }
            if (CollectionUtils.isEmpty(koranList.getList())) {
                LogUtils.i(TAG, "list total ", koranList.getTotal())
                return@observe
            }
            refreshUi(koranList)
        }
        mViewModel.shareKoranContent.observe(this) { url: String? ->
            if (TextUtils.isEmpty(url)) {
                LogUtils.w(TAG, "shareKoranContent it isEmpty")
                return@observe
            }
            // The share URL comes from shareKoran, which onClickMenu starts.
            ShareUtils.shareTextUrl(context, mTitle, url)
        }
    }

    private fun refreshPlayUi() {
        musicIsCache = KoranPlayerManager.instance.isCache(mId)
        LogUtils.i(TAG, "boolean ", musicIsCache)
        mBinding.koranTitle.tvTitle.text = mTitle
        // A cached track shows its stored duration; otherwise both times show a placeholder until
        // the first progress callback.
        if (musicIsCache) {
            mBinding.koranPlayCurrentTime.text = "00:00"
            val koranPlayDuration = ReligionCacheHelper.getKoranPlayDuration(mId)
            mBinding.koranPlayDurationTime.text = formattedDuration(koranPlayDuration / 1000)
        } else {
            mBinding.koranPlayCurrentTime.text = "-:-"
            mBinding.koranPlayDurationTime.text = "-:-"
        }
    }

    private fun refreshUi(koranList: ReligionKoranList) {
        // For example, with a total of 25 and a page size of 10, page 2 gives 25 > 20, so more
        // pages exist; page 3 gives 25 > 30, so paging stops.
        hasNext = koranList.getTotal() > pageNumber * KoranHelper.getAppSizeNum()
        LogUtils.i(TAG, " koranList total ", koranList.getTotal(), " hasNext ", hasNext)
        if (musicIsCache) {
            mAdapter.setPlayerVisible()
        }
        // Page 1 resets the highlight and duration state and replaces the data; later pages are
        // appended to it.
        if (pageNumber == 1) {
            playPosition = 0
            playerOld = -1
            isInitDuration = false
            mAdapter.setNewInstance(koranList.getList())
        } else {
            mAdapter.addData(koranList.getList())
        }
        if (!hasNext) {
            val loadMoreModule = mAdapter.loadMoreModule
            loadMoreModule.isEnableLoadMore = false
            loadMoreModule.isAutoLoadMore = false
        } else {
            val loadMoreModule = mAdapter.loadMoreModule
            loadMoreModule.isEnableLoadMore = true
            loadMoreModule.isAutoLoadMore = true
            // Loading starts when the last row is reached, but not while the list is shorter than
            // the screen.
            loadMoreModule.preLoadNumber = 1
            loadMoreModule.isEnableLoadMoreIfNotFullPage = false
            loadMoreModule.setOnLoadMoreListener {
                if (isRequestingPage) return@setOnLoadMoreListener
                isRequestingPage = true
                pageNumber++
                mViewModel.getKoranContent(pageNumber, mId)
            }
        }
    }

    /**
     * Takes seconds and shows total minutes, which can exceed 59, plus seconds. 3725 gives hour 1,
     * min 60+2=62, seconds 5, so "62:05". 6000 gives min 100, which switches to three digits:
     * "100:00".
     */
    private fun formattedDuration(progress: Int): String {
        val sb = StringBuilder(8)
        val hour = progress / 3600
        val totalMin = progress % 3600
        val min = hour * 60 + totalMin / 60
        val secondOfMin = progress % 60
        if (min >= 100) {
            sb.append(String.format(Locale.getDefault(), "%03d", min))
            sb.append(":")
            sb.append(String.format(Locale.getDefault(), "%02d", secondOfMin))
        } else {
            sb.append(String.format(Locale.getDefault(), "%02d", min))
            sb.append(":")
            sb.append(String.format(Locale.getDefault(), "%02d", secondOfMin))
        }
        return sb.toString()
    }

    /**
     * The spinner replaces the play icon; while it shows, koranPlayStateClick ignores taps.
     */
    fun setLoadingUi(isShow: Boolean) {
        if (isShow) {
            mBinding.koranPlayProgress.visibility = View.VISIBLE
            mBinding.koranPlayStateIv.visibility = View.GONE
        } else {
            mBinding.koranPlayProgress.visibility = View.GONE
            mBinding.koranPlayStateIv.visibility = View.VISIBLE
        }
    }

    override fun onClickBack() {
        // Whole seconds since initViews, reported before closing; onBackPressed reports the same
        // value.
        val remain = (System.currentTimeMillis() - remainStartTime) / 1000
        PageEventManager.get().onEventMessage(PageEventConstants.EVENT_QIBLA_KORAN_READ_REMAIN, remain.toString())
        finish()
    }

    override fun onBackPressed() {
        val remain = (System.currentTimeMillis() - remainStartTime) / 1000
        PageEventManager.get().onEventMessage(PageEventConstants.EVENT_QIBLA_KORAN_READ_REMAIN, remain.toString())
        super.onBackPressed()
    }

    override fun onClickMenu() {
        super<TopBar.OnTopBarCallBack>.onClickMenu()
        PageEventManager.get().onEventMessage(PageEventConstants.EVENT_QIBLA_KORAN_SHARE)
        // The resulting URL arrives through the shareKoranContent observer.
        mViewModel.shareKoran(mId)
    }

    override fun onDestroy() {
        super.onDestroy()
        val isConnected = ServiceManager.getDeviceService().isConnected
        LogUtils.i(TAG, " onDestroy isConnected ", isConnected)
        // Playback is released only without a device connection; otherwise the player is left
        // running after the screen closes.
        if (!isConnected) {
            KoranPlayerManager.instance.onDestroy()
        }
    }

    /**
     * Clears the old row's highlight and seeks: row 0 seeks to 0, any other row to the duration
     * passed in. The next progress callback highlights the chosen row.
     */
    override fun itemPlayerClick(position: Int, duration: Int) {
        LogUtils.i(TAG, "itemPlayerClick ", duration)
        (mAdapter.data[playPosition] as ReligionKoranBean).setPlaying(false)
        mAdapter.notifyItemChanged(playPosition)
        playPosition = position
        if (position == 0) {
            KoranPlayerManager.instance.handlePlayDuration(0)
        } else {
            KoranPlayerManager.instance.handlePlayDuration(duration)
        }
    }

    companion object {
        const val PARAMS_EXTRA_KEY: String = "PARAMS_EXTRA_KEY"
        const val PARAMS_EXTRA_KEY_TITLE: String = "PARAMS_EXTRA_KEY_TITLE"
    }
}
