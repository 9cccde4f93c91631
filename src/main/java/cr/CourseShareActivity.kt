/*
 * Shows a share card for a finished course workout (background image, user avatar and name,
 * current time, duration or count, kcal and heart rate) over the course video, with a QR code for
 * a download URL that the view model supplies. Pressing Save creates an HBRecorder, asks for
 * screen-capture consent, then restarts the video with the buttons hidden while the screen is
 * recorded. While the video plays, iControlComponent receives progress and scales the shown
 * figures to the fraction played. Playback completion stops the recording, HBRecorderOnComplete
 * passes the file and the video's path to the view model's mux, and the muxerResult observer
 * shares the resulting file.
 */
package cr

import android.content.Intent
import android.graphics.drawable.Drawable
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.evvara.common.base.BaseActivity
import com.evvara.common.network.entity.course.CourseSportShareBean
import com.evvara.common.storage.UserDao
import com.evvara.common.utils.AppPath
import com.evvara.common.utils.RxTimerUtil
import com.evvara.common.utils.ShareUtils
import com.evvara.commonui.dialog.CommonTipDialog
import com.evvara.commonui.utils.CommonUtil
import com.evvara.commonui.utils.ImageUtil
import com.evvara.commponent.module.bi.PageEventConstants
import com.evvara.commponent.module.bi.PageEventManager
import com.evvara.feature.course.model.ShareScreenRecordingViewModel
import com.evvara.module.record.HBRecorder
import com.evvara.module.record.HBRecorderListener
import com.hh.hre.she.R
import com.hh.hre.she.databinding.ActivityShareScreenRecordingBinding
import com.king.zxing.util.CodeUtils
import cp.CourseVideoController
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.player.VideoView

class CourseShareActivity : BaseActivity<ShareScreenRecordingViewModel, ActivityShareScreenRecordingBinding>() {

    override fun initData() {
        // The URL arrives later through downloadUrlResult, which addObserve turns into the QR
        // image.
        mViewModel.downloadUrl()
    }

    override fun addObserve() {
        mViewModel.downloadUrlResult.observe(this) {
            showQrCode(it)
        }
        mViewModel.muxerResult.observe(this) {
            // A value appears here only after HBRecorderOnComplete has called mux, and each one is
            // handed to the share flow.
            ShareUtils.shareFile(this, it)
        }
    }

    private fun showQrCode(url: String) {
        // The QR side is 80dp in pixels for the screen density, e.g. 240px at density 3.
        val bitmap = CodeUtils.createQRCode(url, SizeUtils.dp2px(80f))
        mBinding.ivQr.setImageBitmap(bitmap)
    }

    override fun onPause() {
        super.onPause()
        mBinding.videoView.pause()
    }

    override fun onDestroy() {
        // Releases the player and stops any recording, and cancels the heart-rate timer so it no
        // longer updates views after the activity is gone.
        mBinding.videoView.release()
        stopScreenRecording()
        rxTimerUtil.cancel()
        super.onDestroy()
    }

    private fun initHBRecorder() {
        // A new recorder is built on every Save press and replaces the old one. The listener is
        // shared, and the output folder is where HBRecorderOnComplete later checks filePath.
        hbRecorder = HBRecorder(this, hbRecorderListener)
        hbRecorder!!.setAudioBitrate(128000)
        hbRecorder!!.setAudioSamplingRate(44100)
        hbRecorder!!.recordHDVideo(false)
        hbRecorder!!.isAudioEnabled(false)
        hbRecorder!!.setOutputPath(AppPath.getTrainVideoCache())
    }

    private val bean: CourseSportShareBean by lazy {
        // Read on first use in initViews. The launching intent must carry a CourseSportShareBean
        // under "bean", or the cast to a non-null type throws.
        intent?.getSerializableExtra("bean") as CourseSportShareBean
    }
    /**
     * Set in iControlComponent.attach and used to start progress updates once playing.
     */
    private var mControlWrapper:ControlWrapper?=null

