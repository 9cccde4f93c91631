/*
 * Shows one day's activity rainbow and compares it with the day before. onResume calls load every
 * time, so goals changed in the settings screen appear on return. load queries the three TYPES
 * over the shown day and the previous one and gathers the answers in data. Once all three have
 * arrived, show computes totals for both days, the goal ratios, a proposal and three comparison
 * rows. loadId is bumped by each load, so answers from an earlier load are ignored; the
 * companion's totals, ratios and goals are plain functions that the week pages and the settings
 * screen also call.
 */
package bg

import a.TopBar
import android.view.View
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.SPUtils
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseCallback
import com.evvara.common.base.NoViewModel
import com.evvara.common.storage.UserDao
import com.evvara.common.utils.DateUtil
import com.evvara.common.utils.HealthUtils
import com.evvara.common.utils.NumberUtils
import com.evvara.commponent.Navigator
import com.evvara.commponent.module.data.HealthConfig
import com.evvara.commponent.module.data.HealthData
import com.evvara.commponent.module.data.HiDataManager
import com.evvara.commponent.module.health.StepHelp
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ActivityRainbowBinding
import com.hh.hre.thh.databinding.LayoutRainbowSpaceBinding

/** Activity rainbow of a day (extra lastTime, s): steps, active hours and strength minutes against their goals, compared with the day before. */
class RainbowActivity : BaseActivity<NoViewModel, ActivityRainbowBinding>() {
    /**
     * Start of the shown day in seconds.
     */
    private var day = 0L
    /**
     * Answers of the current load keyed by record type; show runs once all three types are
     * present.
     */
    private val data = HashMap<Int, List<HealthData>>()
    /**
     * Generation of the latest load; callbacks compare their captured id against it.
     */
    private var loadId = 0

