package com.evvara.health.view.user.login.viewmodel

import androidx.lifecycle.MutableLiveData
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager

/** Deletes the logged-in account with the code sent to its e-mail. */
class LogOutViewModel : BaseViewModel() {
    /** Emits only when the server deleted the account. */
    val logoutResult = MutableLiveData<String>()

    fun logout(code: String) {
        launchOnlyResult(
            block = { RetrofitManager.instance.apiAccount().logout(code) },
            success = { logoutResult.value = "" },
            error = { toastError(it.code, it.errMsg) }
        )
    }
}
