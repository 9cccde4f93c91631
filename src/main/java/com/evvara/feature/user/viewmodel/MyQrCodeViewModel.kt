package com.evvara.feature.user.viewmodel

import androidx.lifecycle.MutableLiveData
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.QrCodeModel
import com.evvara.common.storage.HttpCacheManager

/** Loads the user's QR card from the server and keeps it as the cached card. */
class MyQrCodeViewModel : BaseViewModel() {
    val qrCodeResult = MutableLiveData<QrCodeModel>()

    fun qrCode() {
        launchOnlyResult({ RetrofitManager.instance.apiUser().userQrCode() }, {
            HttpCacheManager.saveQrCodeModel(it)
            qrCodeResult.value = it
        }, isShowDialog = false)
    }
}
