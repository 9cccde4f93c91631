package com.evvara.feature.health.viewmodel

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.LanguageUtils
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.other.HeathInfoModel

/** Base of the health screens: loads the health articles listed under a screen. */
open class HealthBaseViewModel : BaseViewModel() {
    val adListData = MutableLiveData<List<HeathInfoModel>>()

    /** Articles of one info type; an error gives an empty list. */
    fun queryAd(type: String) {
        launchOnlyResult({
            RetrofitManager.instance.apiWake().getHeathInfoList(type, LanguageUtils.getSystemLanguage().language)
        }, { adListData.value = it ?: emptyList() }, { adListData.value = emptyList() }, isShowDialog = false)
    }
}
