/*
 * Drives sign-in from the view layer. Normal logins are handed to LoginRepository with a listener
 * attached, while guest sign-up runs a three-step chain of network calls inside this view model.
 * touristRegister creates an account and stores it, refreshUserData fetches the profile and fills
 * in defaults, and userAllInfoUpdate submits the update and saves the final user. Each step starts
 * only from the previous step's success callback, and loginResultLiveData receives false from any
 * failing step and true only after the last step succeeds.
 */
package com.evvara.health.view.user.login.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.evvara.common.base.BaseViewModel
import com.evvara.common.log.LogUtils
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.BasicRequest
import com.evvara.common.storage.DeviceDao
import com.evvara.common.storage.UserDao
import com.evvara.common.storage.model.UserModel
import com.evvara.common.utils.DateUtil
import com.evvara.common.utils.NumberGenerator
import com.evvara.commonui.utils.ResponseErrorUtils
import com.evvara.commponent.module.data.HealthData
import com.evvara.commponent.module.data.HiDataManager
import com.evvara.health.view.user.login.LoginEnum
import com.evvara.health.view.user.login.LoginListener
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.UUID

open class LoginViewModel : BaseViewModel() {
    /**
     * Obtained lazily from LoginRepository.getInstance() on first use.
     */
    val loginRepository: LoginRepository by lazy { LoginRepository.getInstance() }
    /**
     * In this class only the guest sign-up chain posts here, so a single emission marks the end of
     * that chain.
     */
    val loginResultLiveData = MutableLiveData<Boolean>()
    fun addListener(loginListener: LoginListener) {
        loginRepository.registerLoginListener(loginListener)
    }

    fun removeListener(loginListener: LoginListener) {
        loginRepository.unRegisterLoginListener(loginListener)
    }

    /**
     * Registers the listener before the repository login starts so it is in place for the result;
     * nothing here removes it, so callers pair this with removeListener.
     */
    fun login(le: LoginEnum, context: Activity, account: String?, pwd: String?, loginListener: LoginListener) {
        addListener(loginListener)
        loginRepository.login(
            le, context, account, pwd
        )
    }

    fun touristRegister() {
        // Each call builds a new account from a generated number and a fixed suffix, with a
        // random password of its own; the fixed code marks the registration as a guest's.
        val account: String = NumberGenerator.generateNumber2() + "wk@gmail.com"
        // The password is a UUID with its dashes removed (32 hex characters), cut to its first 16.
        // On success the returned user is saved before refreshUserData runs, because that step
        // reads the token back from UserDao.
        launchOnlyResult(
            block = {
                val accountService =
                    RetrofitManager.getInstance().apiAccount()
                accountService.register2(
                    BasicRequest.Register2(
                        account = account,
                        code = "150706",
                        pwd = UUID.randomUUID().toString().replace("-", "").take(16),
                        ts = (System.currentTimeMillis() / 1000).toString()
                    )
                )
            },
            success = {
                LogUtils.i(TAG, "注册成功 " + Gson().toJson(it))
                UserDao.saveUser(it)
                refreshUserData()
            },
            error = {
                LogUtils.i(TAG, "注册失败 " + it.code + " " + it.errMsg)
                ToastUtils.showShort(ResponseErrorUtils.getErrorMsg(it.code, it.errMsg))
                loginResultLiveData.postValue(false)
            }
        )
    }


    /*
     * 拉取用户信息，填入默认资料后提交更新
     */
    private fun refreshUserData() {
        // Needs a user already saved by touristRegister, because the token is copied from UserDao
        // with !!, which throws if no user is stored. Defaults then overwrite the fetched gender,
        // birthday (start of today), height, weight and goals before the update step.
        launchOnlyResult(
            block = {
                RetrofitManager.getInstance().apiAccount().userInfo(
                    (System.currentTimeMillis() / 1000).toString()
                )
            },
            success = { userModel ->
                userModel.gender = 1
                userModel.birthday = DateUtil.getDayStartTime()
                userModel.height = 170
                userModel.weight = 60f
                userModel.goalNum = 5000
                userModel.areaId = 22
                userModel.goalExerciseCount = 12
                userModel.goalExerciseTime = 30
                userModel.token = UserDao.getUser()!!.token
                userModel.loginType = 1
                userAllInfoUpdate(userModel, 1)
            },
            error = {
                ToastUtils.showShort(ResponseErrorUtils.getErrorMsg(it.code, it.errMsg))
                loginResultLiveData.postValue(false)
            }
        )
    }


    /*
    *描述  用户所有信息更新（性别，生日，身高，体重，头像，昵称
    */
    private fun userAllInfoUpdate(
        userModel: UserModel,
        userInfoViewType: Int
    ) {
        // The request body is the JSON string that UserDao.changeUser builds for userInfoViewType,
        // not a serialisation of userModel. userModel is stored locally only after the server
        // accepts the update, marked with info = 3, and its weight is also recorded as a
        // HealthData entry stamped in seconds with the last device MAC.
        launchOnlyResult(
            block = {
                val changeUser = UserDao.changeUser(userInfoViewType)
                val requestBody: RequestBody = changeUser.toRequestBody(
                    "application/json; charset=utf-8".toMediaTypeOrNull()
                )
                RetrofitManager.getInstance().apiAccount().updateUser(
                    requestBody
                )
            },
            success = {
                userModel.info = 3
                UserDao.saveUser(userModel)
                val data = arrayOf(
                    HealthData.create(
                        10011,
                        System.currentTimeMillis() / 1000,
                        DeviceDao.getLastDeviceMac(),
                        userModel.weight
                    )
                )
                HiDataManager.saveData(data)
                UserDao.saveUser(userModel)
                LogUtils.i(TAG, "开始请求 " + Gson().toJson(UserDao.getUser()))
                loginResultLiveData.postValue(true)
            },
            error = {
                LogUtils.e("info", it.code)
                loginResultLiveData.postValue(false)
            },
            toast = true
        )
    }
}
