package com.evvara.health.view.user.login.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.BaseObserver
import com.evvara.common.network.NetworkScheduler
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.BasicRequest

/**
 * Answers the login request another device shows as a QR code: state 3 confirms it, 0 refuses it.
 */
class ScanQrLoginViewModel : BaseViewModel() {
    /** Emits the state once the server took the answer, or -1 after a failure (shown as a toast). */
    val loginResult = MutableLiveData<Int>()

    /** An Rx request, so a refusal sent while the screen closes still reaches the server. */
    fun qrLogin(activity: Activity, uid: String?, state: Int) {
        RetrofitManager.instance.apiWake().loginQr(BasicRequest.ScanCodeLongin(uid, state))
            .compose(NetworkScheduler.compose())
            .subscribe(object : BaseObserver<String>() {
                override fun onSuccess(t: String) {
                    loginResult.value = state
                }

                override fun onFail(code: Int, msg: String) {
                    if (!activity.isFinishing) toastError(code, msg)
                    loginResult.value = -1
                }
            })
    }
}
