package cn

import android.app.Activity
import android.content.Intent
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.NoViewModel
import com.evvara.common.storage.UserDao
import com.evvara.common.storage.model.UserModel
import com.hh.hre.ehr.R
import com.hh.hre.ehr.databinding.ActivitySetGenderBinding

/**
 * Gender screen (1 male, 2 female): returns "gender" to its caller, or, as the first step of the
 * first-run profile (isInit), keeps it on the cached user and goes on to the birthday.
 */
class IA : BaseActivity<NoViewModel, ActivitySetGenderBinding>() {
    private var gender = 1

    override fun initViews() {
        val isInit = intent.getBooleanExtra("isInit", false)
        mBinding.topBar.setCallBack { finish() }
        mBinding.llMale.setOnClickListener { select(1) }
        mBinding.llFemale.setOnClickListener { select(2) }
        select(if (intent.getIntExtra("gender", UserDao.getUser()?.gender ?: 0) == 2) 2 else 1)
        mBinding.btnNext.setText(if (isInit) R.string.btn_next else R.string.btn_confirm)
        mBinding.btnNext.setOnClickListener {
            if (isInit) {
                nextInitStep(IB::class.java) { it.gender = gender }
            } else {
                setResult(Activity.RESULT_OK, Intent().putExtra("gender", gender))
                finish()
            }
        }
    }

    private fun select(value: Int) {
        gender = value
        mBinding.ivMale.setImageResource(if (value == 1) R.drawable.ic_select_show else R.drawable.ic_select_hide)
        mBinding.ivFemale.setImageResource(if (value == 2) R.drawable.ic_select_show else R.drawable.ic_select_hide)
    }
}

/** First-run profile: applies this step's value to the cached user and opens the next step. */
internal fun Activity.nextInitStep(next: Class<*>, apply: (UserModel) -> Unit) {
    val user = UserDao.getUser()
    apply(user)
    UserDao.editUser(user)
    startActivity(Intent(this, next).putExtra("isInit", true))
}
