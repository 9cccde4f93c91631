package com.evvara.health.view.user.login.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.BasicResponse

/**
 * Code screens: sends and checks a code (password change and reset), and the image captcha, old-phone
 * check and new-phone binding of the change-phone screen.
 */
class SmsCodeViewModel : BaseViewModel() {
    private val service by lazy { RetrofitManager.instance.apiAccount() }

    /** "" once a code is sent, the error text otherwise. */
    @JvmField
    val sendCodeResult = MutableLiveData<String>()
    private val verificationResult = MutableLiveData<String>()
    val captchaResult = MutableLiveData<Bitmap>()

    /** The envelope's code: 200, or 10002/10003 (captcha), 10004 (code), 10005/10006 (phone taken), -1 (network). */
    val verityPhoneResult = MutableLiveData<BasicResponse.ResultData>()
    val modifyPhoneResult = MutableLiveData<BasicResponse.ResultData>()

    fun getSendCodeResult(): LiveData<String> = sendCodeResult

    /** Emits only when the code is right. */
    fun getVerificationResult(): LiveData<String> = verificationResult

    fun sendCode(account: String) {
        launchOnlyResult(
            block = { service.sendCode(account) },
            success = { sendCodeResult.value = "" },
            error = { sendCodeResult.value = toastError(it.code, it.errMsg) },
            isShowDialog = false
        )
    }

    fun verification(account: String, code: String, type: String) {
        launchOnlyResult(
            block = { service.verification(account, code, type) },
            success = { verificationResult.value = code },
            error = { toastError(it.code, it.errMsg) }
        )
    }

    fun getCaptcha(phone: String?) = loadCaptcha(phone, captchaResult)

    fun verityPhone(phone: String, captcha: String, code: String) =
        answer(verityPhoneResult) { service.verityPhone(phone, captcha, code) }

    fun modifyPhone(phone: String, newPhone: String, captcha: String, code: String) =
        answer(modifyPhoneResult) { service.modifyPhone(phone, newPhone, captcha, code) }

    /** Posts the envelope's code, or the failure's code when the request fails. */
    private fun answer(into: MutableLiveData<BasicResponse.ResultData>, block: suspend () -> BasicResponse.ResultData) {
        defUI.showDialog.value = ""
        launchGo({ into.value = block() },
            error = { into.value = BasicResponse.ResultData().apply { code = it.code } },
            complete = { defUI.dismissDialog.value = "" })
    }
}
