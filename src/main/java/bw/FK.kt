package bw

import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.common.utils.StringUtils
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ActivityGuardAboutBinding

/** About the guardian service: what it watches and whom it alerts. */
class FK : BaseActivity<BaseViewModel, ActivityGuardAboutBinding>() {
    override fun initViews() {
        mBinding.mTopBar.setTitle(StringUtils.getString(R.string.guard_about))
        mBinding.mTopBar.setCallBack { finish() }
    }
}
