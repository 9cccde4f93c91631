/*
 * Screen that sends a verification code to an email address and then checks it. Tapping tvCode
 * validates the address and asks SmsCodeViewModel to send a code. The send result either starts a
 * 60-second resend countdown or shows the send button again. Tapping next asks the view model to
 * verify, and the verification observer hands account, code and type back to the caller as an
 * activity result.
 */
package i

import a.SimpleTextWatcher
import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.view.View
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.health.view.user.login.viewmodel.SmsCodeViewModel
import com.hh.hts.R
import com.hh.hts.databinding.ActivitySendSmsCodeBinding

/**
 * 注册 -- 发送验证码
 */
open class SendSmsCodeActivity<VM : BaseViewModel, DB : ViewBinding>
    : BaseActivity<SmsCodeViewModel, ActivitySendSmsCodeBinding>() {

    private var title: String? = null
    private var type: String? = null
    /**
     * This is the constant true, so initViews always takes the email branch for both the hint and
     * the input type.
     */
    private val isOver = true

    override fun initData() {
        title = intent.getStringExtra("title")//标题
        type = intent.getStringExtra("type")
    }

    /**
     * Counts down 60 seconds in 1-second steps and keeps tvCode disabled; onFinish restores its
     * label and enables it again.
     */
    private val countDownTimer: CountDownTimer = object : CountDownTimer(60 * 1000, 1000) {

        override fun onTick(millisUntilFinished: Long) {
            mBinding.tvCode.visibility = View.VISIBLE

            // Integer division truncates, so 45300 ms left gives 45 and the label "45 S".
            val cont = ((millisUntilFinished / 1000)).toInt()
            "$cont S".also { mBinding.tvCode.text = it }

            mBinding.tvCode.isEnabled = false
        }

        override fun onFinish() {
            mBinding.tvCode.setText(R.string.registered_fasongyanzhengma)
            mBinding.tvCode.isEnabled = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops any pending ticks from touching the binding after the screen is gone.
        countDownTimer.cancel()
    }

    override fun initViews() {
        mBinding.viewTitle.text = title

        mBinding.topBar.setCallBack { finish() }

        mBinding.etPhone.setHint(if (isOver) R.string.login_dianziyouxiang else R.string.login_shoujihaoma)
        mBinding.etPhone.inputType =
            if (isOver) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS else InputType.TYPE_CLASS_PHONE

        // Both watchers recompute the next button state after every edit.
        mBinding.etPhone.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) = setBtnView()
        })
        mBinding.etCode.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) = setBtnView()
        })

        mBinding.btnNext.setOnClickListener { next() }

        mBinding.tvCode.setOnClickListener { sendCode() }
    }

    /**
     * 发送验证码
     */
    private fun sendCode() {
        // 校验邮箱格式
        val phone = mBinding.etPhone.text.toString()
        // Only email addresses are accepted, which matches the email input type set in initViews.
        if (!RegexUtils.isEmail(phone)) {
            ToastUtils.showShort(R.string.tip50)
            return
        }

        // The progress bar replaces the send button until the send result arrives in addObserve.
        mBinding.tvCode.visibility = View.GONE
        mBinding.smallPb.visibility = View.VISIBLE
        mViewModel.sendCode(mBinding.etPhone.text.toString())
    }

    private fun setBtnView() {
        // Next is enabled only when both the address and the code fields are non-empty; whitespace
        // counts as content.
        mBinding.btnNext.isEnabled =
            !TextUtils.isEmpty(mBinding.etPhone.text.toString()) && !TextUtils.isEmpty(mBinding.etCode.text.toString())
    }

    private fun next() {
        // type must have been passed as an Intent extra, because the !! throws if it is null.
        mViewModel.verification(
            mBinding.etPhone.text.toString(),
            mBinding.etCode.text.toString(),
            type!!
        )
    }

    override fun addObserve() {
        //获取验证码
        mViewModel.getSendCodeResult().observe(this) {
            mBinding.smallPb.visibility = View.GONE
            // A null or empty result counts as success and starts the countdown. Any other value
            // just shows the send button again so the user can retry.
            if (it.isNullOrEmpty()) {
                countDownTimer.start()
            } else {
                mBinding.tvCode.visibility = View.VISIBLE
            }
        }

        //验证码验证
        mViewModel.getVerificationResult().observe(this) {
            // Any emitted value, whatever its content, closes the screen with a result.
            resultCallBack()
        }
    }

    /**
     * Open so subclasses can replace what happens after verification. By default it returns
     * account, code and type to the caller with RESULT_OK.
     */
    open fun resultCallBack() {
        setResult(
            Activity.RESULT_OK,
            Intent().putExtra("account", mBinding.etPhone.text.toString())
                .putExtra("code", mBinding.etCode.text.toString())
                .putExtra("type", type)
        )
        finish()
    }
}
