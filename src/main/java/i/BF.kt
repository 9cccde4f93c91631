/*
 * Collects an address, an image captcha and a verification code, and hands the code back to the
 * caller through setResult under the "code" extra. loadData fetches the first captcha by clicking
 * the image view. Tapping tvCode validates the inputs, shows a progress bar and asks the view
 * model to send a code. logoutSendCodeResult then decides whether a 60-second countdown starts or
 * the send link comes back. The next button is enabled only while all three fields have text, and
 * onDestroy cancels the countdown so its ticks stop touching the views.
 */
package i

import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.evvara.common.base.BaseActivity
import com.evvara.common.storage.UserDao
import com.evvara.health.view.user.login.viewmodel.SmsCodeCaptchaViewModel
import com.hh.hts.R
import com.hh.hts.databinding.ActivitySmsCodeCaptchaBinding
import a.SimpleTextWatcher

public class BF :
    BaseActivity<SmsCodeCaptchaViewModel, ActivitySmsCodeCaptchaBinding?>() {
    override fun initViews() {
        mBinding.topBar.setCallBack {
            finish()
        }
        // The email input type chosen here makes sendCode use its email check. The field starts
        // with the stored email, or empty when none is stored.
        mBinding.etPhone.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        val show = if (TextUtils.isEmpty(UserDao.getUser().email)) "" else UserDao.getUser().email
        val text = if(!TextUtils.isEmpty(UserDao.getUser().phone)) UserDao.getUser().phone else ""
        mBinding.etPhone.setText(show)
        mBinding.etPhone.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                setBtnView()
            }
        })
        mBinding.etCode.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                setBtnView()
            }
        })
        mBinding.etImageCode.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                setBtnView()
            }
        })
        mBinding.ivImage.setOnClickListener {
            mViewModel.getCaptcha()
        }
        mBinding.btnNext.setOnClickListener {
            next()
        }
        mBinding.tvCode.setOnClickListener {
            sendCode()
        }
    }

    private fun sendCode() {
        val phone: String = mBinding.etPhone.text.toString()
        // Checks the address with the regex that matches the field's current input type. With the
        // email type set in initViews, "a@b" fails RegexUtils.isEmail and only a toast is shown.
        if (mBinding.etPhone.inputType == InputType.TYPE_CLASS_PHONE && !RegexUtils.isMobileSimple(
                phone
            ) ||
            mBinding.etPhone.inputType == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) && !RegexUtils.isEmail(
                phone
            )
        ) {
            ToastUtils.showShort(R.string.tip50)
            return
        }
        if (TextUtils.isEmpty(mBinding.etImageCode.text.toString())) {
            ToastUtils.showShort(R.string.tip_21_0901_01)
            return
        }
        // Swaps the send link for the spinner until logoutSendCodeResult arrives, so the link
        // cannot be tapped again meanwhile.
        mBinding.tvCode.visibility = View.GONE
        mBinding.smallPb.visibility = View.VISIBLE
        // Only the image captcha text is passed here; the address field is not sent from this
        // screen.
        mViewModel.logoutSendCode(mBinding.etImageCode.text.toString())
    }

    /**
     * Runs after every edit to any of the three fields and checks only for empty text, not format.
     */
    private fun setBtnView() {
        mBinding.btnNext.isEnabled = !TextUtils.isEmpty(mBinding.etPhone.text.toString()) &&
                !TextUtils.isEmpty(mBinding.etCode.text.toString()) &&
                !TextUtils.isEmpty(mBinding.etImageCode.text.toString())
    }

    private fun next() {
        if (TextUtils.isEmpty(mBinding.etPhone.text.toString())) return
        if (TextUtils.isEmpty(mBinding.etImageCode.text.toString())) return
        if (TextUtils.isEmpty(mBinding.etCode.text.toString())) return
        // Returns the typed code as entered. BE reads it from the "code" extra and passes it to
        // logout.
        setResult(RESULT_OK, Intent().putExtra("code", mBinding.etCode.text.toString()))
        finish()
    }

    override fun addObserve() {
        mViewModel.logoutSendCodeResult.observe(this) {
            mBinding.smallPb.visibility = View.GONE
            // A null or empty result starts the countdown. Any other value hides the spinner and
            // restores the send link, so the user can tap it again.
            if (it.isNullOrEmpty()) countDownTimer.start() else mBinding.tvCode.visibility =
                View.VISIBLE
        }
        mViewModel.captchaResult.observe(this) {
            mBinding.ivImage.setImageBitmap(it)
        }
    }

    override fun loadData() {
        // Reuses the image's click listener to load the first captcha, so it depends on that
        // listener having been set in initViews.
        mBinding.ivImage.callOnClick()
    }

    /**
     * Counts down 60 s in 1 s steps. For example, 59 400 ms remaining gives 59400 / 1000 = 59 and
     * shows "59 s". tvCode stays disabled until onFinish restores its label.
     */
    private val countDownTimer: CountDownTimer = object : CountDownTimer(60 * 1000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            val time: String = (millisUntilFinished / 1000).toInt().toString() + " s"
            mBinding.tvCode.visibility = View.VISIBLE
            mBinding.tvCode.text = time
            mBinding.tvCode.isEnabled = false
        }

        override fun onFinish() {
            mBinding.tvCode.setText(R.string.registered_fasongyanzhengma)
            mBinding.tvCode.isEnabled = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer.cancel()
    }
}
