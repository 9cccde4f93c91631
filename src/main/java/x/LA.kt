/*
 * Three separate requests each fill one LiveData field with the market sections, the downloaded
 * list or the bought list. The market call passes toast = true. The two user-list calls pass
 * isShowDialog = false and leave toast at its default.
 */
package x

import androidx.lifecycle.MutableLiveData
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.BasicResponse
import com.evvara.common.network.entity.device.DialModel

/** Loads the dial market sections and the user's downloaded and bought dials. */
class LA : BaseViewModel() {
    /**
     * Replaced whole each time its result block runs. Nothing here merges old and new data.
     */
    val dialMarketData = MutableLiveData<BasicResponse.DialMarketList>()
    val downloadData = MutableLiveData<List<DialModel>>()
    val buyData = MutableLiveData<List<DialModel>>()

    fun getDialMarketList() {
        launchOnlyResult({ RetrofitManager.instance.apiDevice().getDialMarketList() }, { dialMarketData.value = it }, toast = true)
    }

    fun getDownloadList() {
        launchOnlyResult({ RetrofitManager.instance.apiDevice().getDownloadList() }, { downloadData.value = it }, isShowDialog = false)
    }

    fun getBuyList() {
        launchOnlyResult({ RetrofitManager.instance.apiDevice().getBuyList() }, { buyData.value = it }, isShowDialog = false)
    }
}
