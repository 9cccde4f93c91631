/*
 * Loads the type tabs of one music category into tabLiveData. A failed request posts an empty
 * list, so the tab bar still receives a value.
 */
package com.evvara.feature.health.sleep.viewModel

import androidx.lifecycle.MutableLiveData
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.BasicResponse

/** The type tabs of a music category (3 soothing music, 4 white noise). */
class SleepMusicTabViewModel : BaseViewModel() {
    val tabLiveData = MutableLiveData<MutableList<BasicResponse.MusicCollectTabType>>()

    fun tabData(categoryId: Int) = launchOnlyResult({ RetrofitManager.instance.apiBreath().musicTabs(categoryId) },
        { tabLiveData.value = it }, { tabLiveData.value = mutableListOf() })
}
