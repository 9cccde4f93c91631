/*
 * Password change from settings: the user types the new password twice, can reveal either field,
 * and submits it together with the code received in the Intent. submit requires both entries to
 * match and to be 8 to 16 characters long before it calls updatePwd. When the update result
 * arrives, the session is logged out and the app is restarted, so the next sign-in must use the
 * new password.
 */
package i

import a.SimpleTextWatcher
import android.text.Editable
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.evvara.common.base.BaseActivity
import com.evvara.commponent.module.temp.UserBiz
import com.evvara.health.view.user.login.viewmodel.UpdatePwdViewModel
import com.hh.hts.R
import com.hh.hts.databinding.ActivityUpdatePwdBinding

/**
 * 设置 -- 修改密码
 */
class UpdatePwdActivity : BaseActivity<UpdatePwdViewModel, ActivityUpdatePwdBinding>() {

    /**
     * Read from the "code" extra; submit throws at the !! if it is null.
     */
    private var code: String? = null

    override fun initData() {
        code = intent.getStringExtra("code")
    }

    override fun initViews() {
        mBinding.topBar.setCallBack { onBackPressed() }

        mBinding.etPassword.addTextChangedListener(object : SimpleTextWatcher(){
            override fun afterTextChanged(s: Editable?) {
                setButtonView()
            }
        })

        mBinding.etPassword2.addTextChangedListener(object : SimpleTextWatcher(){
            override fun afterTextChanged(s: Editable?) {
                setButtonView()
            }
        })

        mBinding.ivShowHidePw.setOnClickListener {
            val tag = it.tag.toString()
            // The tag holds the visibility state. A null tag reads as "null", so it takes the hide
            // branch, which then tags the icon "0".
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

        // This is a plain click listener with no debouncing, unlike the registration screen's
        // button.
        mBinding.btnOk.setOnClickListener { submit() }
    }

    private fun setButtonView() {
        val pwd = mBinding.etPassword.text.toString()
        val pwd2 = mBinding.etPassword2.text.toString()
        // The button is enabled only when both fields contain text.
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwd2)) {
            mBinding.btnOk.isEnabled = false
            return
        }
        mBinding.btnOk.isEnabled = true
    }

    private fun submit() {
        val pwd = mBinding.etPassword.text.toString()
        val pwd2 = mBinding.etPassword2.text.toString()

        if (pwd != pwd2) {
            ToastUtils.showShort(R.string.tip4)
            return
        }

        // Only the inclusive 8 to 16 length range is checked here; no character-format check is
        // applied.
        if (pwd.isNullOrEmpty() || pwd.length < 8 || pwd.length > 16) {
            ToastUtils.showShort(R.string.registered_tip2)
            return
        }

        //修改密码
        mViewModel.updatePwd(mBinding.etPassword.text.toString(), code!!)
    }

    override fun addObserve() {
        //修改密码
        mViewModel.getUpdatePwdResult().observe(this) {
           //需要重新登录
            UserBiz.logout()
            // Logout runs first, so the relaunched app starts without the old session; the true
            // argument also ends the current process.
            AppUtils.relaunchApp(true)
        }
    }
}
