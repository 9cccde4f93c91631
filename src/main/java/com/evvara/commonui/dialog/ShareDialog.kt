/*
 * Shows a bottom-anchored sheet that sends one piece of content either through the QQ SDK or
 * through the ShareUtils system-share helpers, with the integer type picking the form: 1 is text,
 * 2 is an image path and 4 is a file path. Row clicks pass the constructor's type and content into
 * shareQQ or shareOther, and each of these dismisses the dialog after dispatching. QQ shares build
 * a Bundle of QQShare keys and hand it to doShareToQQ, which runs the SDK call on the main
 * dispatcher with the shared qqShareListener. The remaining helpers copy a bitmap or video into a
 * shareData folder in app-specific external storage, turn a file into a content Uri string, and
 * decode scaled thumbnails. mTencent must be assigned before any QQ share runs.
 */
package com.evvara.commonui.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import androidx.core.content.FileProvider
import com.evvara.common.log.LogUtils
import com.evvara.common.utils.ShareUtils
import com.evvara.common.utils.ToastUtils
import com.evvara.commonui.utils.Util
import com.hh.uhi.R
import com.hh.uhi.databinding.DialogShareBinding
import com.tencent.connect.share.QQShare
import com.tencent.tauth.DefaultUiListener
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 分享框
 */
