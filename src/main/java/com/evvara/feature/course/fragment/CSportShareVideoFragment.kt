/*
 * Builds an end-of-course share card that plays a workout video over a background image and shows
 * the session time, the user's avatar and name, the action name, duration or count, calories,
 * heart rate and a QR code. initViews first sets up the player and then fills every view from the
 * serialized bean argument and the stored user. The play button toggles playback, and the player's
 * state listener swaps the slogan and action-name text for the video card while a video is
 * prepared or playing. The QR code only appears once the view model publishes downloadUrlResult.
 * Playback pauses in onPause and the player is released in onDestroy.
 */
package com.evvara.feature.course.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.TimeUtils
import com.evvara.common.base.BaseFragment
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.entity.course.CourseSportShareBean
import com.evvara.common.storage.UserDao
import com.evvara.common.storage.model.UserModel
import com.evvara.commonui.utils.CommonUtil
import com.evvara.commonui.utils.ImageUtil
import com.evvara.feature.course.model.CourseSportShareViewModel
import com.hh.hre.she.R
import com.hh.hre.she.databinding.FragmentCourseShapeVideoBinding
import com.king.zxing.util.CodeUtils
import cp.CourseVideoController
import cr.CourseShareActivity
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView

/**
 * 课程结束 分享视频类型
 */
class CSportShareVideoFragment<T : BaseViewModel, V : ViewBinding> : BaseFragment<CourseSportShareViewModel, FragmentCourseShapeVideoBinding>() {

    /**
     * The non-null cast throws if the "bean" argument is missing; the first access is in
     * initViews, so the fragment must be created with it.
     */
    val bean by lazy {
        arguments?.getSerializable("bean") as CourseSportShareBean
    }

    private val user: UserModel by lazy {
        UserDao.getUser()
    }

    override fun isShareVM(): Boolean = true

    override fun initViews() {
        initVideoView()

        ImageUtil.load(mBinding.ivBg, bean.shareImg)

        // actionTime is treated as seconds and scaled to milliseconds, so 90 becomes 90000. When
        // it is null the current time is shown in the same pattern.
        mBinding.tvTime.text = bean.actionTime?.let {
            TimeUtils.millis2String(it * 1000, "yyyy-MM-dd HH:mm")
        } ?: run {
            TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm"))
        }

        ImageUtil.load(mBinding.ivHead, user.avatar, R.drawable.image_default_avatar, R.drawable.image_default_avatar)

        mBinding.tvSlogan.text = bean.tip

        mBinding.tvUserName.text = user.nickname

        setSpan()

        // llBg starts hidden and nothing else in this fragment shows it again.
        mBinding.llBg.isVisible = false

        // The icon is not changed here; the state listener swaps it when the player reports
        // STATE_PLAYING or STATE_PAUSED.
        mBinding.btnPlay.setOnClickListener {
            if (mBinding.videoView.isPlaying) {
                pause()
            } else {
                play()
            }
        }
    }

    private fun setSpan() {
        // actionName must contain at least one comma. The first piece is drawn in color_ffffff and
        // the second in color_ff7300, and any further pieces are ignored.
        val list = bean.actionName.split(",")
        SpanUtils.with(mBinding.tvActionName)
            .append(list[0]).setForegroundColor(resources.getColor(R.color.color_ffffff))
            .append(list[1]).setForegroundColor(resources.getColor(R.color.color_ff7300))
            .create()

        // actionType 0 means a timed action: actionCount goes through CommonUtil.convertSecond and
        // gets an empty suffix. Any other type shows the raw count followed by course_tip_33 at
        // 10dp.
        SpanUtils.with(mBinding.tvDuration)
            .append(if (bean.actionType==0) CommonUtil.convertSecond(bean.actionCount) else bean.actionCount.toString()).setForegroundColor(resources.getColor(R.color.color_333333))
            .append(if (bean.actionType==0) "" else getString(R.string.course_tip_33)).setForegroundColor(resources.getColor(R.color.color_999999)).setFontSize(10, true)
            .create()

        // The label text and the icon both follow the same actionType 0 test as the duration text.
        mBinding.tipDuration.text = if (bean.actionType == 0) getString(R.string.home_shichang) else getString(R.string.course_tip_34)

        val drawable =
            ContextCompat.getDrawable(requireContext(), if (bean.actionType == 0) R.drawable.ic_duration else R.drawable.ic_course_share_action)!!
        // setCompoundDrawables draws a drawable using its own bounds, so without this call the
        // icon would not be shown.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        mBinding.tipDuration.setCompoundDrawables(drawable, null, null, null)

        // A value of zero or less shows "--". Otherwise the value is truncated rather than
        // rounded, so 12.8 shows as "12".
        SpanUtils.with(mBinding.tvKcal)
            .append(if (bean.kcal <= 0.0) "--" else ("${bean.kcal.toInt()}")).setForegroundColor(resources.getColor(R.color.color_333333))
            .append(getString(R.string.course_tip_14)).setForegroundColor(resources.getColor(R.color.color_999999)).setFontSize(10, true)
            .create()

        // A null, zero or negative heart rate shows "--".
        SpanUtils.with(mBinding.tvHeart)
            .append(if (bean.heartRate != null && bean.heartRate!! > 0) bean.heartRate.toString() else "--")
            .setForegroundColor(resources.getColor(R.color.color_333333))
            .append(getString(R.string.course_tip_15)).setForegroundColor(resources.getColor(R.color.color_999999)).setFontSize(10, true)
            .create()
    }

