/*
 * Shows the issue code passed in the "issueCode" intent extra. Tapping the copy icon puts that
 * code on the clipboard and shows a toast.
 */
package l

import a.TopBar
import com.blankj.utilcode.util.ClipboardUtils
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.common.utils.ToastUtils
import com.hh.hts.R
import com.hh.hts.databinding.ActivityHelpResultBinding

/**
 * 反馈结果页面
 */
class IssueDetailActivity : BaseActivity<BaseViewModel, ActivityHelpResultBinding>() {
    override fun initViews() {
        super.initViews()
        mBinding.mTopBar.setCallBack(object : TopBar.OnTopBarCallBack {
            override fun onClickBack() {
                onBackPressed()
            }

            // The top bar menu has no action on this screen.
            override fun onClickMenu() {
            }
        })
        // Read once here so that the displayed text and the copied value are always the same
        // string.
        val issueNo = intent.getStringExtra("issueCode")
        mBinding.issueCode.text = issueNo
        mBinding.ivCvFeedback.setOnClickListener {
            ClipboardUtils.copyText(issueNo)
            ToastUtils.showToast(getString(R.string.device_tip_2004))
        }
    }
}