    override fun initViews(savedInstanceState: Bundle?) {
        ImageUtil.load(mBinding.ivBg, bean.shareImg)
        // The time shows when this screen opened, formatted like 2000-01-31 09:05.
        mBinding.tvTime.text = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm"))
        val user = UserDao.getUser()
        ImageUtil.loadImageWithCircleCrop(mBinding.ivHead,user.avatar)
        mBinding.tvUserName.text = user.nickname
        mBinding.btnPlay.setOnClickListener {
            play()
        }
        mBinding.btnBack.setOnClickListener {
            finish()
        }
        mBinding.btnSave.setOnClickListener {
            startScreenRecording()
        }
        setSpan()
        initVideoView()
    }

    /**
     * Pauses if playing, replays from the start after completion, and otherwise starts.
     */
    private fun play(){
        if (mBinding.videoView.isPlaying){
            mBinding.videoView.pause()
        }else{
            if (mBinding.videoView.currentPlayState == VideoView.STATE_PLAYBACK_COMPLETED) {
                mBinding.videoView.replay(true)
            } else {
                mBinding.videoView.start()
            }
        }
    }

    private fun setSpan(){
        // actionName must contain a comma, or strArr[1] throws. For "A,B", A is white and B is
        // orange, and any third part is dropped.
        val strArr = bean.actionName.split(",")
        SpanUtils.with(mBinding.tvActionName)
            .append(strArr[0])
            .setForegroundColor(resources.getColor(R.color.color_ffffff))
            .append(strArr[1])
            .setForegroundColor(resources.getColor(R.color.color_F96623))
            .create()

        // When actionType is 0, actionCount holds seconds and is formatted as a time. Otherwise it
        // is a raw count, shown with a unit suffix.
        val duration = if (bean.actionType == 0) {
            CommonUtil.convertSecond(bean.actionCount)
        } else {
            bean.actionCount.toString()
        }
        setSpanWithDuration(duration)

        // A kcal of zero or less shows "--". Otherwise the value is truncated, e.g. 12.8 shows
        // "12".
        setSpanWithKcal(if (bean.kcal <= 0) "--" else bean.kcal.toInt().toString())

        // A null or non-positive heart rate shows "--".
        setSpanWithHeart(if ((bean.heartRate?:-1) > 0) bean.heartRate.toString() else "--")
    }

    private fun setSpanWithDuration(str:String){
        // For actionType 0 the suffix is empty, so only the formatted time is visible.
        SpanUtils.with(mBinding.tvDuration)
            .append(str)
            .setForegroundColor(resources.getColor(R.color.color_333333))
            .append(if(bean.actionType==0) "" else getString(R.string.course_tip_33))
            .setForegroundColor(resources.getColor(R.color.color_999999))
            .setFontSize(10, true)
            .create()

        mBinding.tipDuration.setText(if(bean.actionType==0) R.string.home_shichang else R.string.course_tip_34)
        val drawable1: Drawable = ContextCompat.getDrawable(this,if(bean.actionType==0) R.drawable.ic_duration else R.drawable.ic_course_share_action )!!
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its own minimum size.
        drawable1.setBounds(0, 0, drawable1.minimumWidth, drawable1.minimumHeight)
        mBinding.tipDuration.setCompoundDrawables(drawable1, null, null, null)
    }

    private fun setSpanWithKcal(str:String){
        SpanUtils.with(mBinding.tvKcal)
            .append(str)
            .setForegroundColor(resources.getColor(R.color.color_333333))
            .append(getString(R.string.course_tip_14))
            .setForegroundColor(resources.getColor(R.color.color_999999))
            .setFontSize(10, true)
            .create()
    }

    private fun setSpanWithHeart(str:String){
        SpanUtils.with(mBinding.tvHeart)
            .append(str)
            .setForegroundColor(resources.getColor(R.color.color_333333))
            .append(getString(R.string.course_tip_15))
            .setForegroundColor(resources.getColor(R.color.color_999999))
            .setFontSize(10, true)
            .create()
    }

