/*
 * Holds the user's feedback history for observers. getHistoryFeedback requests one page of ten
 * records and posts the result list to feedBackListData.
 */
package l

import androidx.lifecycle.MutableLiveData
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.BasicResponse

class KD : BaseViewModel() {

    val feedBackListData = MutableLiveData<List<BasicResponse.FeedBackRecord>>()

    fun getHistoryFeedback(pageNum: Int) {
        launchOnlyResult({
            RetrofitManager.instance.apiUser().getHistoryFeedback(pageNum, 10)
        }, {
            feedBackListData.value = it
        })
    }
}
