/*
 * Lets a course page hand control back to native screens. Its one call posts a switch to tab 1 and
 * a value of 1 to the course-click LiveData, then closes the host screen, but only when mContext
 * is an Activity.
 */
package com.evvara.commponent.module.h5.api

import android.app.Activity
import android.webkit.JavascriptInterface

import com.evvara.common.GlobalLiveDataManager
import com.evvara.common.event.MainNavigationEvent
import com.evvara.common.log.LogUtils
import com.evvara.commponent.module.h5.JsApi

// 课程H5调用native
class CourseJsApi : JsApi() {
    private val TAG = "H5CommonJsApi"

    override fun getName(): String {
        return "android"
    }

    // 开始课程
    @JavascriptInterface
    fun course_StartCourse(){
        LogUtils.i(TAG, "启动课程-有计划跳计划详情界面，无计划跳创建计划界面")
        // postValue is used because it may be called from the background thread that JavaScript
        // calls arrive on.
        GlobalLiveDataManager.getInstance().mainNavigationLiveData.postValue(
                MainNavigationEvent.createSelectTab(
                        1
                )
        )
        GlobalLiveDataManager.getInstance().courseH5ClickLiveData.postValue(1)
        if (mContext is Activity) {
            (mContext as Activity).finish()
        }
    }
}
