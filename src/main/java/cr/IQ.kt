/*
 * Progress screen shown after a plan is saved: a two-second countdown fills a circular bar and a
 * percent label, then shows a final tip and closes itself. The timer is created and started from
 * initViews and cancelled in onDestroy, so leaving early stops any further ticks.
 */
package cr

import android.os.Bundle
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.NoViewModel
import com.evvara.common.utils.AdvancedCountdownTimer
import com.hh.hre.she.R
import com.hh.hre.she.databinding.ActivityAddTrainplanBinding

class IQ : BaseActivity<NoViewModel, ActivityAddTrainplanBinding>() {
    private var mCountDownTimer: AdvancedCountdownTimer? = null
    override fun initViews(savedInstanceState: Bundle?) {
        mBinding.topBar.setCallBack {
            finish()
        }
        startCountTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        mCountDownTimer?.cancel()
    }

    private fun startCountTimer() {
        //时间控制器，总时长：millisInFuture，间隔时长：countDownInterval
        mCountDownTimer = object : AdvancedCountdownTimer(2000, 300) {
            override fun onTick(millisUntilFinished: Long, percent: Int) {
                // The bar and the label both take the percent value that the timer passes on each
                // tick.
                mBinding.circleProgressBar.setProgressA(percent.toInt())
                mBinding.tvProgress.text = "$percent%"
            }

            override fun onFinish() {
                // Sets the bar and label to 100 directly rather than relying on the last tick,
                // then finishes right after setting the tip text.
                mBinding.circleProgressBar.setProgressA(100)
                mBinding.tvProgress.text = "100%"
                mBinding.tvTip.text = getString(R.string.course_tip_52)
                finish()
            }

            override fun onCancel() {
            }

        }
        //必须调用开始
        mCountDownTimer?.start()
    }
}
