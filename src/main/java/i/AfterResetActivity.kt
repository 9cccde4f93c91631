/*
 * Turns the shared SetPwdActivity password form into the last step of a password reset. initViews
 * relabels the screen, and onSubmitNext sends the account, the new password and the code to
 * rePassword.
 */
package i

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import com.evvara.health.view.user.login.viewmodel.RegisterViewModel
import com.hh.hts.R
import com.hh.hts.databinding.ActivitySetPwdBinding

class AfterResetActivity : SetPwdActivity<RegisterViewModel, ActivitySetPwdBinding>() {
    override fun initViews() {
        super.initViews()
        mBinding.topBar.isShowMenu(false)
        mBinding.topBar.setTitle(getString(R.string.reset_password))
        mBinding.btnOk.text = getString(R.string.safe_xiugaimima)
        mBinding.tvTitle.visibility = View.GONE
    }

    override fun onSubmitNext(pwd: String) {
        mViewModel.rePassword(account!!, pwd, code!!)
    }

    override fun addObserve() {
        // Any value posted here leads to LoginActivity, whatever its content, and this screen is
        // finished so that Back does not return to it.
        mViewModel.rePasswordResult.observe(this, Observer {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        })
    }
}
