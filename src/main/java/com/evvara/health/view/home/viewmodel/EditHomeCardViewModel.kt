/*
 * Reads both card lists for the mac DeviceDao.getLastDeviceMac returns into two LiveData fields
 * and writes edited lists back under that mac.
 */
package com.evvara.health.view.home.viewmodel

import androidx.lifecycle.MutableLiveData
import com.evvara.common.base.BaseViewModel
import com.evvara.common.storage.DeviceDao
import com.evvara.common.storage.HomeCardManager
import com.evvara.common.storage.model.HomeCardModel

/** Shown and hidden home cards of the last watch, read for editing and saved back. */
class EditHomeCardViewModel : BaseViewModel() {
    val showData = MutableLiveData<MutableList<HomeCardModel>>()
    val noShowData = MutableLiveData<MutableList<HomeCardModel>>()

    fun getCard() {
        // The mac is read on each call, so getCard and saveData use whichever mac is current at
        // that moment.
        val mac = DeviceDao.getLastDeviceMac()
        showData.value = HomeCardManager.getInstance().getShowCards(mac)
        noShowData.value = HomeCardManager.getInstance().getHideCards(mac)
    }

    fun saveData(show: List<HomeCardModel>, hide: List<HomeCardModel>) {
        HomeCardManager.getInstance().save(DeviceDao.getLastDeviceMac(), show, hide)
    }
}
