/*
 * Feeds the sleep-music entrance with three independent first pages of 20: favourites from every
 * category, category 3 tracks and category 4 tracks. Each list is posted to its own LiveData.
 */
package com.evvara.feature.health.sleep.viewModel

import androidx.lifecycle.MutableLiveData
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.BasicResponse

/** Sleep-music entrance: favourites, soothing music (category 3) and white noise (category 4). */
class SleepMusicEntranceViewModel : BaseViewModel() {
    val collectLiveData = MutableLiveData<MutableList<BasicResponse.MusicItemBean>>()
    val musicLiveData = MutableLiveData<MutableList<BasicResponse.MusicItemBean>>()
    /**
     * Holds the category 4 list, while musicLiveData holds category 3.
     */
    val musicLiveData2 = MutableLiveData<MutableList<BasicResponse.MusicItemBean>>()

    /**
     * A null category asks for favourites from all categories.
     */
    fun getCollectData() = launchOnlyResult({ RetrofitManager.instance.apiBreath().favorites(1, 20, null) },
        { collectLiveData.value = it }, isShowDialog = false)

    fun getMusicData() = launchOnlyResult({ RetrofitManager.instance.apiBreath().musicList(1, 20, 3, null) },
        { musicLiveData.value = it }, isShowDialog = false)

    fun getMusicData2() = launchOnlyResult({ RetrofitManager.instance.apiBreath().musicList(1, 20, 4, null) },
        { musicLiveData2.value = it }, isShowDialog = false)
}
