/*
 * Edits one alarm's time and repeat days and returns the outcome as an activity result. initViews
 * takes the position and alarm from the launching intent, fills a 24-hour picker and wires the top
 * bar, delete button and repeat row. Saving copies the picker into the alarm and returns both
 * extras. Deleting returns only the position, so the caller can tell the two apart by the missing
 * alarm extra. Back finishes without setting a result.
 */
package cj

import android.app.Activity
import android.content.Intent
import a.TopBar
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseDialogFragment
import com.evvara.common.base.BaseViewModel
import com.evvara.common.temp.model.ClockModel
import com.evvara.commonui.utils.CommonUtil
import com.hh.hre.che.R
import com.hh.hre.che.databinding.ActivityClockEditBinding

/** Adds or edits one alarm (extras "position", -1 for new, and "clockModel") and hands it back to HF. */
class HD : BaseActivity<BaseViewModel, ActivityClockEditBinding>() {
    private lateinit var clock: ClockModel
    private var position = -1

    override fun initViews() {
        position = intent.getIntExtra("position", -1)
        // A missing extra, or one that is not a ClockModel, falls back to a fresh ClockModel,
        // whose hour and minute then seed the picker.
        clock = intent.getSerializableExtra("clockModel") as? ClockModel ?: ClockModel()
        mBinding.timePicker.setIs24HourView(true)
        mBinding.timePicker.hour = clock.hour
        mBinding.timePicker.minute = clock.minute
        mBinding.mTopBar.setMenuText(getString(R.string.clock_save))
        mBinding.mTopBar.setCallBack(object : TopBar.OnTopBarCallBack {
            override fun onClickBack() = finish()
            override fun onClickMenu() {
                clock.hour = mBinding.timePicker.hour
                clock.minute = mBinding.timePicker.minute
                done(Intent().putExtra("position", position).putExtra("clockModel", clock))
            }
        })
        mBinding.btnDelete.isEnabled = position != -1
        mBinding.btnDelete.setOnClickListener { done(Intent().putExtra("position", position)) }
        mBinding.llRepeat.setOnClickListener {
            val dialog = NV(clock.week)
            dialog.setListener(object : BaseDialogFragment.OnDialogListener() {
                override fun onConfirmClickListener(data: Any?) {
                    @Suppress("UNCHECKED_CAST")
                    clock.week = ArrayList(data as List<Int>)
                    showWeek()
                }
            })
            dialog.show(supportFragmentManager, "week")
        }
        showWeek()
    }

    private fun showWeek() {
        // An empty week list shows the once text. Otherwise each day number is turned into text
        // and joined with spaces.
        mBinding.tvRepeat.text = if (clock.week.isEmpty()) getString(R.string.clock_once)
        else clock.week.joinToString(" ") { CommonUtil.getWeekStr(it, context) }
    }

    private fun done(data: Intent) {
        setResult(Activity.RESULT_OK, data)
        finish()
    }
}
