/*
 * Runs a two-stage change of the bound phone number. The user first proves the current number with
 * an image captcha and an SMS code, then enters a new number the same way. The isVerify flag
 * chooses the stage, and btnNext and ivImage check it on each click. Replies from the ViewModel
 * come back through the LiveData observers in addObserve, and a 200 verify reply switches the
 * screen to the second stage. A 60-second CountDownTimer locks the send-code button after each
 * successful send and is cancelled in onDestroy.
 */
package i

import a.SimpleTextWatcher
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.evvara.common.base.BaseActivity
import com.evvara.common.network.entity.BasicResponse
import com.evvara.common.storage.UserDao
import com.evvara.common.utils.SafeUtils
import com.evvara.commponent.module.bi.PageEventConstants
import com.evvara.commponent.module.bi.PageEventManager
import com.evvara.health.view.user.login.viewmodel.SmsCodeViewModel
import com.hh.hts.R
import com.hh.hts.databinding.ActivityModifyPhoneBinding

/**
 * 绑定手机号
 */
class BG : BaseActivity<SmsCodeViewModel, ActivityModifyPhoneBinding>() {
    /**
     * True during the old-number stage and false after verityPhoneResult returns code 200. It is
     * set back to true in initViews and is never set back anywhere else.
     */
    private var isVerify = true

