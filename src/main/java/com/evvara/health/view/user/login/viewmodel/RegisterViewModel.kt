package com.evvara.health.view.user.login.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.BasicRequest
import com.evvara.common.network.entity.BasicResponse
import com.evvara.common.storage.UserDao
import com.evvara.common.storage.model.UserModel

/** Registration by e-mail code (code, located region, password) and the forgotten-password reset. */
class RegisterViewModel : BaseViewModel() {
    private val service by lazy { RetrofitManager.instance.apiAccount() }

    /** "" once a code is sent, the error text otherwise. */
    val sendCodeResult = MutableLiveData<String>()

    /** Emits the code when it is right. */
    val verificationResult = MutableLiveData<String>()

    /** The server's country whose name is the located one. */
    val countryModelData = MutableLiveData<BasicResponse.CountryModel?>()
    val rePasswordResult = MutableLiveData<String>()
    private val registerResult = MutableLiveData<UserModel>()

    /** Emits the new account once it is registered and stored as the session. */
    fun getRegisterResult(): LiveData<UserModel> = registerResult

    fun sendCode(account: String) {
        launchOnlyResult(
            block = { service.sendCode(account) },
            success = { sendCodeResult.value = "" },
            error = { sendCodeResult.value = toastError(it.code, it.errMsg) },
            isShowDialog = false
        )
    }

    fun verification(account: String, code: String) {
        launchOnlyResult(
            block = { service.verification(account, code, "register") },
            success = { verificationResult.value = code },
            error = { toastError(it.code, it.errMsg) }
        )
    }

    /** Printable characters only, no spaces. */
    fun isPasswordForm(pwd: String): Boolean = pwd.all { it in '!'..'~' }

    fun register(account: String, code: String, pwd: String, areaId: Int) {
        launchOnlyResult(
            block = { service.register2(BasicRequest.Register2(account, code, pwd, (System.currentTimeMillis() / 1000).toString(), areaId)) },
            success = {
                UserDao.saveUser(it)
                registerResult.value = it
            },
            error = { toastError(it.code, it.errMsg) }
        )
    }

    fun rePassword(account: String, pwd: String, code: String) {
        launchOnlyResult(
            block = { service.rePassword(mapOf("account" to account, "pwd" to pwd, "code" to code)) },
            success = { rePasswordResult.value = "" },
            error = { toastError(it.code, it.errMsg) }
        )
    }

    /** Looks the located country's name up in the server's list (case ignored); posts nothing when absent. */
    fun findCountryModel(name: String) {
        if (name.isEmpty()) return
        launchOnlyResult(
            block = { service.getCountry() },
            success = { list -> list.firstOrNull { it.locale.equals(name, true) }?.let { countryModelData.value = it } },
            isShowDialog = false
        )
    }
}
