/*
 * Gives page JavaScript two calls: opening the system Bluetooth settings screen through mContext,
 * and reading the language code of the system locale.
 */
package com.evvara.commponent.module.h5.api

import android.content.Intent
import android.provider.Settings
import android.webkit.JavascriptInterface

import com.blankj.utilcode.util.LanguageUtils
import com.evvara.commponent.module.h5.JsApi

// H5公共接口
class CommonJsApi : JsApi() {
    override fun getName(): String {
        return "android_common"
    }

    // 跳转系统蓝牙设置界面
    @JavascriptInterface
    fun gotoSystemBluetooth(){
        var intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
        mContext.startActivity(intent)
    }

    // 获取系统当前选中的语言
    @JavascriptInterface
    fun getLanguage(): String {
        // Only the language part of the locale is returned, such as "en", with no region.
        return LanguageUtils.getSystemLanguage().language
    }
}