class ShareDialog(
    context: Context,
    private val type: Int?,
    private val content: String?
) : BaseDialog<DialogShareBinding>(context, R.style.BaseDialog) {

    private val TAG = "ShareDialog"
    /**
     * Pixel-count ceiling for extractThumbNail: 1920 * 1440 = 2,764,800, and the sample size is
     * raised until the sampled pixel count is no larger than this.
     */
    private val MAX_DECODE_PICTURE_SIZE = 1920 * 1440
    /**
     * Read only in doShareToQQ; if it has not been assigned by then, that read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mTencent: Tencent

    override fun initData() {
        super.initData()
    }

    override fun initViews() {
        super.initViews()
        // Each listener reads the constructor values, so every click shares the same type and
        // content.
        mBinding.llQq.setOnClickListener { shareQQ(type, content) }
        mBinding.llOther.setOnClickListener { shareOther(type, content) }
        mBinding.llCancel.setOnClickListener {
            dismiss()
            ToastUtils.showToast("取消")
        }

        //隐藏
        if (type == 4) {
            // Type 4 hides the QQ row, which matches shareQQ, where type 4 only shows a toast.
            mBinding.llQq.visibility = View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        // Throws if the dialog has no window; by onStart the window exists.
        val window = window!!
        window.setGravity(Gravity.BOTTOM)
        //设置动画
        window.setWindowAnimations(R.style.bottom_int_out_dialog_style)
        val dm = DisplayMetrics()
        val defaultDisplay = window.windowManager.defaultDisplay
        defaultDisplay.getMetrics(dm)
        //设置宽高
        val layoutParams = window.attributes
        // Width becomes the full display width read from the metrics, and the current height from
        // the window attributes is kept.
        window.setLayout(dm.widthPixels, layoutParams.height)
        // Replaces the default window background with a transparent one, so only the layout's own
        // drawing shows.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }


    private fun shareQQ(type: Int?, content: String?) {
        //不支持分享
        if (!Tencent.isSupportShareToQQ(context)) {
            ToastUtils.showToast("不支持分享QQ消息")
        } else {
            // A null type or any value other than 1, 2 or 4 shares nothing, yet the dismiss below
            // still runs.
            when (type) {
                1 -> {
                    shareQQText(content);
                }
                2 -> {
                    shareQQImage(content);
                }
                4 -> ToastUtils.showToast("抱歉 QQ不支持分享视频消息")
            }
        }
        // Runs on every path, including the unsupported-QQ toast, so each tap on the QQ row closes
        // the dialog.
        dismiss()
    }

    private fun shareOther(type: Int?, content: String?) {
        // Unmatched or null types fall through silently; content is passed to ShareUtils without
        // any null check here.
        when (type) {
            1 -> ShareUtils.shareSystemTextUrl(context, "Wearfit", content)
            2 -> ShareUtils.shareSystemImage(context, content)
            4 -> ShareUtils.shareSystemFile(context, content)
        }
        dismiss()
    }

    /**
     * 方法1
     * 通过FileProvider创建一个content类型的Uri
     *
     * @param context  context
     * @param shareFile 分享的文件
     */
    private fun getFileUri(context: Context, shareFile: File?): String? {
        // A null or missing file returns null before any Uri is built or permission granted.
        if (shareFile == null || !shareFile.exists()) return null
        // The authority is packageName plus ".wechatShare" and must match a FileProvider declared
        // in the manifest; otherwise getUriForFile throws IllegalArgumentException.
        val fileUri = FileProvider.getUriForFile(context, context.packageName + ".wechatShare", shareFile)
        //为了让微信能够访问到文件，需要加授权
        context.grantUriPermission("com.tencent.mm", fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // A second read grant for com.tencent.mobileqq; the Uri itself is returned in its string
        // form.
        context.grantUriPermission(
            "com.tencent.mobileqq",
            fileUri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
        return fileUri.toString()
    }

    /**
     * 将本地的图片转为File文件
     * @param context  context
     * @param image   Bitmap
     * @return file
     */
    private fun bitmapSaveFile(context: Context, image: Bitmap): File? {
        var out: OutputStream? = null
        var shareFile: File? = null
        try { //保存在外部存储的私有目录上
            val fileName = "img_" + System.currentTimeMillis() + ".jpg"
            // Same shareData folder as videoSaveFile, so an image written here and a video written
            // there replace each other.
            val parentFile = File(context.getExternalFilesDir(null), "shareData")
            if (!parentFile.exists()) {
                parentFile.mkdirs()
            } else {
                // Every plain file already in the folder is deleted first, so only the newest
                // share file remains; subfolders are left alone. A null listing makes the !!
                // throw, which the catch turns into a null result.
                val files = parentFile.listFiles()!!
                for (file in files) {
                    if (file.isFile) {
                        file.delete()
                    }
                }
            }
            // The name is "img_" plus the current millisecond time, so two calls in the same
            // millisecond would target the same file.
            shareFile = File(parentFile, fileName)
            out = BufferedOutputStream(FileOutputStream(shareFile))
            //以JPG格式保存
            image.compress(Bitmap.CompressFormat.JPEG, 100, out)
            // Flushes the buffered stream so the JPEG bytes reach the file before the reference is
            // returned.
            out.flush()
        } catch (e: Exception) {
            LogUtils.e(TAG, "Failed to close OutputStream." + e.message)
            // Any failure nulls the result, so the caller never receives a file that may be only
            // partly written.
            shareFile = null
        } finally {
            // Closing happens whether or not writing failed; a close error is only logged and does
            // not change the returned file.
            if (null != out) try {
                out.close()
            } catch (e: IOException) {
                LogUtils.e(TAG, "Failed to close OutputStream.")
            }
        }
        return shareFile
    }

    /**
     * 将本地的视频转为File文件
     * @param context  context
     * @param filepath  源视频文件
     * @return file
     */
    private fun videoSaveFile(context: Context, filepath: File): File? {
        var shareFile: File? = null
        try {
            // The three guards each log and return null when the source is missing, not a regular
            // file, or unreadable.
            if (!filepath.exists()) { //文件不存在时
                LogUtils.i(TAG, "file is not exist.")
                return null
            }
            if (!filepath.isFile) {
                LogUtils.i(TAG, "Not a file.")
                return null
            }
            if (!filepath.canRead()) {
                LogUtils.i(TAG, "file is not readable.")
                return null
            }
            val fileName = "video_" + System.currentTimeMillis() + ".mp4"
            val parentFile = File(context.getExternalFilesDir(null), "shareData")
            if (!parentFile.exists()) {
                parentFile.mkdirs()
            } else {
                val files = parentFile.listFiles()!!
                for (file in files) {
                    if (file.isFile) {
                        file.delete()
                    }
                }
            }
            shareFile = File(parentFile, fileName)
            // java.nio.file.Files exists from API 26, so older devices fall back to Kotlin's
            // copyTo with overwrite enabled.
            if (Build.VERSION.SDK_INT >= 26) {
                Files.copy(
                    filepath.toPath(),
                    shareFile.toPath(),
                    StandardCopyOption.REPLACE_EXISTING
                )
            } else {
                filepath.copyTo(shareFile, true)
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "Failed to close OutputStream." + e.message)
            return null
        } finally {
            // finally also runs for the early null returns above, so this log appears on every
            // call.
            LogUtils.e(TAG, "Okl")
        }
        return shareFile
    }

    // -------------------------------分享QQ---------------------------------
    /**
     * 分享QQ文本
     */
    private fun shareQQText(content: String?) {
        var params = Bundle()
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT)
        params.putString(QQShare.SHARE_TO_QQ_TITLE, "evvara")
        // The caller's content becomes the summary; title, target URL, image URL and app name are
        // fixed.
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content)
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, "https://www.baidu.com/")
        params.putString(
            QQShare.SHARE_TO_QQ_IMAGE_URL,
            "http://imgcache.qq.com/qzone/space_item/pre/0/66768.gif"
        )
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "evvara")
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE)
        doShareToQQ(params, qqShareListener);
    }

    /**
     * 分享QQ图片
     */
    private fun shareQQImage(path: String?) {
        // Empty or null path shares nothing, while shareQQ still dismisses the dialog afterwards.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // From API level R the path is rebuilt through Util.getPath on a file Uri; below it the
        // raw path goes into the Bundle unchanged.
        if (checkAndroidNotBelowN()) {
            val mCurrentPhotoFile = File(path!!)
            val mImageUri = Uri.fromFile(mCurrentPhotoFile)
            val portraitPath = Util.getPath(mContext, mImageUri)
            val params = Bundle()
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE)
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, portraitPath)
            params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "evvara")
            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE)
            doShareToQQ(params, qqShareListener)
        } else {
            val params = Bundle()
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE)
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, path)
            params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "evvara")
            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE)
            doShareToQQ(params, qqShareListener)
        }
    }


    private fun doShareToQQ(params: Bundle, iUiListener: IUiListener?) { // QQ分享要在主线程做
        // Launched in GlobalScope, so the share still runs after shareQQ dismisses the dialog
        // right after this call returns. mContext must be an Activity, or the cast throws
        // ClassCastException.
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                mTencent.shareToQQ(mContext as Activity, params, iUiListener)
            }
        }
    }

    /**
     * 图片类型转字节类型
     */
    private fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray? {
        val output = ByteArrayOutputStream()
        // Encodes as PNG, which is lossless, so the quality argument of 100 has no effect on the
        // output.
        bmp.compress(
            Bitmap.CompressFormat.PNG,
            100,
            output
        )
        if (needRecycle) {
            // Recycling is allowed here because the pixels were already encoded into output on the
            // line before.
            bmp.recycle()
        }
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }


    // 按指定尺寸解码图片，并缩放（可选裁剪）
    private fun extractThumbNail(path: String?, height: Int, width: Int, crop: Boolean): Bitmap? {
        val options = BitmapFactory.Options()
        try {
            // Bounds-only pass: decodeFile fills outWidth and outHeight without allocating pixels,
            // so tmp is normally null.
            options.inJustDecodeBounds = true
            val tmp = BitmapFactory.decodeFile(path, options)
            if (tmp != null) {
                tmp.recycle()
            }
            LogUtils.d(TAG, "extractThumbNail: round=" + width + "x" + height + ", crop=" + crop)
            val beX = options.outWidth * 1.0 / width.toDouble()
            val beY = options.outHeight * 1.0 / height.toDouble()
            LogUtils.d(TAG, "extractThumbNail: extract beX = $beX, beY = $beY")
            // With crop the smaller ratio is used, otherwise the larger. Example: a 4000x2000
            // source at width 200 and height 200 gives beX 20 and beY 10, so the sample size is 10
            // with crop and 20 without.
            options.inSampleSize = (if (crop) if (beY > beX) beX else beY else if (beY < beX) beX else beY).toInt()
            if (options.inSampleSize <= 1) {
                options.inSampleSize = 1
            }
            // Example: a 4000x3000 source at sample size 1 has 12,000,000 pixels; steps 2, 3 and 4
            // leave 6,000,000, 4,000,000 and 3,000,000, and 5 gives 2,400,000, which stops the
            // loop.
            while (options.outHeight * options.outWidth / options.inSampleSize
                > MAX_DECODE_PICTURE_SIZE
            ) {
                options.inSampleSize++
            }
            var newHeight = height
            var newWidth = width
            // Keeps the source aspect ratio. For 4000x2000 at 200x200, crop gives 400x200 so the
            // short side fills the box; without crop it gives 200x100 so the long side fits.
            if (crop) {
                if (beY > beX) {
                    newHeight = (newWidth * 1.0 * options.outHeight / options.outWidth).toInt()
                } else {
                    newWidth = (newHeight * 1.0 * options.outWidth / options.outHeight).toInt()
                }
            } else {
                if (beY < beX) {
                    newHeight = (newWidth * 1.0 * options.outHeight / options.outWidth).toInt()
                } else {
                    newWidth = (newHeight * 1.0 * options.outWidth / options.outHeight).toInt()
                }
            }
            options.inJustDecodeBounds = false
            LogUtils.d(
                TAG, "bitmap required size=" + newWidth + "x" + newHeight
                        + ", orig=" + options.outWidth + "x" + options.outHeight + ", sample=" + options.inSampleSize
            )
            var bm = BitmapFactory.decodeFile(path, options)
            if (bm == null) {
                LogUtils.d(TAG, "bitmap decode failed")
                return null
            }
            LogUtils.d(TAG, "bitmap decoded size=" + bm.width + "x" + bm.height)
            // Scales to the computed size whatever size sampling produced, and the original is
            // recycled once a scaled copy exists.
            val scale =
                Bitmap.createScaledBitmap(bm, newWidth, newHeight, true)
            if (scale != null) {
                bm.recycle()
                bm = scale
            }
            // Centres the crop by halving the overflow with shr 1; for the 400x200 case the crop
            // starts at x 100, y 0 and yields 200x200.
            if (crop) {
                val cropped = Bitmap.createBitmap(
                    bm, (bm.width - width) shr 1, (bm.height - height) shr 1,
                    width, height
                )
                if (cropped == null) {
                    return bm
                }
                bm.recycle()
                bm = cropped
                LogUtils.d(
                    TAG, "bitmap croped size=" + bm.width
                            + "x" + bm.height
                )
            }
            return bm
        } catch (e: OutOfMemoryError) {
            // Only OutOfMemoryError is caught; any other exception from decoding or scaling
            // propagates to the caller.
            LogUtils.d(TAG, "decode bitmap failed: " + e.message)
            return null
        }
    }

    /**
     * 检查是否是Android10以上的版本。是：api 返回true
     *
     * @return 高于Android10的版本返回ture; 低于Android10的版本返回false
     */
    private fun checkAndroidNotBelowN(): Boolean {
        // True on API level 30 (R) and above, which selects the Util.getPath branch in
        // shareQQImage.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    }


    /**
     * One listener instance serves every QQ share, and each callback only writes a log line, so
     * the user gets no on-screen result.
     */
    private var qqShareListener: IUiListener = object : DefaultUiListener() {
        override fun onComplete(response: Any?) {
            LogUtils.e(TAG, "QQ分享 onComplete 结果 =  $response")
        }

        override fun onError(e: UiError) {
            LogUtils.e(TAG, "QQ分享 onError 结果 =  $e")
        }

        override fun onCancel() {
            LogUtils.e(TAG, "QQ分享 onCancel")
        }

        override fun onWarning(p0: Int) {
            LogUtils.e(TAG, "QQ分享 onWarning 结果 =  $p0")
        }
    }
}
