/*
 * Shows a daily report. On construction it computes today's start in seconds, then yesterday's. It
 * then starts three HiDataManager queries, and each callback fills one TextView. Steps and heart
 * rate cover yesterday; sleep covers today from midnight to noon. The queries are independent, so
 * the texts may arrive in any order.
 */
package com.evvara.feature.health.report

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import com.evvara.common.base.BaseCallback
import com.evvara.common.utils.DateUtil
import com.evvara.commponent.module.data.HealthConfig
import com.evvara.commponent.module.data.HealthData
import com.evvara.commponent.module.data.HiDataManager
import com.evvara.commponent.module.health.StepHelp
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.DialogHealthReportBinding

/** Daily health report: yesterday's steps and average heart rate and last night's sleep, from the phone's health records. */
class HealthReportDialog(context: Context) : Dialog(context) {
    private val binding = DialogHealthReportBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
        binding.tvClose.setOnClickListener { dismiss() }
        val today = DateUtil.getDayStartTime()
        // One second before today's start falls in yesterday, so this gives yesterday's start. The
        // range yesterday..today - 1 is then exactly that day.
        val yesterday = DateUtil.getDayStartTime(today - 1)
        // The seconds value is multiplied by 1000 before formatting.
        binding.tvTitle.text = context.getString(R.string.report_title, DateUtil.toString(yesterday * 1000, "yyyy/MM/dd"))
        query(10000, yesterday, today - 1) { binding.tvSteps.text = context.getString(R.string.report_steps, StepHelp.getStepAllData(it).first) }
        query(10001, yesterday, today - 1) {
            // An empty list needs its own text because average() of no values is NaN. For example,
            // 70, 75 and 81 average 75.33 and show 75.
            binding.tvHeart.text = if (it.isEmpty()) context.getString(R.string.report_no_heart)
            else context.getString(R.string.report_heart, Math.round(it.map { d -> d.value }.average()).toInt())
        }
        // A night is stored on the morning it ends, so last night's records fall before noon today.
        query(10005, today, today + 12 * 3600) {
            val minutes = it.sumOf { d -> d.getValue("value_duration") }
            // Splits total minutes into hours and minutes, so 452 shows as 7 and 32.
            binding.tvSleep.text = context.getString(R.string.report_sleep, minutes / 60, minutes % 60)
        }
    }

    private fun query(type: Int, begin: Long, end: Long, show: (List<HealthData>) -> Unit) {
        HiDataManager.queryData(HealthConfig.Builder(type, begin, end).build(), object : BaseCallback<List<HealthData>>() {
            // The result code is ignored, and show receives whatever list arrives.
            override fun callback(code: Int, t: List<HealthData>) = show(t)
        })
    }

    companion object {
        @JvmStatic
        fun showHealthReportDialog(context: Context) = HealthReportDialog(context).show()
    }
}
