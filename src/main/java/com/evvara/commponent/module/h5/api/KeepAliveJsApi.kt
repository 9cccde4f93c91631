/*
 * Lets page JavaScript open the general system settings screen through one argument-free call,
 * started from the mContext field inherited from JsApi.
 */
package com.evvara.commponent.module.h5.api

import android.content.Intent
import android.provider.Settings
import android.webkit.JavascriptInterface

import com.evvara.commponent.module.h5.JsApi

class KeepAliveJsApi : JsApi() {
    override fun getName(): String {
        return "android"
    }

    @JavascriptInterface
    fun handlerClickSetting() {
        val intent = Intent(Settings.ACTION_SETTINGS)
        mContext.startActivity(intent)
    }
}
