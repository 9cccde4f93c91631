package cn

import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.evvara.common.base.BaseActivity
import com.evvara.common.storage.UserDao
import com.evvara.common.utils.ToastUtils
import com.evvara.feature.user.viewmodel.UserInfoViewModel
import com.hh.hre.ehr.R
import com.hh.hre.ehr.databinding.ActivitySetGoalBinding

/**
 * Daily step goal screen (1000 to 30000). Given "goalNum" it returns the goal as "result"; opened
 * without it (a page link) it saves the goal itself; as the last first-run step (isInit) it saves
 * the whole profile and opens the main screen.
 */
class ID : BaseActivity<UserInfoViewModel, ActivitySetGoalBinding>() {
    private val isInit by lazy { intent.getBooleanExtra("isInit", false) }

    override fun initViews() {
        mBinding.topBar.setCallBack { finish() }
        val goal = intent.getIntExtra("goalNum", UserDao.getUser()?.goalNum ?: 0)
        mBinding.npGoal.minValue = 1
        mBinding.npGoal.maxValue = 30
        mBinding.npGoal.displayedValues = Array(30) { ((it + 1) * 1000).toString() }
        mBinding.npGoal.value = if (goal > 0) (goal / 1000).coerceIn(1, 30) else 10
        mBinding.btnNext.setText(if (isInit) R.string.profile_done else R.string.btn_confirm)
        mBinding.btnNext.setOnClickListener {
            val value = mBinding.npGoal.value * 1000
            if (!isInit && intent.hasExtra("goalNum")) {
                setResult(Activity.RESULT_OK, Intent().putExtra("result", value.toString()))
                finish()
                return@setOnClickListener
            }
            val user = UserDao.getUser()
            user.goalNum = value
            if (isInit) mViewModel.saveProfile(user) else mViewModel.userAllInfoUpdate(user, 8)
        }
    }

    override fun addObserve() {
        mViewModel.userAllInfoUpdateResult.observe(this) {
            if (!it.first) {
                ToastUtils.showToast(getString(R.string.ke_21_8_25_10))
            } else if (isInit) {
                ARouter.getInstance().build("/appPage/main").navigation(this)
                finishAffinity()
            } else {
                finish()
            }
        }
    }
}
