/*
 * Backs one track's page. Each method sends one breath-API request through launchOnlyResult. Three
 * of them post their result to a LiveData that the page observes. The calls are independent and
 * all keyed by the same track id, so they need no order; submitPlayTime has an empty success
 * lambda, so its response is never kept.
 */
package com.evvara.feature.health.fatigue.viewModel

import androidx.lifecycle.MutableLiveData
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.BasicResponse

/** A track's page: its details, recommended tracks, the favourite toggle and play counts. */
class BreathMusicViewModel : BaseViewModel() {
    val musicInfoLiveData = MutableLiveData<BasicResponse.MusicInfo>()
    val recommendedLiveData = MutableLiveData<MutableList<BasicResponse.MusicItemBean>>()
    val userFavoriteLiveData = MutableLiveData<BasicResponse.UserFavorite>()

    fun musicInfo(id: Long) = launchOnlyResult({ RetrofitManager.instance.apiBreath().musicInfo(id) },
        { musicInfoLiveData.value = it }, toast = true)

    fun getRecommendedData(id: Long) = launchOnlyResult({ RetrofitManager.instance.apiBreath().recommended(id) },
        { recommendedLiveData.value = it }, isShowDialog = false)

    /**
     * Unlike musicInfo and recommended, which take the bare id, userFavorite and submitPlayTime
     * send it wrapped in a map under "id".
     */
    fun userFavorite(id: Long) = launchOnlyResult({ RetrofitManager.instance.apiBreath().userFavorite(mapOf("id" to id)) },
        { userFavoriteLiveData.value = it }, toast = true)

    /**
     * Only the request matters here; nothing reads a result.
     */
    fun submitPlayTime(id: Long) = launchOnlyResult({ RetrofitManager.instance.apiBreath().submitPlayTime(mapOf("id" to id)) },
        {}, isShowDialog = false)
}
