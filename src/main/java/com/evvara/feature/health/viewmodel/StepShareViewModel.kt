/*
 * getImages asks the server for the share backgrounds with the fixed arguments 1 and 50 and
 * publishes the list in imagesData; a reply without a list becomes an empty list.
 */
package com.evvara.feature.health.viewmodel

import androidx.lifecycle.MutableLiveData
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.health.StepShareBean

/** The step share card: the server's gallery of background images. */
class StepShareViewModel : BaseViewModel() {
    val imagesData = MutableLiveData<List<StepShareBean.StepShareDetailBean>>()

    fun getImages() {
        // No error block is given, so only a successful reply sets imagesData here.
        launchOnlyResult({ RetrofitManager.instance.apiWake().requestStepShareImage(1, 50) },
            { imagesData.value = it?.list ?: emptyList() }, isShowDialog = false)
    }
}