    override fun initViews() {
        // Without the extra it opens today.
        day = DateUtil.getDayStartTime(intent.getLongExtra("lastTime", System.currentTimeMillis() / 1000))
        mBinding.mTopBar.setMenuText(getString(R.string.rainbow_goals))
        mBinding.mTopBar.setCallBack(object : TopBar.OnTopBarCallBack {
            override fun onClickBack() = finish()
            override fun onClickMenu() = Navigator.start(context, RainbowSettingActivity::class.java)
            override fun onClickExpand() {
                mBinding.calendarLayout.visibility = if (mBinding.calendarLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        })
        // One hour before this day's start lies in the previous day, so its day start is the
        // previous day whatever that day's length.
        mBinding.ivLeft.setOnClickListener { day = DateUtil.getDayStartTime(day - 3600); load() }
        // Day plus 25 hours always falls inside the next day, so its day start is the next day's
        // start even across a 23- or 25-hour day.
        mBinding.ivRight.setOnClickListener { day = DateUtil.getDayStartTime(day + DAY + 3600); load() }
        mBinding.activeLayout.setOnClickListener { page(ActiveTimeFragment.newInstance(day)) }
        mBinding.strengthLayout.setOnClickListener { page(ActiveStrengthFragment.newInstance(day)) }
    }

    /** Opens the week page of active time or strength around the shown day over the rainbow; back closes it. */
    private fun page(fragment: Fragment) = supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit()

    override fun onResume() {
        super.onResume()
        load()
    }

    private fun load() {
        mBinding.tvDate.text = DateUtil.toString(day * 1000, "yyyy/MM/dd")
        mBinding.ivRight.visibility = if (HealthUtils.isThisDay(day)) View.INVISIBLE else View.VISIBLE
        // Emptied before the new queries, so answers from the old round cannot complete the new
        // one.
        data.clear()
        val id = ++loadId
        for (type in TYPES) {
            // The range starts at the previous day's start, so one answer per type feeds both
            // today's and yesterday's totals.
            HiDataManager.queryData(HealthConfig.Builder(type, DateUtil.getDayStartTime(day - 3600), DateUtil.getDayEndTime(day)).build(), object : BaseCallback<List<HealthData>>() {
                override fun callback(code: Int, t: List<HealthData>) {
                    if (id != loadId) return
                    data[type] = t
                    // Answers can arrive in any order; only the one that completes the set of
                    // three draws.
                    if (data.size == 3) show()
                }
            })
        }
    }

    private fun show() {
        // All types are merged; totals filters them again by type and day.
        val records = data.values.flatten()
        val today = totals(records, day)
        val before = totals(records, DateUtil.getDayStartTime(day - 3600))
        val goals = goals()
        mBinding.tvStepValue.text = today[0].toInt().toString()
        mBinding.tvStepUnit.text = getString(R.string.rainbow_goal, goals[0])
        mBinding.tvActiveValue.text = today[3].toInt().toString()
        mBinding.tvActiveUnit.text = getString(R.string.rainbow_goal, goals[1])
        mBinding.tvStrengthValue.text = today[4].toInt().toString()
        mBinding.tvStrengthUnit.text = getString(R.string.rainbow_goal, goals[2])
        mBinding.tvKcal.text = today[1].toInt().toString()
        mBinding.tvDistance.text = NumberUtils.formatNumberToStr(today[2], 2)
        val ratios = ratios(today, goals)
        mBinding.rainbowView.setProgress(ratios[0], ratios[1], ratios[2])
        // ratios always has three entries, so an index exists; e.g. ratios 1.2, 0.5 and 0.8 pick
        // index 1, the active-hours proposal.
        val least = ratios.indices.minByOrNull { ratios[it] }!!
        // When even the lowest ratio is at least 1, every goal is met and the done proposal is
        // shown instead.
        mBinding.tvProposal.setText(if (ratios[least] >= 1f) R.string.rainbow_proposal_done else PROPOSALS[least])
        space(mBinding.llStepSpace, R.string.step, before[0], today[0])
        space(mBinding.llActiveSpace, R.string.rainbow_active, before[3], today[3])
        space(mBinding.llStrengthSpace, R.string.rainbow_strength, before[4], today[4])
    }

    private fun space(b: LayoutRainbowSpaceBinding, title: Int, previous: Float, current: Float) {
        b.tvSpaceType.setText(title)
        b.tvSpacePre.setText(if (current >= previous) R.string.rainbow_more else R.string.rainbow_less)
        b.tvSpaceValue.text = Math.abs(current - previous).toInt().toString()
        b.tvPreviousPre.setText(R.string.rainbow_yesterday)
        b.tvPreviousValue.text = previous.toInt().toString()
        b.tvCurrentPre.setText(R.string.rainbow_today)
        b.tvCurrentValue.text = current.toInt().toString()
        // Both bars scale to the larger value, with 1 as a floor against dividing by zero; e.g.
        // 4000 and 8000 give half and full of 80% of the screen width.
        val most = maxOf(previous, current, 1f)
        val width = resources.displayMetrics.widthPixels * 0.8f
        b.previousProgressView.layoutParams = b.previousProgressView.layoutParams.apply { this.width = (width * previous / most).toInt() }
        b.currentProgressView.layoutParams = b.currentProgressView.layoutParams.apply { this.width = (width * current / most).toInt() }
    }

    companion object {
        private const val DAY = 86400L
        /**
         * ACTIVE is the same type ActiveTimeFragment queries, so both screens count the same
         * records.
         */
        private const val STEP = 10000
        private const val ACTIVE = 20013
        private const val STRENGTH = 20014
        /**
         * Ordered like the entries of ratios: steps, active hours, strength.
         */
        private val PROPOSALS = intArrayOf(R.string.rainbow_proposal_step, R.string.rainbow_proposal_active, R.string.rainbow_proposal_strength)

        /** The record types the rainbow is drawn from: steps, active hours and strength minutes. */
        @JvmField
        val TYPES = intArrayOf(STEP, ACTIVE, STRENGTH)

        /** Steps, kcal, km, active hours and strength minutes of the day starting at start, from records of TYPES. */
        @JvmStatic
        fun totals(records: List<HealthData>, start: Long): FloatArray {
            // Records of one type inside [start, start + DAY).
            fun of(type: Int) = records.filter { it.type == type && it.time >= start && it.time < start + DAY }
            val steps = StepHelp.getStepAllData(of(STEP))
            // Counts distinct clock hours with a finished record, e.g. records at 9:05, 9:40 and
            // 11:00 give 2.
            val hours = of(ACTIVE).filter { it.getValue("value_is_activity_finish") == 1 }.map { it.time / 3600 }.distinct().size
            // Index order 0 steps, 1 kcal, 2 km, 3 active hours, 4 strength minutes is what show
            // and ratios read.
            return floatArrayOf(steps.first.toFloat(), steps.second.toFloat(), steps.third, hours.toFloat(), of(STRENGTH).sumOf { it.value }.toFloat())
        }

        /** Each of the day's steps, active hours and strength minutes (totals) over its goal: the rainbow's rings. */
        @JvmStatic
        fun ratios(today: FloatArray, goals: IntArray) = floatArrayOf(today[0] / goals[0], today[3] / goals[1], today[4] / goals[2])

        /** Goals of steps (the user's step goal, else 8000), active hours (12) and strength minutes (30). */
        @JvmStatic
        fun goals(): IntArray = intArrayOf(
            UserDao.getUser()?.goalNum?.takeIf { it > 0 } ?: 8000,
            SPUtils.getInstance().getInt("rainbow_active_goal", 12),
            SPUtils.getInstance().getInt("rainbow_strength_goal", 30)
        )
    }
}
