/*
 * show draws the screen from one UserModel: the points score and the check-in button state, both
 * from UserBiz.canSignStatus. initViews first shows the cached user. loadData then fetches fresh
 * points, stores them through UserDao.saveUserByIntegral and shows the returned user. A successful
 * check-in calls loadData again, so the button state comes from the refreshed data.
 */
package com.evvara.feature.user

import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.BaseObserver
import com.evvara.common.network.NetworkScheduler
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.user.UserIntegralInfo
import com.evvara.common.storage.UserDao
import com.evvara.common.storage.model.UserModel
import com.evvara.common.utils.ToastUtils
import com.evvara.commponent.module.temp.UserBiz
import com.hh.hts.R
import com.hh.hts.databinding.ActivityPointsBinding

/** Points center: the user's points and the daily check-in, allowed once per calendar day. */
class PointsActivity : BaseActivity<BaseViewModel, ActivityPointsBinding>() {

    override fun initViews() {
        mBinding.topBar.setCallBack { finish() }
        show(UserDao.getUser())
        mBinding.tvSign.setOnClickListener {
            // The cached user is checked again at tap time; when canSignStatus says no, the tap
            // does nothing and no request is sent.
            if (!UserBiz.canSignStatus(UserDao.getUser())) return@setOnClickListener
            RetrofitManager.getInstance().apiUser().integralSgin(mapOf()).compose(NetworkScheduler.compose())
                .subscribe(object : BaseObserver<Int>() {
                    // The Int in the reply is not used; the screen reloads the points info
                    // instead.
                    override fun onSuccess(t: Int) = loadData()
                    // On failure only the server's message is shown; the button and score stay as
                    // they were.
                    override fun onFail(code: Int, msg: String) = ToastUtils.showToast(msg)
                })
        }
    }

    override fun loadData() {
        RetrofitManager.getInstance().apiUser().getUserIntegralInfo(mapOf()).compose(NetworkScheduler.compose())
            .subscribe(object : BaseObserver<UserIntegralInfo>() {
                // Whatever saveUserByIntegral returns is shown; a null user gives a score of 0.
                override fun onSuccess(t: UserIntegralInfo) = show(UserDao.saveUserByIntegral(t))
            })
    }

    private fun show(user: UserModel?) {
        // One value drives both the enabled state and the label, so the two always agree.
        val can = UserBiz.canSignStatus(user)
        mBinding.tvScore.text = getString(R.string.hm_points_score, user?.integralScore ?: 0)
        mBinding.tvSign.isEnabled = can
        mBinding.tvSign.setText(if (can) R.string.hm_check_in else R.string.hm_checked_in)
    }
}
