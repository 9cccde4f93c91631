/*
 * Shows one day's weight summary from all records up to the end of that day. The arrows move one
 * day, and the right arrow is hidden on today. Each load asks the view model for type 10011
 * records; the observer filters, sorts and shows them, converting to lb for display when the unit
 * is 2.
 */
package bs

import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import com.evvara.common.base.BaseFragment
import com.evvara.common.storage.UserDao
import com.evvara.common.utils.DateUtil
import com.evvara.common.utils.HealthUtils
import com.evvara.common.utils.NumberUtils
import com.evvara.commponent.Navigator
import com.evvara.commponent.module.data.HealthData
import com.evvara.feature.health.viewmodel.HealthDataViewModel
import com.hh.hre.thh.databinding.FragmentWeightDayBinding

/** Weight day page: the latest weight up to the day, its change, the first weight, the target, BMI class and progress; argument lastTime (s). */
class WeightDayFragment : BaseFragment<HealthDataViewModel, FragmentWeightDayBinding>() {
    private var currentTime = 0L
    private var pound = false

    override fun initData() {
        currentTime = DateUtil.getDayStartTime(arguments?.getLong("lastTime") ?: DateUtil.getDayStartTime())
        pound = UserDao.getUnit() == 2
    }

    override fun initViews() {
        mBinding.tvWeightUnit.text = if (pound) "lb" else "kg"
        // One second before the day's start lies in the previous day.
        mBinding.ivLeft.setOnClickListener { currentTime = DateUtil.getDayStartTime(currentTime - 1); loadData() }
        // The extra hour keeps the step inside the next day when a day is 23 or 25 hours long; the
        // result is then normalised to that day's start.
        mBinding.ivRight.setOnClickListener { currentTime = DateUtil.getDayStartTime(currentTime + 86400 + 3600); loadData() }
        mBinding.tvSetTarget.setOnClickListener { Navigator.start(mContext, EK::class.java, Bundle().apply { putBoolean("target", true) }) }
    }

    override fun addObserve() {
        // Keeps records up to the shown day's end, oldest first, so the last is the latest weight
        // and the first is the earliest ever.
        mViewModel.healthLiveData.observe(this) { show(it.second.filter { d -> d.time <= DateUtil.getDayEndTime(currentTime) }.sortedBy { d -> d.time }) }
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun loadData() {
        mBinding.tvTitleDate.text = DateUtils.formatDateTime(mContext, currentTime * 1000, DateUtils.FORMAT_SHOW_DATE)
        mBinding.ivRight.visibility = if (HealthUtils.isThisDay(currentTime)) View.INVISIBLE else View.VISIBLE
        // Starts at 0 so that the first weight ever recorded is part of the result.
        mViewModel.requestHealthData(EJ.TYPE, 0, DateUtil.getDayEndTime(currentTime), "", 1, false, false)
    }

    private fun kg(v: Float?) = if (v == null) "--" else NumberUtils.formatNumberToStr(if (pound) v * 2.2046226f else v, 1)

    private fun show(list: List<HealthData>) {
        // Data can arrive after the fragment has left its activity.
        if (activity == null || !isAdded) return
        val last = list.lastOrNull()?.valueF
        val target = EJ.targetWeight()
        mBinding.tvWeightValue.text = kg(last)
        mBinding.tvTime.text = list.lastOrNull()?.let { DateUtil.toString(it.time * 1000, "yyyy/MM/dd HH:mm") } ?: ""
        // Difference between the two newest records, also converted to lb when needed. Example:
        // 69.9 after 70.4 gives -0.5; a rise gets a plus sign.
        mBinding.tvChangeWeight.text = if (list.size < 2) "--" else (last!! - list[list.size - 2].valueF).let { (if (it > 0) "+" else "") + kg(it) }
        mBinding.tvFirstWeight.text = kg(list.firstOrNull()?.valueF)
        mBinding.tvTargetWeight.text = if (target > 0) kg(target) else "--"
        val bmi = EJ.bmi(last ?: 0f)
        mBinding.tvMbiType.text = (if (bmi > 0) "BMI ${NumberUtils.formatNumberToStr(bmi, 1)} " else "") + getString(EJ.bmiType(bmi))
        mBinding.processView.setProgress(list.firstOrNull()?.valueF ?: 0f, last ?: 0f, target)
    }
}
