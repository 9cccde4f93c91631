package com.evvara.health.view.user.login.viewmodel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.BaseResult
import com.evvara.common.network.RetrofitManager
import com.evvara.commonui.utils.ResponseErrorUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Account-deletion code screen: the session's image captcha and sending the code to the user's e-mail. */
class SmsCodeCaptchaViewModel : BaseViewModel() {
    val captchaResult = MutableLiveData<Bitmap>()

    /** "" once the code is sent, the error text otherwise. */
    val logoutSendCodeResult = MutableLiveData<String>()

    fun getCaptcha() = loadCaptcha(null, captchaResult)

    fun logoutSendCode(captcha: String) {
        launchOnlyResult(
            block = { RetrofitManager.instance.apiAccount().logoutSendCode(captcha) },
            success = { logoutSendCodeResult.value = "" },
            error = { logoutSendCodeResult.value = toastError(it.code, it.errMsg) },
            isShowDialog = false
        )
    }
}

/** Shows the error as a toast and returns its text. */
internal fun BaseViewModel.toastError(code: Int, msg: String?): String =
    ResponseErrorUtils.getErrorMsg(code, msg).also { defUI.toastEvent.value = it }

/** Fetches the captcha PNG for the phone (or the session when null) into [into]; a non-image answer is a failed envelope. */
internal fun BaseViewModel.loadCaptcha(phone: String?, into: MutableLiveData<Bitmap>) {
    launchGo({
        val bytes = withContext(Dispatchers.IO) { RetrofitManager.instance.apiAccount().getCaptcha(phone).bytes() }
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        if (bitmap != null) into.value = bitmap
        else Gson().fromJson(String(bytes), BaseResult::class.java).let { toastError(it.code(), it.msg()) }
    }, error = { toastError(it.code, it.errMsg) })
}
