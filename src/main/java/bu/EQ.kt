/*
 * Draws one month as a grid of day cells coloured by period, fertile or safe phase, and shows
 * today's phase with its day count. onResume redraws the shown month, so changes made through EP
 * appear on return, and the arrows step one month. When nothing is stored, nothing is drawn.
 */
package bu

import android.graphics.Color
import android.view.Gravity
import android.widget.GridLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import a.TopBar
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.common.storage.MenstrualManager
import com.evvara.common.utils.DateUtil
import com.evvara.commonui.utils.UIHelper
import com.evvara.commponent.Navigator
import com.evvara.commponent.module.health.MenstrualType
import com.evvara.commponent.module.health.MenstrualUtils
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ActivityMenstrualCalendarBinding
import java.util.Calendar

/** Menstrual calendar: a month of period, fertile and safe days, today's phase, and edit to set the cycle again. */
class EQ : BaseActivity<BaseViewModel, ActivityMenstrualCalendarBinding>() {
    /**
     * First day of the shown month, in seconds.
     */
    private var month = DateUtil.getFirstDayOfMonth(System.currentTimeMillis() / 1000)

    override fun initViews() {
        super.initViews()
        mBinding.mTopBar.setMenuText(getString(R.string.menstrual_edit))
        mBinding.mTopBar.setCallBack(object : TopBar.OnTopBarCallBack {
            override fun onClickBack() = finish()
            override fun onClickMenu() = Navigator.start(context, EP::class.java)
        })
        mBinding.tvPre.setOnClickListener { show(-1) }
        mBinding.tvNext.setOnClickListener { show(1) }
    }

    override fun onResume() {
        super.onResume()
        show(0)
    }

    private fun show(step: Int) {
        val entity = MenstrualManager.getData() ?: return
        // Step 0 keeps the month; -1 and 1 move it back or forward.
        month = DateUtil.getFirstDayOfMonth(DateUtil.addMonth(month * 1000, step) / 1000)
        mBinding.tvMonth.text = DateUtil.toString(month * 1000, "yyyy-MM")
        val grid = mBinding.glDays
        grid.removeAllViews()
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so (day + 5) % 7 pads 0 cells for a Monday
        // start and 6 for a Sunday start. Example: a month starting on Wednesday (4) gets 2 blank
        // cells.
        val c = Calendar.getInstance().apply { timeInMillis = month * 1000 }
        // Weeks start on Monday.
        repeat((c.get(Calendar.DAY_OF_WEEK) + 5) % 7) { grid.addView(cell("", Color.TRANSPARENT)) }
        var day = 1
        // createMonth yields runs of one type, and day keeps counting across runs, so the cells
        // are numbered from 1 in order.
        for (run in MenstrualUtils.createMonth(month, entity)) {
            repeat(run.len) { grid.addView(cell("${day++}", ContextCompat.getColor(this, colorOf(run.type)))) }
        }
        val now = MenstrualUtils.calculationType(System.currentTimeMillis() / 1000, entity)
        val state = when (now.type) {
            MenstrualType.TYPE_MENSTRUAL -> R.string.menstrual_state_1
            MenstrualType.TYPE_PREGNANT -> R.string.menstrual_state_2
            else -> R.string.menstrual_state_3
        }
        // diffDay fills the string's format argument.
        mBinding.tvState.text = getString(state, now.diffDay)
    }

    private fun colorOf(type: Int) = when (type) {
        MenstrualType.TYPE_MENSTRUAL -> R.color.menstrual_period
        MenstrualType.TYPE_PREGNANT -> R.color.menstrual_fertile
        else -> R.color.menstrual_safe
    }

    private fun cell(text: String, color: Int) = TextView(this).apply {
        this.text = text
        gravity = Gravity.CENTER
        setBackgroundColor(color)
        // Width 0 with column weight 1 makes the columns share the grid width evenly.
        layoutParams = GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f)).apply {
            width = 0
            height = UIHelper.dp2px(40f)
            // These margins are in pixels, not dp.
            setMargins(2, 2, 2, 2)
        }
    }
}
