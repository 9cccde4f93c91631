package com.evvara.feature.device.viewModel

import androidx.lifecycle.MutableLiveData
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager

/** Scan screen's ViewModel: fetches the Bluetooth names of the supported watches, which the scan filters on. */
class DeviceScanViewModel : BaseViewModel() {
    val bleNameListData = MutableLiveData<List<String>>()

    /** A failed request publishes an empty list, which the scan reports as a failure. */
    fun scanDevice() {
        launchOnlyResult({ RetrofitManager.instance.apiDevice().getBluetoothNameList() },
            { bleNameListData.value = it.orEmpty() },
            { bleNameListData.value = emptyList() },
            isShowDialog = false)
    }
}
