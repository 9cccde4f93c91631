/*
 * An activity that lets the user pick an image containing a QR code, keeps its file path per
 * connected device, shows it, and sends a scaled copy to the watch. initViews wires the clicks.
 * selectBitmap checks permissions, lets the user pick and crop an image, checks that a QR code
 * decodes, then saves the path under the key "NucleicAcidCode" plus the current device MAC.
 * startBind reads that path, scales the bitmap on an IO coroutine and chooses a transfer route. On
 * the Sifli route, siCheAvatar zips an ezip resource and starts the watchface service, and the
 * receiver registered just before it reports the result and cleans up.
 */
package ck

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import androidx.appcompat.content.res.AppCompatResources
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.blankj.utilcode.util.UriUtils
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseApplication
import com.evvara.common.base.BaseViewModel
import com.evvara.common.log.LogUtils
import com.evvara.common.permissions.PermissionGroup
import com.evvara.common.permissions.PermissionsManager
import com.evvara.common.storage.CacheManager
import com.evvara.common.storage.DeviceDao
import com.evvara.common.storage.DeviceInfoDao
import com.evvara.common.utils.AppPath
import com.evvara.common.utils.BitmapUtils
import com.evvara.common.utils.FileUtils
import com.evvara.common.utils.StringUtils
import com.evvara.common.utils.ToastUtils
import com.evvara.common.utils.ZipUtils
import com.evvara.commonui.dialog.CommonTipDialog
import com.evvara.commonui.dialog.LoadingDialog
import com.evvara.commonui.utils.ImageUtils
import com.evvara.commonui.utils.pictureselector.PictureSelectorUtil
import com.evvara.commponent.ServiceManager
import com.evvara.commponent.module.ble.BleOrderManager
import com.evvara.commponent.module.h5.H5Config
import com.hh.hre.che.R
import com.hh.hre.che.databinding.ActivityNucleicAcidCodeBinding
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.sifli.ezip.sifliEzipUtil
import com.sifli.watchfacelibrary.SifliWatchfaceService
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HS : BaseActivity<BaseViewModel, ActivityNucleicAcidCodeBinding>() {
    /**
     * Handles the Sifli state and progress broadcasts. A state broadcast ends a transfer: key 0
     * reports status 1 to the watch, and any other key reports status 2. Progress broadcasts are
     * only logged.
     */
    private val nucleicAcidCodeBroadCastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if ("com.sifli.watchfacelibrary.broadcast.BROADCAST_WATCHFACE_STATE" == action) {
                // 状态
                val key = intent.getIntExtra("Sifli.watchfacelibrary.broadcast.EXTRA_WATCHFACE_STATE", -1)
                LogUtils.i(TAG, "头像 dfu log--: $key")
                // A missing extra reads as -1, so it is treated as a failure.
                if (0 == key) {
                    LogUtils.i(TAG, "onEvent: 核酸码传输成功")
                    ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService()
                        .sendNucleicAcidCodeHead(0, 0, 0, 0, 1))
                } else {
                    // Only codes 33 and 37 add a user toast; every other failure code is only
                    // logged.
                    if (33 == key || 37 == key) {
                        ToastUtils.showToast(context.getString(R.string.siche_dial_install_tips))
                    }
                    LogUtils.i(TAG, "onEvent: 核酸码传输失败$key")
                    ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().sendNucleicAcidCodeHead(0, 0, 0, 0, 2))
                }
                // Runs on success and on failure. It switches off the high-frequency posting that
                // siCheAvatar turned on and deletes the temporary "ex" folder that holds the .bin
                // file and the zip.
                ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().postDataForHighFrequency(false))
                FileUtils.delete(AppPath.getAppOTACache() + "ex")
                // An exception while unregistering is only printed, so the loading dialog below is
                // still dismissed.
                try {
                    unRegisterAvatarBroadCastReceiver(BaseApplication.getContext())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                LoadingDialog.dismissLoading()
            } else if ("com.sifli.watchfacelibrary.broadcast.BROADCAST_PROGRESS" == action) {
                // 进度
                val progress = intent.getIntExtra("Sifli.watchfacelibrary.broadcast.EXTRA_WATCHFACE_PROGRESS", -1)
                LogUtils.i(TAG, "核酸码 进度 log--: $progress")
            } else {
                LogUtils.w(TAG, "啥也不是--: $action")
            }
        }
    }

    override fun initViews() {
        super.initViews()
        mBinding.mTopBar.setCallBack { finish() }
        mBinding.mTopBar.setTitleColor(context.getColor(R.color.white))
        mBinding.mTopBar.setIvBack(AppCompatResources.getDrawable(context, R.drawable.ic_back_white))
        // The path is stored per device MAC, so switching watches shows that watch's own saved
        // image. An empty string means nothing has been picked yet.
        val path: String = CacheManager.getString("NucleicAcidCode" + DeviceDao.getCurrentDeviceMac())
        if (!TextUtils.isEmpty(path)) {
            setQrBitmap(path)
        }
        mBinding.tvClickMe.setOnClickListener {
            ServiceManager.getH5Service().open(
                this@HS.context,
                H5Config.Builder()
                    .setTitle(mBinding.mTopBar.tvTitle.text.toString())
                    .setUrl("https://test.vendor.example/h5/nucleicAcidCodeIndex")
                    .build()
            )
        }
        mBinding.btnNext.setOnClickListener {
            // The path is read again at click time, so a path saved by selectBitmap after the
            // screen opened is used.
            val assetPath: String = CacheManager.getString("NucleicAcidCode" + DeviceDao.getCurrentDeviceMac())
            if (TextUtils.isEmpty(assetPath)){
                ToastUtils.showToast(StringUtils.getString(R.string.nucleic_22_0912_08))
                return@setOnClickListener
            }
            startBind(assetPath)
        }
        mBinding.rlImage.setOnClickListener {
            selectBitmap()
        }
    }

    /**
     * 开始绑定
     */
    private fun startBind(nucleicAcidCode: String) {
        // 取头像+核酸担 分辨率
        val deviceInfoModel = DeviceInfoDao.getDeviceInfoModel(DeviceDao.getCurrentDeviceMac())
        // startBind needs exactly two non-zero entries, used as [width, height]; otherwise it
        // shows a toast and sends nothing.
        val resolution: IntArray = deviceInfoModel.analyzeByte18().resolution
        val screenType: Int = deviceInfoModel.analyzeByte18().screenType
        if (resolution.size != 2) {
            ToastUtils.showToast("resolution Exception 1")
            return
        }
        if (resolution[0] == 0 || resolution[1] == 0) {
            ToastUtils.showToast("resolution Exception 2")
            return
        }
        // On the Sifli route, the loading dialog is dismissed by the receiver or by a zip failure
        // in siCheAvatar.
        LoadingDialog.showLoading(context)
        GlobalScope.launch(Dispatchers.IO) {
            ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().switchSpeed(1))
            var bitmap = BitmapUtils.getBitmapRgb(nucleicAcidCode)
            // Picks the target size. A round screen (type 0) uses the side of the square inscribed
            // in the circle; sizes 1.57 and 1.91 use the full resolution. Anything else uses a
            // square whose side is the width capped at 320, for example 368x448 gives 320x320 and
            // 240x280 gives 240x240.
            bitmap = if (screenType == 0) {
                //圆屏，根据勾股定理得出：等腰直角三角形的斜边是直角边的根号2倍 所以为直径的0.7071，半径0.3535
                LogUtils.i(TAG, "this is 圆屏")
                // For example, a width of 466 gives getRound(466) ≈ 329.5, which truncates to 329.
                val width = getRound(resolution[0].toDouble()).toInt()
                val height = getRound(resolution[1].toDouble()).toInt()
                LogUtils.i(TAG, "根据分辨率 得出需要裁剪的宽 $width 高 $height")
                BitmapUtils.scale(bitmap, width, height)
            } else if (deviceInfoModel.analyzeByte18().getSize() == 1.57F || deviceInfoModel.analyzeByte18().getSize() == 1.91F) {
                BitmapUtils.scale(bitmap, resolution[0], resolution[1])
            } else {
                if (resolution[0] > 320) {
                    resolution[0] = 320
                }
                BitmapUtils.scale(bitmap, resolution[0], resolution[0])
            }
            // The support flag chooses between the Sifli zip transfer and the device service's own
            // image transfer.
            val isSiChe: Boolean = DeviceDao.isSupport(123)
            if (isSiChe) {
                // The receiver must be registered before the transfer starts so that the final
                // state broadcast is not missed.
                registerAvatarBroadCastReceiver(BaseApplication.getContext())
                LogUtils.i(TAG, "开始")
                siCheAvatar(bitmap)
            } else {
                ServiceManager.getDeviceService().startSendNucleicAcidCode(bitmap)
            }
        }
    }

    /**
     * 选择图片
     */
    private fun selectBitmap() {
        val permissionsCallback: PermissionsManager.Callback = object : PermissionsManager.Callback {
            override fun onGranted() {
                PictureSelectorUtil.selectPicSingleWithCrop(this@HS, false, object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>) {
                        val media = result[0]
                        // The cropped file is preferred when cropping happened; otherwise the
                        // original file path is used.
                        var filePath = if (media.isCut) media.cutPath else media.realPath
                        LogUtils.i(TAG, "有数据 filePath= $filePath")
                        val uri = UriUtils.file2Uri(File(filePath))
                        LogUtils.i(TAG, "uri:$uri")
                        // An image is accepted only if a QR code decodes to non-empty text.
                        // Otherwise a toast is shown and the previously saved path is kept.
                        val qrContent = BitmapUtils.analysisQr(uri, context)
                        if (TextUtils.isEmpty(qrContent)) {
                            ToastUtils.showToast(getString(R.string.tip_21_0414_06))
                            return
                        }
                        // The path is saved before it is displayed, so the next button and a later
                        // visit both see this image.
                        CacheManager.saveString("NucleicAcidCode" + DeviceDao.getCurrentDeviceMac(), filePath)
                        setQrBitmap(filePath)
                    }

                    override fun onCancel() {
                    }
                })
            }

            override fun onDenied() {
                CommonTipDialog.showPermissionsTip(context, null)
            }
        }
        PermissionsManager.queryPermission(permissionsCallback, *PermissionGroup.CAMERA_PERMISSIONS)
    }

    fun setQrBitmap(filePath: String){
        // If the file cannot be decoded, decodeFile returns null and the image view is cleared.
        var bitmap = BitmapFactory.decodeFile(filePath)
        mBinding.ivQr.setImageBitmap(bitmap)
    }

    //获取等腰直角三角形的边长（求斜边长）
    fun getRound(side: Double): Double {
        val side1 = side / 2
        val side2 = side1 * side1
        return Math.sqrt(side2 + side2) //开方
    }

    /**
     * 思澈
     */
    fun siCheAvatar(bitmap: Bitmap) {
        // The bitmap is encoded as PNG and then converted to ezip format with the "rgb888" setting
        // before it is written to disk.
        val bytes = ImageUtils.convertBitMapPng(bitmap)
        val ezip = sifliEzipUtil.pngToEzip(bytes, "rgb888", 0, 1)
        LogUtils.i(TAG, "结束")
        // The .bin file goes under ex/resource/ and the zip goes beside that folder in ex/. The
        // receiver deletes both by removing ex.
        val zZipPath = AppPath.getAppOTACache() + "ex/health_qrcode.zip"
        val binFilePath = AppPath.getAppOTACache() + "ex/resource/"
        val binFileName = "health_qrcode.bin"
        val path = FileUtils.createFileWithBytes(ezip, binFilePath, binFileName)
        LogUtils.i(TAG, "创建的文件路径----$path")
        val srcBinFileName = "ex/resource/$binFileName"
        try {
            // The zip is built from the resource folder, and the entry is named
            // ex/resource/health_qrcode.bin.
            ZipUtils.ZipFolder(binFilePath, zZipPath, srcBinFileName)
        } catch (e: Exception) {
            LoadingDialog.dismissLoading()
            e.printStackTrace()
            unRegisterAvatarBroadCastReceiver(BaseApplication.getContext())
            return
        }
        // The header with status 0 and high-frequency posting are sent before the transfer starts.
        // The receiver later sends status 1 or 2 and turns high-frequency posting off.
        ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().sendNucleicAcidCodeHead(0, 0, 0, 0, 0))
        ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().postDataForHighFrequency(true))
        SifliWatchfaceService.startActionWatchface(BaseApplication.getContext(), zZipPath, ServiceManager.getDeviceService().getCurrentDeviceMac(), 3)
    }

    /**
     * 注册广播
     */
    fun registerAvatarBroadCastReceiver(context: Context?) {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.sifli.watchfacelibrary.broadcast.BROADCAST_WATCHFACE_STATE")
        intentFilter.addAction("com.sifli.watchfacelibrary.broadcast.BROADCAST_PROGRESS")
        LogUtils.d(TAG, "CustomizeDialBroadCastReceiver - 注册广播")
        // The receiver is registered with LocalBroadcastManager, so it receives only broadcasts
        // sent through LocalBroadcastManager inside this app process.
        LocalBroadcastManager.getInstance(context!!).registerReceiver(nucleicAcidCodeBroadCastReceiver, intentFilter)
    }

    /**
     * 注销广播
     */
    private fun unRegisterAvatarBroadCastReceiver(context: Context) {
        LogUtils.i(TAG, "CustomizeDialBroadCastReceiver - 注销广播")
        // The same receiver instance must be passed here that was registered, which is why it is
        // kept in a field.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(nucleicAcidCodeBroadCastReceiver)
    }


}
