/*
 * Builds a paged point-record request stamped with time and system language and publishes the
 * returned records through listData.
 */
package j

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.LanguageUtils
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.BasicRequest
import com.evvara.common.network.entity.user.UserIntegralRecordModel

/**
 * 积分记录列表VM
 */
class JX : BaseViewModel() {

    val listData = MutableLiveData<MutableList<UserIntegralRecordModel>>()

    fun initData(pageNum: Int) {
        launchOnlyResult({
            // Whole seconds since the epoch, e.g. 1700000000123 ms becomes "1700000000".
            val timeStr = "${System.currentTimeMillis() / 1000}"
            val languageStr = LanguageUtils.getSystemLanguage().language
            // Page size is fixed at 20 per request.
            val request = BasicRequest.IntegrationRecord(
                timeStr,
                languageStr,
                pageNum,
                20
            )
            RetrofitManager.getInstance().apiWake().userIntegralRecordList(request)
        }, {
            // Every delivered page, even an empty one, becomes the new value; the screen decides
            // whether to append it.
            listData.value = it.recordList
        })
    }
}
