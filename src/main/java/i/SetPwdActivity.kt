/*
 * Final registration step: the user enters a password twice, can switch each field between hidden
 * and visible, and submits. submit checks that both entries match, are 8 to 16 characters long and
 * pass the view model's format check. It then calls onSubmitNext, which by default registers with
 * the account and code from the Intent plus an area id. When the register result arrives,
 * UserBindUtils moves the user on. Page-view events are paired in onResume and onPause, and the
 * back action returns to RegisterActivity.
 */
package i

import a.SimpleTextWatcher
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.commonui.dialog.LoadingDialog
import com.evvara.commponent.module.bi.PageEventConstants
import com.evvara.commponent.module.bi.PageEventManager
import com.evvara.health.view.user.login.UserBindUtils
import com.evvara.health.view.user.login.viewmodel.RegisterViewModel
import com.hh.hts.R
import com.hh.hts.databinding.ActivitySetPwdBinding

/**
 * 注册 -- 设置密码
 */
open class SetPwdActivity<VM : BaseViewModel, DB : ViewBinding>
    : BaseActivity<RegisterViewModel, ActivitySetPwdBinding>() {

    /**
     * Set from the Intent in initData; the default onSubmitNext needs both this and code to be
     * non-null.
     */
    protected var account: String? = null

    protected var code: String? = null

    /**
     * Read lazily from the "param_1" extra on first use, falling back to 22 when the extra is
     * absent.
     */
    private val areaId: Int by lazy { intent.getIntExtra("param_1", 22) }

    override fun initData() {
        account = intent.getStringExtra("account")
        code = intent.getStringExtra("code")
    }

    override fun initViews() {
        mBinding.topBar.setCallBack { onBackPressed() }

        mBinding.etPassword.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                setButtonView()
            }
        })

        mBinding.etPassword2.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                setButtonView()
            }
        })

        mBinding.ivShowHidePw.setOnClickListener {
            // The view tag holds the visibility state. A null tag becomes "null" through Kotlin's
            // toString, so an untagged icon takes the hide branch and is then tagged "0".
            val tag = it.tag.toString()
            if (tag == "0") {//显示密码
                it.tag = "1"
                mBinding.etPassword.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                mBinding.ivShowHidePw.setImageResource(R.drawable.ic_pwd_show)
            } else {//隐藏密码
                it.tag = "0"
                mBinding.etPassword.transformationMethod =
                    PasswordTransformationMethod.getInstance()
                mBinding.ivShowHidePw.setImageResource(R.drawable.ic_pwd_hide)
            }
        }

        mBinding.ivShowHidePw2.setOnClickListener {
            val tag = it.tag.toString()
            if (tag == "0") {//显示密码
                it.tag = "1"
                mBinding.etPassword2.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                mBinding.ivShowHidePw2.setImageResource(R.drawable.ic_pwd_show)
            } else {//隐藏密码
                it.tag = "0"
                mBinding.etPassword2.transformationMethod =
                    PasswordTransformationMethod.getInstance()
                mBinding.ivShowHidePw2.setImageResource(R.drawable.ic_pwd_hide)
            }
        }

        // Debounced so that quick repeated taps do not submit twice.
        ClickUtils.applySingleDebouncing(mBinding.btnOk) {
            submit()
        }
    }

    override fun onBackPressed() {
        // Back opens RegisterActivity and closes this screen, instead of returning to whatever
        // screen was below it.
        val intent = Intent(this, RegisterActivity::class.java)
        startActivity(intent)
        finish()
    }

    //注册 按钮状态
    private fun setButtonView() {
        val pwd = mBinding.etPassword.text.toString()
        val pwd2 = mBinding.etPassword2.text.toString()
        // Only emptiness is checked here; matching, length and format are left to submit.
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwd2)) {
            mBinding.btnOk.isEnabled = false
            return
        }
        mBinding.btnOk.isEnabled = true
    }

    //确认
    private fun submit() {
        val pwd = mBinding.etPassword.text.toString()
        val pwd2 = mBinding.etPassword2.text.toString()

        if (pwd != pwd2) {
            ToastUtils.showShort(R.string.tip4)
            return
        }

        // The length bounds are inclusive: 8 and 16 characters pass. A length of 7 or 17, or
        // anything isPasswordForm rejects, shows registered_tip2.
        if (pwd.isNullOrEmpty() || pwd.length < 8 || pwd.length > 16 || !mViewModel.isPasswordForm(
                pwd
            )
        ) {
            ToastUtils.showShort(R.string.registered_tip2)
            return
        }

        // The click event is logged only after validation has passed and onSubmitNext has been
        // called.
        onSubmitNext(pwd)

        // 点击事件
        PageEventManager.get().onEventMessage(PageEventConstants.EVENT_SET_PASSWORD_NEXT)
    }

    /**
     * Open so subclasses can handle the password differently. The default throws if account or
     * code was missing from the Intent.
     */
    open fun onSubmitNext(pwd: String){
        mViewModel.register(account!!, code!!, pwd, areaId)
    }

    override fun addObserve() {
        //注册
        mViewModel.getRegisterResult().observe(this) {
            // Any emitted register result, whatever its value, triggers the post-registration
            // navigation.
            UserBindUtils.bindSuccessJump(this)
        }
    }

    override fun showLoading() {
        LoadingDialog.showLoading(this)
    }

    override fun dismissLoading() {
        LoadingDialog.dismissLoading()
    }

    override fun onResume() {
        super.onResume()

        // Paired with onPageEnd in onPause, so each visible period of this page is reported as one
        // start and one end.
        PageEventManager.get().onPageStart(PageEventConstants.PAGE_REGISTER_SET_PASSWORD)
    }

    override fun onPause() {
        super.onPause()

        PageEventManager.get().onPageEnd(PageEventConstants.PAGE_REGISTER_SET_PASSWORD)
    }
}
