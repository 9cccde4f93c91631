package com.evvara.feature.course.model

import androidx.lifecycle.MutableLiveData
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager
import java.util.Locale

/** The app's download address for the course result card's QR code. */
open class CourseSportShareViewModel : BaseViewModel() {
    val downloadUrlResult = MutableLiveData<String>()

    fun downloadUrl() = launchOnlyResult({ RetrofitManager.instance.apiWake().downloadUrl(Locale.getDefault().toLanguageTag()) },
        { downloadUrlResult.value = it }, isShowDialog = false)
}
