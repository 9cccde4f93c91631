/*
 * Entry screen for help. One choice opens log collection (BC), and the other opens the feedback
 * editor. Each choice finishes this screen. The top bar menu opens the feedback history (CO) and
 * keeps this screen open.
 */
package l

import a.TopBar
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.commponent.Navigator
import com.hh.hts.databinding.ActivityHelpLogCollectBinding

/**
 *  上传日志/问题上传
 * 此界面有选项，用户需要自行采集日志或自行在界面中添加反馈内容
 */
class FeedbackActivity : BaseActivity<BaseViewModel, ActivityHelpLogCollectBinding>() {
    override fun initViews() {
        initListener()
    }

    private fun initListener() {
        mBinding.mTopBar.setCallBack(object : TopBar.OnTopBarCallBack {
            override fun onClickBack() {
                // The back icon goes through onBackPressed, so it behaves the same as the system
                // back key.
                onBackPressed()
            }

            override fun onClickMenu() {
                Navigator.start(context, CO::class.java)
            }

        })
        mBinding.tvAgree.setOnClickListener {
            Navigator.start(this, BC::class.java)
            finish()
        }
        mBinding.tvFeedbackQuestions.setOnClickListener {
            Navigator.start(this, EditHelpActivity::class.java)
            finish()
        }
    }
}
