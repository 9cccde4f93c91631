/*
 * Fetches the country list, falling back to a bundled asset on failure, then sorts it by groupName
 * and publishes it in countryListData. findCountryModel matches countries by areaId within that
 * published list and posts their positions. It reads the current value, so it needs the list to
 * have been delivered first.
 */
package j

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ResourceUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evvara.common.base.BaseViewModel
import com.evvara.common.log.LogUtils
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.BasicResponse

class JY : BaseViewModel() {

    val countryListData = MutableLiveData<List<BasicResponse.CountryModel>>()
    /**
     * Both indexes point into the sorted list that countryListData holds.
     */
    val locationModelIndex = MutableLiveData<Int>()
    val selectModelIndex = MutableLiveData<Int>()

    fun reqCountry() {
        launchOnlyResult({
            RetrofitManager.getInstance().apiAccount().getCountry()
        }, {
            sortData(it)
        }, {
            LogUtils.e(TAG, "加载国家地区失败:code: ${it.code} errMsg:${it.errMsg}")
            loadLocal()
        })
    }

    /**
     * Falls back to the bundled country list when the request fails.
     */
    private fun loadLocal() {
        this.launchIO {
            val file = ResourceUtils.readAssets2String("country.json")
            val list: MutableList<BasicResponse.CountryModel> = Gson().fromJson(
                file.toString(),
                object : TypeToken<MutableList<BasicResponse.CountryModel>>() {}.type
            )
            sortData(list)
        }
    }

    private fun sortData(it: MutableList<BasicResponse.CountryModel>) {
        // Lists of zero or one entries are posted as they are; sortBy reorders the passed list in
        // place.
        if (it.size > 1) {
            it.sortBy { model ->
                model.groupName
            }
        }
        // postValue is used because loadLocal calls this from an IO coroutine.
        countryListData.postValue(it)
    }

    fun findCountryModel(
        locationCountry: BasicResponse.CountryModel?,
        selectCountry: BasicResponse.CountryModel?
    ) {
        if (locationCountry != null) {
            val list = countryListData.value!!
            val locationModel = list.firstOrNull {
                it.areaId == locationCountry.areaId
            }
            // With no areaId match, firstOrNull yields null and indexOf returns -1, which is
            // posted unchanged.
            val indexOf = list.indexOf(locationModel)
            this.locationModelIndex.postValue(indexOf)
        }
        if (selectCountry != null) {
            val list = countryListData.value!!
            val selectModel = list.firstOrNull {
                it.areaId == selectCountry.areaId
            }
            val indexOf = list.indexOf(selectModel)
            this.selectModelIndex.postValue(indexOf)
        }
    }

}
