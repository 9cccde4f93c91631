/*
 * Lets the user pick a daily step goal from 1000 to 30000 in steps of 1000 and saves it on the
 * stored user. loadData turns the stored goal into a seek bar position. The seek bar listener
 * refreshes the labels through initGoalData. Save writes the goal through the view model, and a
 * successful result closes the screen with RESULT_OK.
 */
package bg

import android.app.Activity
import android.widget.SeekBar
import com.evvara.common.base.BaseActivity
import com.evvara.common.storage.UserDao
import com.evvara.common.storage.model.UserModel
import com.evvara.common.utils.UserDataCalculate
import com.evvara.feature.health.viewmodel.SetStepGoalViewModel
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ActivitySetStepGoalBinding
import kotlin.math.roundToInt

class ME : BaseActivity<SetStepGoalViewModel, ActivitySetStepGoalBinding>() {
    override fun initViews() {
        super.initViews()
        mBinding.mTopBar.setCallBack {
            finish()
        }
        mBinding.save.setOnClickListener {
            // Each seek bar step is 1000 steps, starting at 1000
            var value: Int = mBinding.seekBar.getProgress() * 1000 + 1000
            val currentUser: UserModel = UserDao.getUser()
            currentUser.goalNum = value
            // The goal is set on the user read from UserDao, and the whole model goes to the view
            // model. The screen stays open until the observer below sees a successful result.
            mViewModel.userAllInfoUpdate(currentUser, 8)
        }
        mBinding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                initGoalData(progress)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }
            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
    }

    override fun addObserve() {
        super.addObserve()
        mViewModel.userAllInfoUpdateResult.observe(this) {
            // Only a true first value closes the screen; a false one leaves it open, and a null
            // one makes !! throw.
            if (it.first!!) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun loadData() {
        super.loadData()
        var currentUser: UserModel? = UserDao.getUser()
        var targetStepNum = 10000
        if (currentUser != null && currentUser.goalNum > 0){
            targetStepNum = currentUser.goalNum
        }
        // A goal above 30000 is clamped so the position fits max 29; for example 10000 gives
        // progress (10000 - 1000) / 1000 = 9.
        if (targetStepNum < 1000) targetStepNum = 1000
        else if (targetStepNum > 30000) targetStepNum = 30000
        mBinding.seekBar.max = 29
        var progress = (targetStepNum - 1000 ) / 1000
        mBinding.seekBar.progress = progress
    }

    private fun initGoalData(progress: Int) {
        var goal = progress * 1000 + 1000
        mBinding.stepGoal.setText("$goal")
        mBinding.calorieTv.setText(getString(R.string.approximately_kcal, UserDataCalculate.getKcal(goal).roundToInt().toString()))
        // Durations grow linearly with the position: at progress 9 (10000 steps) walking shows 69,
        // running 50 and cycling 49 minutes.
        mBinding.walkDuration.setText("${6 + 7 * progress}${getString(R.string.min)}")
        mBinding.runDuration.setText("${5 + 5 * progress}${getString(R.string.min)}")
        mBinding.cycleDuration.setText("${4 + 5 * progress}${getString(R.string.min)}")
    }
}
