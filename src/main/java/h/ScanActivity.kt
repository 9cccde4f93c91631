/*
 * Runs a QR-code scan screen on the HMS scan kit and returns the first decoded text to the caller.
 * initViews builds a RemoteView limited to a centred square, adds it to the layout, and wires the
 * back, album and flash buttons. The activity lifecycle callbacks are forwarded to the RemoteView.
 * Results from the live camera and from an album photo both pass through handHmsScanResult. That
 * method either shows a toast and stays open, or sets RESULT_OK with the text under "SCAN_RESULT"
 * and finishes.
 */
package h

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.common.log.LogUtils
import com.evvara.common.utils.ToastUtils
import com.hh.hts.R
import com.hh.hts.databinding.ActivityScanCaptureBinding
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import java.io.IOException

/**
 * 自定义扫描界面
 */

class ScanActivity : BaseActivity<BaseViewModel, ActivityScanCaptureBinding>() {
    /**
     * 扫描控件
     */
    private var remoteView: RemoteView? = null

    /**
     * Side of the square scan area in dp; initViews multiplies it by the display density to get
     * pixels.
     */
    private val SCAN_FRAME_SIZE = 240

    // 屏幕宽度（像素）
    private var mScreenWidth = 0

    // 屏幕高度（像素）
    private var mScreenHeight = 0
    override fun initViews(savedInstanceState: Bundle?) {

        // 设置扫码框下方的提示文字
        mBinding.tvTitle.text = intent.getStringExtra("title")

        // 获取屏幕密度
        val dm = resources.displayMetrics
        val density = resources.displayMetrics.density
        mScreenWidth = dm.widthPixels
        mScreenHeight = dm.heightPixels

        // 适配处理
        val scanFrameSize = (SCAN_FRAME_SIZE * density).toInt()

        // 设置扫描区域（屏幕居中）
        val rect = Rect()
        // Centres the square on the screen. For example, at density 3 the side is 720 px, so on a
        // 1080-wide screen left is 540 - 360 = 180 and right is 900.
        rect.left = mScreenWidth / 2 - scanFrameSize / 2
        rect.right = mScreenWidth / 2 + scanFrameSize / 2
        rect.top = mScreenHeight / 2 - scanFrameSize / 2
        rect.bottom = mScreenHeight / 2 + scanFrameSize / 2

        // 初始化RemoteView，设置扫描格式及扫描框的矩形区域
        remoteView = RemoteView.Builder().setContext(this).setBoundingBox(rect)
            .setFormat(0).build()

        // The flash button is only ever made visible here and is never hidden again once the kit
        // reports that light is useful.
        if (remoteView != null) {
            // lightVisible 为 true 时显示闪光灯按钮
            remoteView?.setOnLightVisibleCallback { visible ->
                if (visible) {
                    mBinding.flushBtn.visibility = View.VISIBLE
                }
            }
        }
        // 扫码回调
        remoteView?.setOnResultCallback { result ->
            // 判断result是否为空
            handHmsScanResult(result)

        }
        // remoteView生命周期回调
        remoteView?.onCreate(savedInstanceState)
        // 将生成的RemoteView添加到布局中
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // 将扫描框添加到自己的布局中
        mBinding.rim.addView(remoteView, params)
        // These run after the RemoteView is added. setFlashOperation dereferences remoteView with
        // !! on click, so it relies on the builder having produced a view.
        initAnimation()
        setBackOperation()
        setPictureScanOperation()
        setFlashOperation()
    }

    /**
     * 上下滚动线
     */
    private fun initAnimation() {
        //线条移动方向和移动距离
        val animation = TranslateAnimation(
            Animation.ABSOLUTE, 0f,
            Animation.ABSOLUTE, 0f,
            Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 1.0f
        )
        //动画执行速度
        animation.duration = 1000
        //动画重复次数
        animation.repeatCount = Animation.INFINITE
        //动画反转方式
        animation.repeatMode = Animation.RESTART
        //动画速播模式
        animation.interpolator = LinearInterpolator()
        //给控件设置动画
        mBinding.ivLine.animation = animation
    }

    /**
     * 获取相册选图结果并识别
     */
    private val launch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // Only IOException is caught here. A decode with no result still reaches
                // handHmsScanResult, which shows the not-found toast.
                try {
                    // 获取选择照片的数据视图
                    val bitmap: Bitmap = MediaStore.Images.Media.getBitmap(
                        this.contentResolver, result.data?.data
                    )
                    // 从相册中识别二维码
                    val hmsScans = ScanUtil.decodeWithBitmap(
                        this, bitmap,
                        HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create()
                    )
                    // Photo decoding and live scanning share one handler, so a picked image also
                    // finishes the screen with the decoded text.
                    handHmsScanResult(hmsScans)
                } catch (e: IOException) {
                    e.printStackTrace()
                    ToastUtils.showToast("扫码页面的未找到二维码")
                }
            }

        }

    /**
     * 相册识别
     */
    private fun setPictureScanOperation() {
        mBinding.imgBtn.setOnClickListener {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            // The result comes back through the launch callback, which ignores anything other than
            // RESULT_OK, such as a cancelled pick.
            launch.launch(intent)

        }
    }

    /**
     * 返回事件
     */
    private fun setBackOperation() {
        mBinding.backImg.setOnClickListener { finish() }
    }

    // 闪关灯图标
    private val img = intArrayOf(R.drawable.flashlight_on, R.drawable.flashlight_off)

    /**
     * 闪关灯开启或者关闭
     */
    private fun setFlashOperation() {
        mBinding.flushBtn.setOnClickListener {
            // The light is toggled in both branches. The icon is then set to flashlight_off if the
            // light was on before the click, and to flashlight_on otherwise.
            if (remoteView!!.lightStatus) {
                remoteView!!.switchLight()
                mBinding.flushBtn.setImageResource(img[1])
                return@setOnClickListener
            }
            remoteView!!.switchLight()
            mBinding.flushBtn.setImageResource(img[0])
        }
    }

    /**
     * The scan kit view needs the activity's lifecycle calls, forwarded after the superclass call,
     * to start and stop the camera preview.
     */
    override fun onStart() {
        super.onStart()
        if (remoteView != null) {
            remoteView!!.onStart()
        }
    }

    override fun onResume() {
        super.onResume()
        if (remoteView != null) {
            remoteView!!.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (remoteView != null) {
            remoteView!!.onPause()
        }
    }

    override fun onStop() {
        super.onStop()
        if (remoteView != null) {
            remoteView!!.onStop()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (remoteView != null) {
            remoteView!!.onDestroy()
        }
    }


    // 二维码扫描结果
    private fun handHmsScanResult(hmsScans: Array<HmsScan>?) {
        // Only the first scan result is used. A null array, an empty array or empty text all count
        // as nothing found.
        if (hmsScans == null || hmsScans.size == 0 || TextUtils.isEmpty(hmsScans[0].originalValue)) {
            ToastUtils.showToast("扫码页面的未找到二维码")
            return
        }
        LogUtils.i(TAG, "扫描结果： " + hmsScans[0].originalValue)
        val intent = Intent()
        // The caller reads the decoded text from the "SCAN_RESULT" extra of the RESULT_OK intent.
        intent.putExtra("SCAN_RESULT", hmsScans[0].originalValue) //返回扫描结果
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
