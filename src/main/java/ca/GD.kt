/*
 * Drives a single-track music playback screen. It reads the track id, album id and track list from
 * the intent and registers a progress listener with MusicPlayManager. Its play, previous, next and
 * seek controls all call that manager. The listener moves the seek bar and time labels. When the
 * manager reports a different track id, the listener stores it and re-runs refreshId, which sets
 * the previous/next buttons and the cover, name and source for that track. isTracking keeps
 * incoming progress from fighting a user drag, and the listener is unregistered in onDestroy.
 */
package ca

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.common.log.LogUtils
import com.evvara.commonui.utils.ImageUtil
import com.evvara.commonui.utils.UIHelper
import com.evvara.module.play.MusicPlayListener
import com.evvara.module.play.MusicPlayManager
import com.evvara.module.play.models.MusicEntity
import com.hh.hre.rht.R
import com.hh.hre.rht.databinding.ActivitySportMusicPlayBinding
import java.util.Locale

class GD : BaseActivity<BaseViewModel, ActivitySportMusicPlayBinding>() {

    /**
     * Starts at -1 until the intent is read, and is replaced by the listener whenever the manager
     * reports another track.
     */
    private var mMusicId = -1L
    private var mAlbumId = -1L
    private var list = arrayListOf<MusicEntity>()
    /**
     * Stays false until the first progress callback has set the seek bar's max.
     */
    private var isInitDuration = false
    /**
     * Is true while the user drags the seek bar; the bar's touch callbacks set and clear it.
     */
    private var isTracking = false


    override fun initData() {
        mMusicId = intent.getLongExtra("musicId", -1)
        mAlbumId = intent.getLongExtra("albumId", -1)
        // The musicList extra must be present: a null result fails the cast to ArrayList and
        // throws.
        list = intent.getParcelableArrayListExtra<MusicEntity>("musicList") as ArrayList<MusicEntity>
        // This registration is undone in onDestroy.
        MusicPlayManager.registerProgressListener(progressListener)
    }

