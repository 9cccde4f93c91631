package com.evvara.feature.health.fatigue.viewModel

import androidx.lifecycle.MutableLiveData
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.BasicResponse

/** Relax hub and course list: favourites, breathing courses (10 a page) and soothing music (category 3). */
class BreathTrainEntranceViewModel : BaseViewModel() {
    val collectLiveData = MutableLiveData<MutableList<BasicResponse.MusicItemBean>>()
    val trainLiveData = MutableLiveData<MutableList<BasicResponse.BreathingTrainBean>>()
    val musicLiveData = MutableLiveData<MutableList<BasicResponse.MusicItemBean>>()

    fun getCollectData() = launchOnlyResult({ RetrofitManager.instance.apiBreath().favorites(1, 20, null) },
        { collectLiveData.value = it }, isShowDialog = false)

    /** A failed page gives an empty list, so the list stops refreshing or paging. */
    fun getTrainData(page: Int) = launchOnlyResult({ RetrofitManager.instance.apiBreath().trainList(page, 10) },
        { trainLiveData.value = it }, { trainLiveData.value = mutableListOf() }, isShowDialog = false)

    fun getMusicData() = launchOnlyResult({ RetrofitManager.instance.apiBreath().musicList(1, 20, 3, null) },
        { musicLiveData.value = it }, isShowDialog = false)
}