    override fun initViews() {
        super.initViews()
        isVerify = true
        mBinding.topBar.setCallBack { finish() }
        mBinding.etPhone.inputType = InputType.TYPE_CLASS_PHONE
        // All three watchers call setBtnView, so the button state is recomputed after every edit
        // to the phone, the SMS code or the captcha field.
        mBinding.etPhone.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                setBtnView()
            }
        })
        mBinding.etCode.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                setBtnView()
            }
        })
        mBinding.etImageCode.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                setBtnView()
            }
        })
        showVerifyView()
        mBinding.btnNext.setOnClickListener {
            if (isVerify) {
                verity()
            } else {
                modify()
            }
        }
        mBinding.tvCode.setOnClickListener { sendCode() }
        // In the verify stage the image refreshes through refreshImgCode, which checks the typed
        // number. In the modify stage it calls getImgCode, which asks for a captcha for the stored
        // user's phone.
        mBinding.ivImage.setOnClickListener {
            if (isVerify) {
                refreshImgCode()
            } else {
                getImgCode()
            }
        }
        // The placeholder text always goes through refreshImgCode, whatever the stage.
        mBinding.tvImgCode.setOnClickListener { refreshImgCode() }
    }

    private fun showVerifyView() {
        mBinding.etPhone.hint = "请输入原手机号"
        mBinding.modifyPhoneTip.text =
            getString(R.string.login_bind_phone_modify_tip, SafeUtils.mosaicPhone(UserDao.getUser()?.phone))
        mBinding.btnNext.text = "验证手机号"
    }

    private fun showModifyView() {
        mBinding.etPhone.hint = "请输入新手机号"
        mBinding.modifyPhoneTip.text = "请绑定您的新手机号码"
        mBinding.btnNext.text = "修改手机号码"
    }

    /**
     * Only checks that the fields are non-empty, not their format. For example, a filled phone and
     * SMS code with an empty captcha leave btnNext disabled.
     */
    private fun setBtnView() {
        mBinding.btnNext.isEnabled =
            !TextUtils.isEmpty(mBinding.etPhone.text.toString()) &&
                    !TextUtils.isEmpty(mBinding.etCode.text.toString()) &&
                    !TextUtils.isEmpty(mBinding.etImageCode.text.toString())
    }

    /**
     * The stored user's phone is sent as the old number and the typed field as the new one.
     */
    private fun modify() {
        val phone = UserDao.getUser().phone
        val newPhone = mBinding.etPhone.text.toString()
        val captcha = mBinding.etImageCode.text.toString()
        val smsCode = mBinding.etCode.text.toString()
        mViewModel.modifyPhone(phone, newPhone, captcha, smsCode)
    }

    /**
     * The typed number is sent as the old phone, together with the captcha and SMS code typed for
     * it.
     */
    private fun verity() {
        val oldPhone = mBinding.etPhone.text.toString()
        val captcha = mBinding.etImageCode.text.toString()
        val smsCode = mBinding.etCode.text.toString()
        mViewModel.verityPhone(oldPhone, captcha, smsCode)
    }

    override fun addObserve() {
        // Each successful send starts the 60-second lock. A captcha bitmap hides the placeholder
        // text and shows the image view.
        mViewModel.sendCodeResult.observe(this, Observer { countDownTimer.start() })
        mViewModel.captchaResult.observe(this, Observer {
            mBinding.tvImgCode.visibility = View.GONE
            mBinding.ivImage.visibility = View.VISIBLE
            mBinding.ivImage.setImageBitmap(it)
        })
        mViewModel.verityPhoneResult.observe(this, Observer<BasicResponse.ResultData> {
            if (it.code == 200) {
                isVerify = false
                mBinding.etPhone.text.clear()
                mBinding.etImageCode.text.clear()
                mBinding.etCode.text.clear()
                // isVerify is already false here, so this click runs getImgCode and fetches a
                // fresh captcha for the modify stage.
                mBinding.ivImage.callOnClick()
                // cancel does not call onFinish, so the label and the enabled state are restored
                // by hand here.
                countDownTimer.cancel()
                mBinding.tvCode.setText(R.string.registered_fasongyanzhengma)
                mBinding.tvCode.isEnabled = true
                showModifyView()
            } else if (it.code == 10004) {
                ToastUtils.showShort(getString(R.string.http_error_10004))
            } else if (it.code == 10002) {
                ToastUtils.showShort(getString(R.string.net_tip_captcha_timeout))
            } else if (it.code == 10003) {
                ToastUtils.showShort(getString(R.string.net_tip_captcha_error))
            } else {
                ToastUtils.showShort("验证失败")
            }
        })
        mViewModel.modifyPhoneResult.observe(this, Observer<BasicResponse.ResultData> {
            if (it.code == 200) {
                ToastUtils.showShort(getString(R.string.tip8))
                val phone = mBinding.etPhone.text.toString()
                // On success the typed new number goes back to the caller under the extra "phone",
                // with result code 0.
                setResult(0, Intent().putExtra("phone", phone))
                finish()
            } else if (it.code == 10004) {
                ToastUtils.showShort(getString(R.string.http_error_10004))
            } else if (it.code == 10002) {
                ToastUtils.showShort(getString(R.string.net_tip_captcha_timeout))
            } else if (it.code == 10003) {
                ToastUtils.showShort(getString(R.string.net_tip_captcha_error))
            } else if (it.code == 10005 || it.code == 10006) {
                ToastUtils.showShort(getString(R.string.net_tip_phone_have))
            } else ToastUtils.showShort(getString(R.string.ke_21_8_25_10))
        })
    }

    private fun getImgCode() {
        val phone = UserDao.getUser().phone
        mViewModel.getCaptcha(phone)
    }

    /**
     * The typed number must pass the simple mobile check and also equal the stored phone. Both
     * failures show tip50 and send no request, so a valid but different number gets no captcha.
     */
    private fun refreshImgCode() {
        val oldPhone = UserDao.getUser().phone
        val phone = mBinding.etPhone.text.toString()
        if (!RegexUtils.isMobileSimple(phone)) {
            ToastUtils.showShort(R.string.tip50)
            return
        }
        if (oldPhone!! != phone) {
            ToastUtils.showShort(R.string.tip50)
            return
        }
        mViewModel.getCaptcha(phone)
    }

    /**
     * Requires a valid phone format and a non-empty captcha field, but only the phone is passed to
     * sendCode. After the request is made, an analytics event is logged.
     */
    private fun sendCode() {
        if (!RegexUtils.isMobileSimple(mBinding.etPhone.text.toString())) {
            ToastUtils.showShort(R.string.tip50)
            return
        }
        if (TextUtils.isEmpty(mBinding.etImageCode.text.toString())) {
            ToastUtils.showShort(R.string.tip_21_0901_01)
            return
        }
        mViewModel.sendCode(mBinding.etPhone.text.toString())
        PageEventManager.get().onEventMessage(PageEventConstants.EVENT_REGISTER_VERIFICATION_CODE)
    }

    /**
     * Runs for 60000 ms and ticks every 1000 ms. The label shows whole seconds, so 59999 ms left
     * shows "59 S". Every tick disables the button again.
     */
    private val countDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            val time = "${(millisUntilFinished / 1000).toInt()} S"
            mBinding.tvCode.text = time
            mBinding.tvCode.isEnabled = false
        }

        override fun onFinish() {
            mBinding.tvCode.setText(R.string.registered_fasongyanzhengma)
            mBinding.tvCode.isEnabled = true
        }
    }

    /**
     * Cancelling first stops pending ticks from updating the binding after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        countDownTimer.cancel()
        super.onDestroy()
    }
}
