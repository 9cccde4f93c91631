/*
 * Sends one feedback submission inside a single launchOnlyResult job. It optionally uploads a log,
 * then uploads the chosen images and packs the user's text with app and device details into a JSON
 * string. Everything goes into a string map for the feedback API. The API result is posted to
 * postResult, the error callback is empty, and a dialog is requested while the job runs.
 */
package l

import android.os.Build
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.RomUtils
import com.google.gson.Gson
import com.evvara.common.base.BaseViewModel
import com.evvara.common.dfx.IssueUpload
import com.evvara.common.log.LogUtils
import com.evvara.common.network.RetrofitManager
import com.evvara.common.storage.UserDao
import com.luck.picture.lib.entity.LocalMedia
import org.json.JSONObject

class EditHelpViewModel : BaseViewModel() {
    val postResult = MutableLiveData<String>()

    fun postHttp(
        problemTypeNum: Int,
        typeName: String,
        content: String,
        imageList: List<LocalMedia>,
        equipmentType: Int,
        isUploadLog: Boolean
    ) {
        launchOnlyResult(
            {
                // Stays at its initial value when isUploadLog is false, and that value is what
                // goes into logFile.
                var sicheLogGuid: String = ""
                if (isUploadLog) {
                    sicheLogGuid = IssueUpload.startUploadLog()
                }
                val imgList = mutableListOf<String>()
                imageList.forEach {
                    // Each image uses its compressed path if it was compressed, and its original
                    // path otherwise. Selection order is kept.
                    val url = if (it.isCompressed){
                        it.compressPath
                    }else{
                        it.path
                    }
                    imgList.add(url)
                }

                val feedImgs = IssueUpload.startUploadImg(imgList)
                // Inside this initializer, content still refers to the parameter, so the JSON
                // carries the user's text. After this line, content names the JSON string.
                val content = JSONObject().apply {
                    put("userId ", UserDao.getUid())
                    put("content", content)
                    put("appVersion ", AppUtils.getAppVersionCode())
                    put("phoneModel", RomUtils.getRomInfo().name)
                    put("androidVersion", Build.VERSION.SDK_INT)
                }.toString()
                // issue carries the JSON built above. system is always "1", and problemType is the
                // number sent as text.
                val params = mapOf<String, String>(
                    "issue" to content,
                    "appVersion" to AppUtils.getAppVersionCode().toString(),
                    "system" to "1",
                    "problemType" to problemTypeNum.toString(),
                    "logFile" to sicheLogGuid,
                    "feedImgs" to feedImgs
                )
                LogUtils.i(getTAG(), "params: " +Gson().toJson(params))
                LogUtils.i(getTAG(), "content : " +content)
                val api = RetrofitManager.getInstance().apiWake()
                // The value returned here becomes it in the success callback.
                return@launchOnlyResult api.feedback(params)
            },
            {
                // postValue lets the result be delivered even when this callback runs off the main
                // thread.
                postResult.postValue(it)
            },
            {

            },
            isShowDialog = true
        )
    }
}
