package com.evvara.feature.course.model

import androidx.lifecycle.MutableLiveData
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager
import java.util.Locale

/** The app's download address for the share card's QR code. */
class PlanShareViewModel : BaseViewModel() {
    val qrCodeUrlResult = MutableLiveData<String>()

    fun qrCodeUrl() = launchOnlyResult({ RetrofitManager.instance.apiWake().downloadUrl(Locale.getDefault().toLanguageTag()) },
        { qrCodeUrlResult.value = it }, isShowDialog = false)
}
