/*
 * Plays Quran sura recordings through one shared MediaPlayer and reports playback to a screen
 * callback and a device callback. setPlay builds the sura's audio address, routes it through the
 * caching proxy on an IO coroutine, and prepares the player asynchronously; onPrepared starts
 * playback, requests audio focus and starts the progress ticks. Previous, next and completion move
 * through the sura list, which is loaded lazily, according to the single-loop or loop mode.
 * mPlayToken is guarded by the instance lock and ties each background preparation to the latest
 * setPlay or onDestroy call. Stale preparations are dropped.
 */
package com.evvara.commponent.module.device.qibla

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import androidx.annotation.RequiresApi
import com.blankj.utilcode.util.CollectionUtils
import com.danikula.videocache.CacheListener
import com.evvara.common.ProxyVideoCacheManager
import com.evvara.common.base.BaseApplication
import com.evvara.common.log.LogUtils
import com.evvara.common.network.entity.qibla.KoranBean
import com.evvara.commponent.ServiceManager
import com.evvara.commponent.module.ble.BleOrderManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Singleton; the private constructor means callers reach it only through instance, so all screens
 * share one player and one set of callbacks.
 */
class KoranPlayerManager private constructor() : MediaPlayer.OnPreparedListener,
    MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,
    AudioManager.OnAudioFocusChangeListener {

    private val TAG: String = "KoranPlayerManager"
    private var mPlayer: MediaPlayer? = null
    private var mCallback: KoranPlayCallback? = null
    private var mDeviceCallback: KoranPlayDeviceCallback? = null
    private var audioFocusRequest: AudioFocusRequest? = null
    private val mProgressHandler = Handler(Looper.getMainLooper())
    private var mAudioManager: AudioManager? = null
    private var mContext: Context? = null
    private var mMusicList = mutableListOf<KoranBean>()
    /**
     * Id of the current sura, or -1 when nothing is selected; getSuraTitle treats any value of
     * zero or below as no title.
     */
    private var mPlayMusicId = -1
    /**
     * Last focus change received, stored after handling so audioFocusGained can tell a duck from a
     * full or transient loss.
     */
    private var mPrevAudioFocusState = 0
    private var mWasPlayingAtFocusLost = false
    /**
     * Pending seek in milliseconds, applied and cleared by the next onPrepared or resumePlay; zero
     * means none.
     */
    private var mSeekToDuration = 0
    private var mHasSettingVolume = false
    private var mModel = KoranPlayerMode.SINGE_LOOPER;
    /**
     * Incremented under the instance lock by setPlay and onDestroy. A background preparation whose
     * captured value no longer matches is dropped.
     */
    private var mPlayToken = 0

    enum class KoranPlayerMode {
        SINGE_LOOPER,
        LOOPER
    }

    /**
     * Forwards proxy download progress to the screen callback and detaches itself once the file is
     * fully cached.
     */
    val cacheProgress = CacheListener { file, url, percentsAvailable ->
        mCallback?.cachePercentsAvailable(percentsAvailable)
        if (percentsAvailable == 100) {
            unregister()
        }
    }

    companion object {
        private const val PROGRESS_UPDATE_INTERVAL: Long = 300

        /**
         * Switch states passed to KoranPlayDeviceCallback.playState; handlers also use
         * DEVICE_LOADING before moving to another sura.
         */
        const val DEVICE_PAUSE_STATE = 0;
        const val DEVICE_PLAY_STATE = 1;
        const val DEVICE_PRE_STATE = 2;
        const val DEVICE_NEXT_STATE = 3;
        const val DEVICE_LOADING = 4;

        /**
         * Created on first access under a lock, so the init block, and with it the MediaPlayer,
         * runs once per process.
         */
        val instance: KoranPlayerManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KoranPlayerManager() }

        private const val musicUrl = "https://audio.example/quranicaudio_mp3/"
    }

    interface KoranPlayCallback {
        fun playState(state: Boolean)
        fun switchMusic(currentMusicId: Int, title: String, switchState: Int)
        fun playbackProgress(progress: Int, duration: Int)
        fun cachePercentsAvailable(percentsAvailable: Int)
        fun playLastOrFirst(lastOrFirst: Boolean)
    }

    interface KoranPlayDeviceCallback {
        fun playState(switchState: Int = -1, title: String)
    }

    /**
     * Runs init right away, so the player and audio manager exist before any public call.
     */
    init {
        mHasSettingVolume = false
        mModel = KoranPlayerMode.SINGE_LOOPER
        LogUtils.i(TAG, "Init")
        init()
    }

    fun isPlaying(): Boolean {
        return mPlayer?.isPlaying ?: false
    }

    private fun audioFocusLost() {
        if (isPlaying()) {
            mWasPlayingAtFocusLost = true
            pausePlay();
        } else {
            mWasPlayingAtFocusLost = false
        }
    }

    fun setPlayerCallback(callback: KoranPlayCallback) {
        this.mCallback = callback
    }


    fun setPlayerDeviceCallback(callback: KoranPlayDeviceCallback) {
        this.mDeviceCallback = callback
    }

    /**
     * Idempotent once both the player and context exist. Otherwise it creates the player, holds a
     * partial wake lock during playback and routes prepare, completion and error events back to
     * this object.
     */
    private fun init() {
        if (mPlayer != null && mContext != null) {
            return
        }
        mContext = BaseApplication.getContext()

        mAudioManager = mContext!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        mPlayer = MediaPlayer()
        mPlayer?.setWakeMode(BaseApplication.getContext(), PowerManager.PARTIAL_WAKE_LOCK)
        mPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
        mPlayer?.setOnPreparedListener(this) // 准备好后回调
        mPlayer?.setOnCompletionListener(this) // 播放结束回调
        mPlayer?.setOnErrorListener(this) // 播放异常回调
    }

    /**
     * Resets the player and takes a new token before any check, so even a rejected id stops
     * current audio and cancels any pending preparation.
     */
    fun setPlay(sura: Int, switchState: Int = -1) {
        init()
        if (mPlayer == null || mContext == null) {
            LogUtils.w(TAG, "setPlay mPlayer is null")
            return
        }
        val token = synchronized(this) {
            mPlayer?.reset()
            ++mPlayToken
        }
        if (sura <= 0) {
            LogUtils.w(TAG, "setPlay musicId <= 0")
            return
        }
        val musicEntity = getPlayEntity(sura)
        if (musicEntity == null) {
            LogUtils.w(TAG, "setPlay musicEntity is null")
            mCallback?.playState(false)
            mDeviceCallback?.playState(DEVICE_PAUSE_STATE, getSuraTitle())
            return
        }
        mPlayMusicId = sura

        // Pads the id to three digits, for example 7 becomes "007" and 114 stays "114", to form
        // the file name.
        val uri = String.format(Locale.ENGLISH, "%03d", sura)
        val url = "${musicUrl}${uri}.mp3"

        LogUtils.d(TAG, "setPlay url ", url)
        //开启线程去获取其他网络资源之类，以及准备播放
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // When the proxy already has the file, it is read through the context-based data
                // source. Otherwise the plain proxy URL is used and the cache listener follows the
                // download.
                val isCache = ProxyVideoCacheManager.getMusicProxy().isCached(url)
                val pUrl = ProxyVideoCacheManager.getMusicProxy().getProxyUrl(url)

                // If the source cannot be opened, the retriever throws and the catch below reports
                // a pause without touching the player.
                val mmr = MediaMetadataRetriever()
                // The retriever may read over the network, so it runs outside the lock that setPlay
                // takes on the main thread.
                try {
                    if (isCache) mmr.setDataSource(mContext!!, Uri.parse(pUrl))
                    else mmr.setDataSource(pUrl, mapOf<String, String>())
                } finally {
                    mmr.release()
                }
                synchronized(this@KoranPlayerManager) {
                    // Example: setPlay(2) takes token 5, then a quick next calls setPlay(3) with
                    // token 6; the coroutine for sura 2 sees 5 != 6 and exits without loading.
                    if (token != mPlayToken) return@launch
                    if (isCache) {
                        mPlayer!!.setDataSource(mContext!!, Uri.parse(pUrl))
                    } else {
                        mPlayer!!.setDataSource(pUrl)
                        ProxyVideoCacheManager.getMusicProxy().registerCacheListener(cacheProgress, url);
                    }
                    LogUtils.i(TAG, "setPlay start prepare")
                    mPlayer!!.prepareAsync()
                    setStreamVolume()
                    mCallback?.playState(true)
                    // A switch state of -1 means a plain play request; previous and next pass
                    // their own state so the device can show the direction.
                    mDeviceCallback?.playState(if (switchState == -1) DEVICE_PLAY_STATE else switchState, getSuraTitle())
                }
            } catch (e: Exception) {
                LogUtils.e(TAG, "setPlay error: ${e.message}")
                // Only the latest request may report failure, so an error from an outdated
                // preparation cannot mark the newer sura as paused.
                if (synchronized(this@KoranPlayerManager) { token == mPlayToken }) {
                    mCallback?.playState(false)
                    mDeviceCallback?.playState(DEVICE_PAUSE_STATE, getSuraTitle())
                }
            }
        }
    }

    fun abandonAudioFocus() {
        audioFocusRequest?.let { mAudioManager?.abandonAudioFocusRequest(it) }
    }

    /**
     * Builds a media/music focus request bound to the given listener and keeps it, so
     * abandonAudioFocus later releases the same request.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun requestAudioFocus(audioFocusChangeListener: AudioManager.OnAudioFocusChangeListener) {
        val playbackAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_MEDIA)
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .build()
        audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).run {
            setOnAudioFocusChangeListener(audioFocusChangeListener)
            setAudioAttributes(playbackAttributes)
            build()
        }
        audioFocusRequest?.run { mAudioManager?.requestAudioFocus(this) }
    }

    fun handlePrevious() {
        // The device gets a loading state with an empty title before the switch; the real title
        // arrives from setPlay.
        mDeviceCallback?.playState(DEVICE_LOADING, "")
        playPre()
    }

    fun handleNext() {
        mDeviceCallback?.playState(DEVICE_LOADING, "")
        playNext()
    }

    fun handlePlayPause() {
        if (isPlaying()) {
            pausePlay()
        } else {
            resumePlay()
        }
    }

    /**
     * Seeks directly while playing. When paused, it stores the position. A zero duration means
     * nothing is prepared, so it restarts the sura and onPrepared applies the seek; otherwise
     * resumePlay applies it.
     */
    fun handlePlayDuration(duration: Int){
        if (isPlaying()) {
            mPlayer?.seekTo(duration)
        } else {
            mSeekToDuration = duration
            if (mPlayer?.duration== 0){
                setPlay(mPlayMusicId)
            }else{
                resumePlay()
            }
        }
    }

    /**
     * Starts the already-prepared player, applies any pending seek, renews audio focus and
     * restarts the progress ticks.
     */
    private fun resumePlay() {
        init()
        mPlayer?.start()
        // mSeekToDuration is cleared once applied, so later resumes continue where paused.
        if (mSeekToDuration > 0) {
            mPlayer?.seekTo(mSeekToDuration)
            mSeekToDuration = 0
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requestAudioFocus(this)
        }
        mCallback?.playState(true)
        mDeviceCallback?.playState(DEVICE_PLAY_STATE, "")
        handleProgressHandler(true)
    }

    private fun pausePlay() {
        init()
        mPlayer?.pause()
        mDeviceCallback?.playState(DEVICE_PAUSE_STATE, "")
        mCallback?.playState(false)
        handleProgressHandler(false)
    }

    /**
     * In single-loop mode (getPlayerMode true) the first sura does not move: current state is
     * re-reported and playLastOrFirst(false) tells the screen it is at the start. In loop mode,
     * index 0 wraps to the last entry, for example size 3 goes from index 0 to 2.
     */
    private fun playPre() {
        mSeekToDuration = 0;
        val musicEntity = getPlayEntity(mPlayMusicId) ?: run {
            LogUtils.w(TAG, "playPre currEntity is null")
            mCallback?.playState(false)
            return
        }

        val currIndex = mMusicList.indexOf(musicEntity)
        if (currIndex == 0 && getPlayerMode()) {
            LogUtils.w(TAG, "playPre index == 0")
            mCallback?.playState(isPlaying())
            mDeviceCallback?.playState(if (isPlaying()) DEVICE_PLAY_STATE else DEVICE_PAUSE_STATE, getSuraTitle())
            mCallback?.switchMusic(mPlayMusicId, getSuraTitle(), DEVICE_PRE_STATE)
            mCallback?.playLastOrFirst(false)
            return;
        }
        // Moves the id before setPlay, so getSuraTitle and the switchMusic callback already report
        // the new sura.
        mPlayMusicId = mMusicList[if (currIndex - 1 < 0) -1 + mMusicList.size else currIndex - 1].id
        LogUtils.i(TAG, "playPre MusicId ", mPlayMusicId)
        mCallback?.switchMusic(mPlayMusicId, getSuraTitle(), DEVICE_PRE_STATE)
        setPlay(mPlayMusicId, DEVICE_PRE_STATE)
    }

    private fun playNext() {
        mSeekToDuration = 0;
        val musicEntity = getPlayEntity(mPlayMusicId) ?: run {
            LogUtils.w(TAG, "playNext currEntity is null")
            mCallback?.playState(false)
            return
        }

        val currIndex = mMusicList.indexOf(musicEntity)
        val lastIndex = mMusicList.size - 1
        // Mirror of playPre: in single-loop mode the last sura stays put and playLastOrFirst(true)
        // is sent; in loop mode the last index wraps to 0.
        if (currIndex == lastIndex && getPlayerMode()) {
            mCallback?.playState(isPlaying())
            mDeviceCallback?.playState(if (isPlaying()) DEVICE_PLAY_STATE else DEVICE_PAUSE_STATE, getSuraTitle())
            mCallback?.switchMusic(mPlayMusicId, getSuraTitle(), DEVICE_NEXT_STATE)
            mCallback?.playLastOrFirst(true)
            return;
        }
        mPlayMusicId = mMusicList[if (currIndex == lastIndex) 0 else currIndex + 1].id
        LogUtils.i(TAG, "playNext MusicId ", mPlayMusicId)
        mCallback?.switchMusic(mPlayMusicId, getSuraTitle(), DEVICE_NEXT_STATE)
        setPlay(mPlayMusicId, DEVICE_NEXT_STATE)
    }

    /**
     * After a duck, only the volume is restored, always. After a full or transient loss, playback
     * resumes only if audio was playing when focus left.
     */
    private fun audioFocusGained() {
        if (mPrevAudioFocusState == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            unduckAudio()
        } else if (mWasPlayingAtFocusLost) {
            resumePlay()
        }
        mWasPlayingAtFocusLost = false
    }

    /**
     * Lowers output to 30% instead of pausing while another app holds transient focus that allows
     * ducking.
     */
    private fun duckAudio() {
        mPlayer?.setVolume(0.3f, 0.3f);
        // Records whether audio was playing; a later gain unducks either way.
        mWasPlayingAtFocusLost = isPlaying()
    }

    private fun unduckAudio() {
        mPlayer?.setVolume(1f, 1f);

    }

    /**
     * Runs after prepareAsync finishes; starting first and then seeking lets a stored position,
     * such as one from handlePlayDuration, take effect on the freshly loaded sura.
     */
    override fun onPrepared(mp: MediaPlayer) {
        LogUtils.i(TAG, "player onPrepared")
        mp.start()
        if (mSeekToDuration > 0) {
            mp.seekTo(mSeekToDuration)
            mSeekToDuration = 0
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requestAudioFocus(this)
        }
        handleProgressHandler(isPlaying())
    }

    /**
     * Returning true keeps MediaPlayer from calling onCompletion, so an error stops playback and
     * is reported as paused.
     */
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        mPlayer?.reset()
        handleProgressHandler(false)
        mCallback?.playState(false)
        mDeviceCallback?.playState(DEVICE_PAUSE_STATE, getSuraTitle())
        return true
    }

    /**
     * Single-loop mode replays the same sura from the start. Loop mode advances through playNext,
     * which wraps from the last sura to the first.
     */
    override fun onCompletion(player: MediaPlayer?) {
        mSeekToDuration = 0;
        LogUtils.i(TAG, "player onCompletion")
        broadcastTrackProgress(0)
        if (getKoranPlayerMode() == KoranPlayerMode.SINGE_LOOPER) {
            setPlay(mPlayMusicId)
        } else {
            mDeviceCallback?.playState(DEVICE_LOADING, "")
            playNext()
        }
    }

    /**
     * Ducking lowers volume, full and transient losses pause, and a gain restores according to the
     * previous state; other focus codes only update the stored state.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> duckAudio()
            AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> audioFocusLost()
            AudioManager.AUDIOFOCUS_GAIN -> audioFocusGained()
        }
        mPrevAudioFocusState = focusChange
    }

    /**
     * Reports whether the proxy holds the file for the id, built the same way as in setPlay;
     * unknown ids return false.
     */
    fun isCache(sura: Int): Boolean {
        val musicEntity = getPlayEntity(sura)
        if (musicEntity == null) {
            LogUtils.w(TAG, "setPlay musicEntity is null")
            return false
        }
        val uri = String.format(Locale.ENGLISH, "%03d", sura)

        val url = "${musicUrl}${uri}.mp3"
        return ProxyVideoCacheManager.getMusicProxy().isCached(url);
    }

    /**
     * Every 300 ms it sends the position while playing. It clears the handler queue before
     * reposting so only one tick is ever pending, even if handleProgressHandler(true) posted it
     * again.
     */
    private val timerRunnable: Runnable = object : Runnable {
        override fun run() {
            if (mPlayer != null && mPlayer!!.isPlaying) {
                val time = mPlayer!!.currentPosition
                broadcastTrackProgress(time)
            }
            mProgressHandler.removeCallbacksAndMessages(null)
            mProgressHandler.postDelayed(this, PROGRESS_UPDATE_INTERVAL)
        }
    }

    // 处理播放进度
    private fun handleProgressHandler(isPlaying: Boolean) {
        // Ticks keep rescheduling themselves until a false call here removes them.
        if (isPlaying) {
            mProgressHandler.post(timerRunnable)
        } else {
            mProgressHandler.removeCallbacks(timerRunnable)
            mProgressHandler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Fills the sura list from KoranHelper on first use, so mContext must already be set by init.
     * It returns null for any id not in the list.
     */
    private fun getPlayEntity(musicId: Int): KoranBean? {
        if (CollectionUtils.isEmpty(mMusicList)) {
            mMusicList.addAll(KoranHelper.getKoranSuraConfig(mContext!!))
        }

        return mMusicList.find { musicId == it.id }
    }

    /**
     * The first time a sura reports progress with a known duration, it is saved to the cache. A stored value
     * of -1 means nothing has been saved yet.
     */
    private fun broadcastTrackProgress(progress: Int) {
        val durationKoranPlay = ReligionCacheHelper.getKoranPlayDuration(mPlayMusicId)
        if (durationKoranPlay == -1) {
            val musicId = mPlayMusicId
            // A player that has no prepared source yet reports zero here, so nothing is stored
            // until a real duration is known.
            val duration = mPlayer?.duration ?: 0
            if (duration > 0) {
                ReligionCacheHelper.saveKoranPlayDuration(musicId, duration)
            }
        }
        mCallback?.playbackProgress(progress, mPlayer?.duration ?: 0)
    }

    /**
     * Clears the selection and pending seek, and stops the player under the lock while taking a
     * new token so any in-flight preparation is dropped. It then notifies the watch, stops ticks,
     * releases focus and detaches the cache listener.
     */
    fun onDestroy() {
        LogUtils.i(TAG, "destroy")
        mPlayMusicId = -1
        mHasSettingVolume = false
        mSeekToDuration = 0
        synchronized(this) {
            mPlayer?.stop()
            mPlayer?.reset()
            ++mPlayToken
        }
        ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().sendKoranPlayState(0))
        handleProgressHandler(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            abandonAudioFocus()
        }
        unregister()
    }

    private fun unregister() {
        ProxyVideoCacheManager.getMusicProxy().unregisterCacheListener(cacheProgress)
    }

    /**
     * Looks up by position rather than by id, so it relies on the sura with id n sitting at index
     * n-1 of the loaded list.
     */
    fun getSuraTitle(): String {
        if (mPlayMusicId <= 0) {
            return ""
        }
        if (CollectionUtils.isEmpty(mMusicList)) {
            mMusicList.addAll(KoranHelper.getKoranSuraConfig(mContext!!))
        }

        return mMusicList[mPlayMusicId - 1].content
    }

    fun getSuraTitle(id: Int): String {
        LogUtils.i(TAG, "getSuraTitle id ", id)
        if (id <= 0) {
            return ""
        } else {
            if (CollectionUtils.isEmpty(mMusicList)) {
                mMusicList.addAll(KoranHelper.getKoranSuraConfig(mContext!!))
            }

            return mMusicList[id - 1].content
        }
    }

    fun setPlayMusicId(musicId: Int) {
        this.mPlayMusicId = musicId;
    }

    fun getPlayMusicId(): Int {

        return this.mPlayMusicId;
    }

    /**
     * Toggles between the two modes and returns true when the new mode is single loop.
     */
    fun setKoranPlayerMode(): Boolean {
        var isSingeLoop = false;
        if (getKoranPlayerMode() == KoranPlayerMode.SINGE_LOOPER) {
            mModel = KoranPlayerMode.LOOPER;
        } else {
            mModel = KoranPlayerMode.SINGE_LOOPER;
            isSingeLoop = true;
        }
        return isSingeLoop
    }

    fun setKoranPlayerMode(mode: KoranPlayerMode) {
        mModel = mode
    }

    /**
     * Returns true in single-loop mode; playPre and playNext use it to stop at the ends of the
     * list instead of wrapping.
     */
    fun getPlayerMode(): Boolean {

        return getKoranPlayerMode() == KoranPlayerMode.SINGE_LOOPER;
    }

    private fun getKoranPlayerMode(): KoranPlayerMode {
        return mModel;
    }

    /**
     * Raises the music stream to its maximum once per instance; the flag is cleared only by
     * onDestroy, so a later session raises it again.
     */
    internal fun setStreamVolume() {
        if (mHasSettingVolume) return
        mHasSettingVolume = true;

        val musicMaxV = mAudioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        musicMaxV?.let {   mAudioManager?.setStreamVolume(AudioManager.STREAM_MUSIC,
            it, AudioManager.FLAG_PLAY_SOUND);

        }
        val callMaxV = mAudioManager?.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        val callV = mAudioManager?.getStreamVolume(AudioManager.STREAM_VOICE_CALL);

    }


}
