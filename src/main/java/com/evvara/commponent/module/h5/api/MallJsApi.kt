/*
 * Bridge for a mall page. Three of its calls only log that they ran. pubrep returns a JSON string
 * with the signed-in user's id and phone, a fixed app name and version, and the city and
 * coordinates of the cached last location.
 */
package com.evvara.commponent.module.h5.api

import android.webkit.JavascriptInterface

import com.blankj.utilcode.util.GsonUtils
import com.evvara.common.log.LogUtils
import com.evvara.common.storage.UserDao
import com.evvara.commponent.module.h5.JsApi

import org.json.JSONObject

import y.LK

class MallJsApi : JsApi() {

    val TAG = "MallJsApi"

    override fun getName(): String {
        return "live"
    }

    @JavascriptInterface
    fun isClose(){
        LogUtils.d(TAG, "商城 isClose接口")
    }

    @JavascriptInterface
    fun isBack(){
        LogUtils.d(TAG, "商城 isBack接口")
    }

    @JavascriptInterface
    fun wakeUpWechatMiniProgram(path: String?, extra: String?){
        LogUtils.d(TAG, "商城 wakeUpWechatMiniProgram接口 $path $extra")
    }

    @JavascriptInterface
    fun pubrep(): String {
        var userId = UserDao.getUser().userIdEncrypt
        var mobile = UserDao.getUser().phone
        // The cache is read three separate times, once for each field; when no location is cached,
        // all three are null.
        var locality = LK.Builder().build().getLastLocationByCache()?.city
        var latitude = LK.Builder().build().getLastLocationByCache()?.lat
        var longitude = LK.Builder().build().getLastLocationByCache()?.lon

        // JSONObject.put with a null value removes the key, so location fields that are missing
        // are left out of the string instead of written as null.
        var jsonObject = JSONObject()
        try {
            jsonObject.put("userId", userId)
            jsonObject.put("mobile", mobile)
            jsonObject.put("appversion", "4.0.0")
            jsonObject.put("appname", "evvara")
            jsonObject.put("longitude", longitude)
            jsonObject.put("latitude", latitude)
            jsonObject.put("locality", locality)
            LogUtils.d(TAG, "商城 pubrep接口 ${GsonUtils.toJson(jsonObject)}")
        }catch (E : Exception){
            LogUtils.e(TAG, "报错啦 - $E")
        }
        // If a put throws, the keys added before the failure are still returned.
        return jsonObject.toString()
    }
}
