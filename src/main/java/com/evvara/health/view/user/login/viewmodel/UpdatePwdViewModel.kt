package com.evvara.health.view.user.login.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager

/** Sets a new password with the code sent to the user's address. */
class UpdatePwdViewModel : BaseViewModel() {
    private val updatePwdResult = MutableLiveData<String>()

    /** Emits only when the server changed the password. */
    fun getUpdatePwdResult(): LiveData<String> = updatePwdResult

    fun updatePwd(pwd: String, code: String) {
        launchOnlyResult(
            block = { RetrofitManager.instance.apiAccount().updatePwd(mapOf("pwd" to pwd, "code" to code)) },
            success = { updatePwdResult.value = "" },
            error = { toastError(it.code, it.errMsg) }
        )
    }
}
