/*
 * Holds two live values that the reading screen observes: a page of verses and a share text. Each
 * is filled by a network call through the shared launch helper.
 */
package com.tormeria.module.religion.model

import androidx.lifecycle.MutableLiveData
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.qibla.ReligionKoranList
import com.evvara.commponent.module.device.qibla.KoranHelper

/** Loads a sura's verses page by page and its share link. */
class ReligionViewModel : BaseViewModel() {
    val koranList = MutableLiveData<ReligionKoranList?>()
    val shareKoranContent = MutableLiveData<String?>()

    fun getKoranContent(page: Int, suraId: Int) {
        // The page size comes from KoranHelper; a failed load posts null, so observers must treat
        // null as an error, not as an empty page.
        launchOnlyResult({ RetrofitManager.getInstance().apiReligion().koranContent(page, KoranHelper.getAppSizeNum(), suraId) },
            { koranList.value = it }, { koranList.value = null }, isShowDialog = false, toast = true)
    }

    fun shareKoran(suraId: Int) {
        // Only success is handled; on failure the value is left unchanged and only the toast
        // appears.
        launchOnlyResult({ RetrofitManager.getInstance().apiReligion().shareKoran(suraId) }, { shareKoranContent.value = it }, toast = true)
    }
}