    private fun initVideoView(){
        val controller = CourseVideoController(this)
        controller.addControlComponent(iControlComponent,true)
        mBinding.videoView.setVideoController(controller)
        mBinding.videoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
        mBinding.videoView.setUrl(bean.videoUrl)
    }

    /**
     * This component has no view. It only hooks into the controller to receive play state and
     * progress.
     */
    private val iControlComponent = object : IControlComponent {

        override fun attach(controlWrapper: ControlWrapper) {
            mControlWrapper = controlWrapper
        }

        override fun getView(): View? {
            return null
        }

        override fun onPlayerStateChanged(playerState: Int) {
        }

        override fun onPlayStateChanged(playState: Int) {
            showViewByState(playState)
        }

        override fun setProgress(duration: Int, position: Int) {
            //控制显示数值
            val diff = (position.toDouble() / duration) * 100
            if(bean.actionType == 0){ //根据进度对次数再进行处理
                if(!diff.isNaN()){
                    val pro = (bean.actionCount*diff / 100).toInt()
                    setSpanWithDuration(CommonUtil.convertSecond(pro))
                }else{
                    // If progress is unknown, the full duration is shown.
                    setSpanWithDuration(CommonUtil.convertSecond(bean.actionCount))
                }
            }
            // With NaN progress, kcal keeps its last shown value. Heart rate is never scaled here.
            if(bean.kcal > 0 && !diff.isNaN()){
                setSpanWithKcal((bean.kcal * diff /100).toInt().toString() )
            }
        }

        override fun onLockStateChanged(isLocked: Boolean) {
        }

        override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
        }
    }

    private fun showViewByState(playState:Int){
        LogUtils.i(TAG,"onPlayStateChanged: $playState")
        // Prepared hides the slogan and name and shows the stats card. Completion reverses that
        // and ends the recording.
        when (playState) {
            //播放准备就绪
            VideoView.STATE_PREPARED -> {
                mBinding.tvSlogan.visibility = View.INVISIBLE
                mBinding.tvActionName.visibility = View.INVISIBLE
                mBinding.cardView.visibility = View.VISIBLE
            }
            //正在播放
            VideoView.STATE_PLAYING ->{
                // Starts the controller's progress updates that reach setProgress.
                mControlWrapper?.startProgress()
                mBinding.btnPlay.setImageResource(R.drawable.ic_course_video_pause)
            }
            //暂停播放
            VideoView.STATE_PAUSED -> {
                mBinding.btnPlay.visibility = View.VISIBLE
                mBinding.btnPlay.setImageResource(R.drawable.ic_course_video_play)
            }
            //播放完成
            VideoView.STATE_PLAYBACK_COMPLETED -> {
                mBinding.btnPlay.visibility = View.VISIBLE
                mBinding.btnPlay.setImageResource(R.drawable.ic_course_video_play)
                mBinding.tvSlogan.visibility = View.VISIBLE
                mBinding.tvActionName.visibility = View.VISIBLE
                mBinding.cardView.visibility = View.INVISIBLE
                mBinding.btnPlay.setImageResource(R.drawable.ic_course_video_play)
                // The recording covers one playthrough. Stopping it leads to HBRecorderOnComplete
                // or HBRecorderOnError.
                stopScreenRecording()
            }
        }
    }

    private var hbRecorder: HBRecorder? = null
    /**
     * Registered as a field initializer, since registerForActivityResult must be called before the
     * activity is started.
     */
    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == 0) {
                CommonTipDialog.showPermissionsTip(this) {
                    finish()
                }
                return@registerForActivityResult
            }
            startScreenRecording2(result.resultCode, result.data!!)

        }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private fun startScreenRecording() {
        // The recorder exists before consent is requested, so startScreenRecording2 can use
        // hbRecorder with !!.
        initHBRecorder()
        val mediaProjectionManager = getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        val permissionIntent = mediaProjectionManager.createScreenCaptureIntent()
        activityResultLauncher.launch(permissionIntent)
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private fun startScreenRecording2(resultCode: Int, data: Intent) {
        // The player is released first so that the click routed through play() starts the video
        // again instead of pausing it.
        mBinding.videoView.release()
        mBinding.btnPlay.callOnClick()
        // Back, play and save are hidden so they do not show up in the recording.
        // HBRecorderOnComplete or HBRecorderOnError shows them again.
        mBinding.btnBack.visibility = View.INVISIBLE
        mBinding.btnPlay.visibility = View.INVISIBLE
        mBinding.btnSave.visibility = View.INVISIBLE
        // The consent intent and result code from the launcher are passed to the recorder.
        hbRecorder!!.startScreenRecording(data, resultCode)
        // The analytics event depends on actionType.
        if(bean.actionType == 0){
            PageEventManager.get().onEventMessage(PageEventConstants.EVENT_COURSE_TRAINING_VIDEO_SHARE)
        }else{
            PageEventManager.get().onEventMessage(PageEventConstants.EVENT_COURSE_TRAIN_END_VIDEO_SHARE)
        }
    }

    private fun pauseScreenRecording() {
        // Pause and resume run only on API 24 and later. On older devices these calls do nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            hbRecorder?.pauseScreenRecording()
        }
    }

    private fun resumeScreenRecording() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            hbRecorder?.resumeScreenRecording()
        }
    }

    private fun stopScreenRecording() {
        // The safe call makes this a no-op when Save was never pressed, e.g. from onDestroy.
        hbRecorder?.stopScreenRecording()
    }

    /**
     * Drives the heart-rate updates during recording. It is cancelled on complete, on error and in
     * onDestroy.
     */
    private val rxTimerUtil = RxTimerUtil()

    private fun showHeart(){
        if((bean.heartRate?:-1)>0){
            rxTimerUtil.interval(10, 3000) {
                // Shows a random whole number within 5 of the stored rate, e.g. 120 gives 115 to
                // 125 inclusive.
                setSpanWithHeart(((bean.heartRate!!-5)..(bean.heartRate!!+5)).random().toString())
            }
        }
    }

    private val hbRecorderListener = object : HBRecorderListener {
        override fun HBRecorderOnStart() {
            LogUtils.i(TAG, "HBRecorder Start")
            // update after the HBRecorder starts.
            showHeart()
        }

        override fun HBRecorderOnComplete() {
            LogUtils.i(TAG, "HBRecorder Complete")
            // update after the video recording file is generated.
            rxTimerUtil.cancel()
            // onDestroy also stops the recording, so this callback can arrive while finishing. In
            // that case the views and mux are skipped.
            if (isFinishing) return

            mBinding.btnBack.visibility = View.VISIBLE
            mBinding.btnPlay.visibility = View.VISIBLE
            mBinding.btnSave.visibility = View.VISIBLE
            LogUtils.i(TAG,"filePath："+hbRecorder?.filePath)

            //合并音频
            if(!FileUtils.isFileExists(hbRecorder?.filePath)){
                ToastUtils.showShort(R.string.course_tip_35)
                return
            }
            // Only the path part of videoUrl is passed. If the URI has no path, muxing is skipped.
            val url = Uri.parse(bean.videoUrl).path?:return
          // The muxed file comes back through muxerResult and is shared there.
          mViewModel.mux(hbRecorder!!.filePath,url)

        }

        override fun HBRecorderOnError(errorCode: Int, reason: String) {
            LogUtils.e(TAG,"HBRecorder Error errorCode${errorCode}reason:$reason")
            // On error the controls return, but nothing is muxed or shared.
            rxTimerUtil.cancel()
            if (isFinishing) return
            mBinding.btnBack.visibility = View.VISIBLE
            mBinding.btnPlay.visibility = View.VISIBLE
            mBinding.btnSave.visibility = View.VISIBLE
        }
    }

}
