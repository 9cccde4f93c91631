/*
 * Each method passes a device-API request to launchOnlyResult with toast = true and writes its
 * result into a LiveData field for observers. typeData grows across calls unless isRefresh is set,
 * so a list starts with a refresh call.
 */
package x

import androidx.lifecycle.MutableLiveData
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.device.DialModel

/** Loads one dial category page by page (accumulating) and one dial's detail. */
class DialViewModel : BaseViewModel() {
    val typeData = MutableLiveData<List<DialModel>>()
    val dialDescData = MutableLiveData<DialModel>()

    /**
     * The block after the result block clears the list on a refresh and otherwise sets the same
     * value again.
     */
    fun getTypeList(isRefresh: Boolean, type: String, pageNum: Int) {
        launchOnlyResult({ RetrofitManager.instance.apiDevice().getDialTypeList(type, pageNum, PAGE_SIZE) }, {
            // A later page is appended: 12 items held plus 5 new gives 17. A null value counts as
            // empty.
            typeData.value = if (isRefresh) it else (typeData.value ?: emptyList()) + it
        }, { typeData.value = if (isRefresh) emptyList() else typeData.value }, toast = true)
    }

    fun getDialdescById(id: String, mac: String) {
        launchOnlyResult({ RetrofitManager.instance.apiDevice().getDialDesc(id, mac) }, { dialDescData.value = it }, toast = true)
    }

    companion object {
        const val PAGE_SIZE = 12
    }
}
