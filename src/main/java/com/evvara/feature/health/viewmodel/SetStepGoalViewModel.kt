/*
 * The one save method sends a JSON body built by user.toChangeString(type) and keeps every local
 * change inside the success block, in a fixed order: the stored user first, then a watch command
 * built from that same user, then the refresh event, the goal value and finally the result. A
 * failed request changes nothing locally and only reports false with the same type.
 */
package com.evvara.feature.health.viewmodel

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.SPUtils
import com.evvara.common.GlobalLiveDataManager
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager
import com.evvara.common.storage.UserDao
import com.evvara.common.storage.model.UserModel
import com.evvara.common.temp.event.RefreshUserInfoEvent
import com.evvara.commponent.ServiceManager
import com.evvara.commponent.module.ble.BleOrderManager
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus

/** Saves the daily step goal on the server, then caches the user, sends the profile to the watch and posts the goal to Home. */
class SetStepGoalViewModel : BaseViewModel() {
    /** (accepted, update type) of each save. */
    val userAllInfoUpdateResult = MutableLiveData<Pair<Boolean, Int>>()

    /**
     * type is used twice: toChangeString builds the request body from it, and it goes back in the
     * result pair so the observer can tell which save finished.
     */
    fun userAllInfoUpdate(user: UserModel, type: Int) {
        // This call passes toast = true; the other loads in these files pass isShowDialog = false
        // instead.
        launchOnlyResult(
            {
                RetrofitManager.instance.apiUser().userAllInfoUpdate(
                    user.toChangeString(type).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
            },
            {
                // The cached user is edited only after the server accepts the body, so a failed
                // save leaves the stored copy as it was.
                UserDao.editUser(user)
                // The watch gets the whole profile, not just the goal; birthday is multiplied by
                // 1000 (seconds to milliseconds), and the energy unit comes from the
                // "select_energy_unit" preference, 0 when it was never set.
                ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().sendUserInfo(
                    user.unit, user.temperatureUnit, user.birthday * 1000, user.height, user.weight, user.goalNum,
                    user.gender, SPUtils.getInstance().getInt("select_energy_unit", 0)))
                EventBus.getDefault().post(RefreshUserInfoEvent(1))
                // postValue hands the goal to the main thread later, so Home observers see it
                // after this block returns, not at once.
                GlobalLiveDataManager.getInstance().goalNumLivedata.postValue(user.goalNum)
                userAllInfoUpdateResult.value = Pair(true, type)
            },
            { userAllInfoUpdateResult.value = Pair(false, type) }, toast = true)
    }
}