    override fun initViews() {
        UIHelper.setViewSize(mBinding.statusBarLayout.statusBar, ViewGroup.LayoutParams.MATCH_PARENT, UIHelper.getStatusBarHeight())
        mBinding.backImg.setOnClickListener {
            finish()
        }
        mBinding.ivPlay.setOnClickListener {
            // Toggles only when the manager is set up and already on this track. Otherwise it
            // starts the whole list from mMusicId, which also covers the case where another track
            // is playing.
            if (MusicPlayManager.isInit() && mMusicId == MusicPlayManager.getPlayMusicId()){
                MusicPlayManager.playPause()
            }else{
                MusicPlayManager.startPlay(list, mMusicId,mAlbumId)
            }
        }
        mBinding.ivPlayPre.setOnClickListener {
            MusicPlayManager.playPre()
        }
        mBinding.ivPlayNext.setOnClickListener {
            MusicPlayManager.playNext()
        }
        mBinding.sbProgressRate.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // seek bar progress is in milliseconds, formattedDuration expects seconds
                mBinding.tvSongStart.text = formattedDuration(progress / 1000)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isTracking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isTracking = false
                // Seeks once, on release, in the same unit the listener receives, because max is
                // set from that duration.
                MusicPlayManager.setProgress(seekBar.progress)
            }
        })

        // Fills in the track details and the previous/next buttons for the initial track.
        refreshId()
    }

    private fun refreshId() {
        // Only the first entry whose id matches is used, and if none matches nothing changes.
        // Index 0 disables previous, the last index disables next, and any index between enables
        // both. With a one-item list, index 0 takes the first branch, so next stays enabled.
        list.forEachIndexed { index, musicEntity ->
            if (musicEntity.musicId == mMusicId){
                if (index == 0){
                    mBinding.ivPlayPre.isEnabled = false
                    mBinding.ivPlayNext.isEnabled = true
                    mBinding.ivPlayPre.setImageResource(R.drawable.ic_sport_play_pre_c)
                    mBinding.ivPlayNext.setImageResource(R.drawable.ic_sport_play_next_n)
                }else if (index == list.size -1){
                    mBinding.ivPlayPre.isEnabled = true
                    mBinding.ivPlayNext.isEnabled = false
                    mBinding.ivPlayPre.setImageResource(R.drawable.ic_sport_play_pre_n)
                    mBinding.ivPlayNext.setImageResource(R.drawable.ic_sport_play_next_c)
                }else{
                    mBinding.ivPlayPre.isEnabled = true
                    mBinding.ivPlayNext.isEnabled = true
                    mBinding.ivPlayPre.setImageResource(R.drawable.ic_sport_play_pre_n)
                    mBinding.ivPlayNext.setImageResource(R.drawable.ic_sport_play_next_n)
                }
                refreshUI(musicEntity)
                return
            }
        }
    }

    private fun refreshUI(musicEntity: MusicEntity) {
        ImageUtil.loadImage(mBinding.ivCover, musicEntity.imgUrl)
        mBinding.tvMusicName.text = musicEntity.name
        // isEmpty is true for null or empty text, and either case hides the source row.
        if (TextUtils.isEmpty(musicEntity.source)){
            mBinding.tvSource.visibility = View.GONE
        }else{
            mBinding.tvSource.visibility = View.VISIBLE
            mBinding.tvSource.text = musicEntity.source
        }
    }

    private fun refreshPlayBtn(isPlaying: Boolean) {
        mBinding.ivPlay.setImageResource(if (isPlaying) R.drawable.ic_sport_stop_music else R.drawable.ic_sport_play_music)
    }

    private val progressListener = object : MusicPlayListener{
        override fun onProgressChange(progress: Int, duration: Int) {
            LogUtils.i(TAG, "onProgressChange: $progress    duration:$duration")
            // The seek bar max and end label are set on the first callback and whenever the
            // duration changes.
            if (!isInitDuration || mBinding.sbProgressRate.max != duration){
                isInitDuration = true
                mBinding.sbProgressRate.max = duration
                mBinding.tvSongEnd.text = formattedDuration(duration/1000)
            }
            // While the user drags, updates are skipped so the callback neither moves the thumb
            // nor overwrites the start label, which onProgressChanged keeps in step with the drag.
            if (!isTracking){
                mBinding.sbProgressRate.progress = progress
                mBinding.tvSongStart.text = formattedDuration(progress/1000)
            }
        }

        override fun onMusicPlayStateChange(isPlay: Boolean, musicId: Long) {
            refreshPlayBtn(isPlay)
            // A differing id means the manager has moved to another track, for example after next
            // or previous. Storing it lets the play button's check match again, and refreshId
            // redraws the details and buttons.
            if (mMusicId != musicId){
                mMusicId = musicId
                refreshId()
            }
        }

        override fun onPrepared() {

        }
    }

    /**
     * 格式化时间
     */
    private fun formattedDuration(progress: Int): String {
        // Works in whole seconds. For 3725 this gives hours 1, minutes 2 and seconds 5, so
        // "01:02:05". For 125 the hour part is left out, giving "02:05". Hours past 99 print with
        // more than two digits.
        val sb = StringBuilder(8)
        val hours: Int = progress / 3600
        val minutes = progress % 3600 / 60
        val seconds: Int = progress % 60
        if (progress >= 3600) {
            sb.append(String.format(Locale.getDefault(), "%02d", hours))
                .append(":")
        }
        sb.append(String.format(Locale.getDefault(), "%02d", minutes))
            .append(":")
            .append(String.format(Locale.getDefault(), "%02d", seconds))
        return sb.toString()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the manager from calling back into this destroyed activity's views.
        MusicPlayManager.unregisterProgressListener(progressListener)
    }

}
