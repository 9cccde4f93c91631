/*
 * Feeds the favourites screen. collectTab loads the tabs of a page's category, and getCollectData
 * loads 20 favourites per page for one tab's category id. Passing null loads favourites from every
 * category.
 */
package com.evvara.feature.health.fatigue.viewModel

import androidx.lifecycle.MutableLiveData
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.BasicResponse

/** My favourites: the music categories under a page's category, and the favourites of one category (null: all). */
class MyCollectTabViewModel : BaseViewModel() {
    val collectTabLiveData = MutableLiveData<MutableList<BasicResponse.MusicCollectTabType>>()
    val collectLiveData = MutableLiveData<MutableList<BasicResponse.MusicItemBean>>()

    /**
     * On failure, the tabs are set to an empty list so observers still get a value; getCollectData
     * passes no error lambda.
     */
    fun collectTab(categoryId: Int) = launchOnlyResult({ RetrofitManager.instance.apiBreath().musicTabs(categoryId) },
        { collectTabLiveData.value = it }, { collectTabLiveData.value = mutableListOf() })

    fun getCollectData(page: Int, categoryId: Int?) =
        launchOnlyResult({ RetrofitManager.instance.apiBreath().favorites(page, 20, categoryId) },
            { collectLiveData.value = it }, isShowDialog = false)
}
