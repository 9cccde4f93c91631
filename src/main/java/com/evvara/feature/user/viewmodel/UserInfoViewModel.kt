package com.evvara.feature.user.viewmodel

import androidx.lifecycle.MutableLiveData
import com.evvara.common.GlobalLiveDataManager
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.BaseResult
import com.evvara.common.network.RetrofitManager
import com.evvara.common.storage.UserDao
import com.evvara.common.storage.model.UserModel
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Saves profile changes on the server; the cached user is replaced only once the server accepts them.
 */
class UserInfoViewModel : BaseViewModel() {
    /** (accepted, update type) of each save; type 0 is the whole first-run profile. */
    val userAllInfoUpdateResult = MutableLiveData<Pair<Boolean, Int>>()

    /** Saves the one field the update type names (UserModel.toChangeString); a step goal (8) is posted to Home. */
    fun userAllInfoUpdate(user: UserModel, type: Int) {
        launchOnlyResult(
            { update(user, type) },
            {
                UserDao.editUser(user)
                if (type == 8) GlobalLiveDataManager.getInstance().goalNumLivedata.postValue(user.goalNum)
                userAllInfoUpdateResult.value = Pair(true, type)
            },
            { userAllInfoUpdateResult.value = Pair(false, type) })
    }

    /** The first-run profile: gender, birthday, height, weight and step goal, in turn; then the user is complete (info 3). */
    fun saveProfile(user: UserModel) {
        launchOnlyResult(
            {
                var result = update(user, 4)
                for (type in 5..8) if (result.isSuccess()) result = update(user, type)
                result
            },
            {
                user.info = 3
                UserDao.saveUser(user)
                userAllInfoUpdateResult.value = Pair(true, 0)
            },
            { userAllInfoUpdateResult.value = Pair(false, 0) })
    }

    private suspend fun update(user: UserModel, type: Int): BaseResult<String> =
        RetrofitManager.instance.apiUser().userAllInfoUpdate(
            user.toChangeString(type).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        )
}