    override fun addObserve() {
        // The QR code is filled only when the view model emits a download URL. Until then ivQr
        // keeps whatever the layout gives it.
        mViewModel.downloadUrlResult.observe(this) {
            showQrCode(it)
        }
    }

    private fun showQrCode(url: String) {
        // The bitmap is generated at the pixel size of 80dp, so it stays the same physical size
        // across screen densities.
        val codeSize = SizeUtils.dp2px(80f)
        val qrCode: Bitmap = CodeUtils.createQRCode(url, codeSize)
        mBinding.ivQr.setImageBitmap(qrCode)
    }

    /**
     * Hands the same bean on to CourseShareActivity under the same "bean" key.
     */
    fun share() {
        startActivity(
            Intent(
                requireContext(),
                CourseShareActivity::class.java
            ).putExtra("bean", bean)
        )
    }

    private fun initVideoView() {
        mBinding.videoView.addOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
            override fun onPlayStateChanged(playState: Int) {
                LogUtils.i(TAG, "onPlayStateChanged: $playState")
                when (playState) {
                    // Once the video is ready, the video card and player replace the slogan and
                    // action-name text. Completion reverses this swap and resets the button icon.
                    VideoView.STATE_PREPARED -> {
                        mBinding.tvSlogan.visibility = View.INVISIBLE
                        mBinding.tvActionName.visibility = View.INVISIBLE
                        mBinding.cardView.visibility = View.VISIBLE
                        mBinding.videoView.visibility = View.VISIBLE
                    }
                    VideoView.STATE_PLAYING -> {
                        mBinding.btnPlay.setImageResource(R.drawable.ic_course_video_pause)
                    }
                    VideoView.STATE_PAUSED -> {
                        mBinding.btnPlay.setImageResource(R.drawable.ic_course_video_play)
                    }
                    VideoView.STATE_PLAYBACK_COMPLETED -> {
                        mBinding.tvSlogan.visibility = View.VISIBLE
                        mBinding.tvActionName.visibility = View.VISIBLE
                        mBinding.cardView.visibility = View.INVISIBLE
                        mBinding.videoView.visibility = View.INVISIBLE
                        mBinding.btnPlay.setImageResource(R.drawable.ic_course_video_play)
                    }
                }
            }

            override fun onPlayerStateChanged(playerState: Int) {
            }
        })
        // The URL is only set here; nothing plays until play() is reached through the button.
        mBinding.videoView.setVideoController(CourseVideoController(requireContext()))
        mBinding.videoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP)
        mBinding.videoView.setUrl(bean.videoUrl)
    }

    /**
     * 开始播放
     */
    private fun play() {
        // A paused video resumes from where it stopped and a finished one is replayed. Any other
        // state, including idle before the first play, calls start().
        when (mBinding.videoView.currentPlayState) {
            VideoView.STATE_PAUSED -> mBinding.videoView.resume()
            VideoView.STATE_PLAYBACK_COMPLETED -> mBinding.videoView.replay(true)
            else -> mBinding.videoView.start()
        }
    }

    /**
     * 暂停播放
     */
    private fun pause() {
        mBinding.videoView.pause()
    }

    override fun onPause() {
        super.onPause()
        // Pausing here stops the video from playing on while the fragment is in the background.
        pause()
    }

    override fun onDestroy() {
        // The player is released before the base class tears down, while mBinding is still
        // reachable.
        mBinding.videoView.release()
        super.onDestroy()
    }
}
