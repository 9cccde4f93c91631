package com.evvara.feature.health.sleep.viewModel

import androidx.lifecycle.MutableLiveData
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.BasicResponse

/** One page of a category's tracks, of one type (a negative type: all types). */
class SleepMusicListViewModel : BaseViewModel() {
    val musicLiveData = MutableLiveData<MutableList<BasicResponse.MusicItemBean>>()

    fun getMusicData(page: Int, categoryId: Int, typeId: Int) = launchOnlyResult(
        { RetrofitManager.instance.apiBreath().musicList(page, 50, categoryId, typeId.takeIf { it >= 0 }) },
        { musicLiveData.value = it })
}
