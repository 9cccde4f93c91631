/*
 * Turns an image string sent by a report page into either a picture saved to the album or a share
 * dialog. Both page calls ignore null or empty input and pass a name stamped with the time to
 * saveToAlbum. saveToAlbum first asks for the file permissions, does its work only in onGranted,
 * and shows a toast on denial.
 */
package com.evvara.commponent.module.h5.api

import android.content.Context
import android.text.TextUtils
import android.webkit.JavascriptInterface

import com.evvara.common.log.LogUtils
import com.evvara.common.permissions.PermissionGroup
import com.evvara.common.permissions.PermissionsManager
import com.evvara.common.utils.BitmapUtils
import com.evvara.common.utils.DateUtil
import com.evvara.common.utils.ToastUtils
import com.evvara.commonui.dialog.ShareDialog
import com.evvara.commonui.utils.ImageUtils
import com.evvara.commponent.module.h5.JsApi
import com.hh.nht.R

// 保存图片到本地接口
class SavePictureJsApi : JsApi() {
    val TAG = "SavePicture"
    override fun getName(): String {
        return "android"
    }

    // 报告H5保存图片到本地接口
    @JavascriptInterface
    fun annualReportSavePicture(picUrl: String?) {
        LogUtils.i(TAG, "保存图片接口触发 $picUrl")
        // The name holds the current time to the second in yyyy-MM-dd HH:mm:ss form, so two saves
        // within the same second get the same name.
        if (!TextUtils.isEmpty(picUrl)) {
            // 只有图片URL不为空，才进行保存，否则不保存
            saveToAlbum(
                mContext,
                picUrl,
                "annualReport_" + DateUtil.toString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                false
            )
        }
    }

    // 报告H5分享功能
    @JavascriptInterface
    fun annualReportShare(picUrl: String?) {
        // A name is built here too, but the share branch of saveToAlbum never uses picName.
        LogUtils.i(TAG, "分享功能接口触发 $picUrl")
        if (!TextUtils.isEmpty(picUrl)) {
            // 只有图片URL不为空，才进行保存，否则不保存
            saveToAlbum(
                mContext,
                picUrl,
                "annualReport_" + DateUtil.toString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                true
            )
        }
    }

    /**
     * picUrl is decoded as base64 image data rather than fetched as a link. isShear picks between
     * sharing and a plain save.
     */
    private fun saveToAlbum(
        context: Context,
        picUrl: String?,
        picName: String,
        isShear: Boolean
    ) {
        PermissionsManager.queryPermission(object : PermissionsManager.Callback {

            override fun onGranted() {
                val bitmap = BitmapUtils.base64ToBitmap(picUrl)
                if (isShear) {
                    // The share file is named from the millisecond time plus ".jpg". ShareDialog
                    // receives whatever saveBitMap returns, with 2 as its second argument.
                    val dialog =
                        ShareDialog(context, 2, ImageUtils.saveBitMap(bitmap, "${System.currentTimeMillis()}.jpg"))
                    dialog.show()
                } else {
                    BitmapUtils.saveBitmap(context, bitmap, picName)
                }
            }

            override fun onDenied() {
                ToastUtils.showToast(context.getString(R.string.tip37))
            }
        }, *PermissionGroup.FILE_PERMISSIONS)
    }
}
