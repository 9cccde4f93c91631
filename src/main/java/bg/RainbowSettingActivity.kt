/*
 * Edits the rainbow goals. The step row opens ME, while the other two rows open a numeric dialog
 * whose value is stored under the key RainbowActivity.goals reads. refresh runs on every resume
 * and after each save, and reads through that same function, so the screen shows the values the
 * rainbow uses.
 */
package bg

import android.app.AlertDialog
import android.text.InputType
import android.widget.EditText
import com.blankj.utilcode.util.SPUtils
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.NoViewModel
import com.evvara.common.utils.ToastUtils
import com.evvara.commponent.Navigator
import com.evvara.common.GlobalLiveDataManager
import com.evvara.common.HealthChangeManager
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ActivityRainbowSettingBinding

/** Goals of the activity rainbow: steps (the step-goal screen), active hours (1-24) and strength minutes (5-300). */
class RainbowSettingActivity : BaseActivity<NoViewModel, ActivityRainbowSettingBinding>() {

    override fun initViews() {
        mBinding.mTopBar.setCallBack { finish() }
        mBinding.walkLayout.setOnClickListener { Navigator.start(context, ME::class.java) }
        // These keys must match the ones read in RainbowActivity.goals.
        mBinding.activeLayout.setOnClickListener { edit("rainbow_active_goal", 1, 24) }
        mBinding.strengthLayout.setOnClickListener { edit("rainbow_strength_goal", 5, 300) }
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    private fun refresh() {
        val goals = RainbowActivity.goals()
        mBinding.tvWalkValue.text = goals[0].toString()
        mBinding.tvActiveValue.text = goals[1].toString()
        mBinding.tvStrengthValue.text = goals[2].toString()
    }

    private fun edit(key: String, min: Int, max: Int) {
        // Number input admits only digits; empty or oversized text makes toIntOrNull return null
        // and falls into the error toast.
        val input = EditText(context).apply { inputType = InputType.TYPE_CLASS_NUMBER }
        AlertDialog.Builder(context).setView(input).setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val value = input.text.toString().toIntOrNull()
                // Bounds are inclusive, e.g. 24 is accepted for active hours and 25 rejected.
                if (value == null || value < min || value > max) {
                    ToastUtils.showToast(getString(R.string.rainbow_goal_error, min, max))
                } else {
                    SPUtils.getInstance().put(key, value)
                    // Code 30001 is the change StepFragment listens for and reloads on.
                    HealthChangeManager.getInstance().sendDataChange(30001)
                    GlobalLiveDataManager.getInstance().goalNumLivedata.postValue(value)
                    // Needed because closing the dialog does not run onResume.
                    refresh()
                }
            }.show()
    }
}
