/*
 * Lists one day's records of one health measure. initData reads the measure code, a day timestamp
 * in seconds and the mac string from the intent, then builds the adapter. loadData asks the view
 * model for that day's range. The observer on healthLiveData then filters or reduces the returned
 * list by code and hands it to the adapter. Launch through startHealthTotalDetailActivity, which
 * fills the three extras.
 */
package bh

import android.content.Context
import android.content.Intent
import com.evvara.common.base.BaseActivity
import com.evvara.common.utils.DateUtil
import com.evvara.commponent.module.data.HealthData
import com.evvara.commponent.module.health.StepHelp
import com.evvara.feature.health.adapter.HealthTotalDetailAdapter
import com.evvara.feature.health.viewmodel.HealthDataViewModel
import com.hh.hre.thh.databinding.ActivityHealthTotalDetailBinding

class DL : BaseActivity<HealthDataViewModel, ActivityHealthTotalDetailBinding>() {

    private var healthType = 10000
    private var adapter: HealthTotalDetailAdapter? = null
    /**
     * Seconds since the epoch; it is multiplied by 1000 wherever milliseconds are needed, as for
     * the title.
     */
    private var currentTime:Long = 0
    private var mac = ""

    override fun initData() {
        super.initData()
        healthType = this.intent.getIntExtra("type", 10000)
        currentTime = this.intent.getLongExtra("time", 0)
        // A missing mac extra becomes an empty string rather than null.
        mac = this.intent.getStringExtra("mac")?:""
        adapter = HealthTotalDetailAdapter(healthType)
    }

    override fun initViews() {
        super.initViews()
        mBinding.recyclerview.adapter = adapter
        mBinding.mTopBar.setCallBack {
            finish()
        }
        mBinding.mTopBar.setTitle(
            DateUtil.toString(
                currentTime * 1000,
                "MM/dd"
            )
        )
    }

    override fun loadData() {
        super.loadData()
        // Sleep data is requested for the following day
        mViewModel.requestHealthData(healthType,
            if (healthType == 10005) DateUtil.getDayStartTime(DateUtil.addDay(currentTime * 1000, 1) / 1000) else DateUtil.getDayStartTime(currentTime),
            if (healthType == 10005) DateUtil.getDayEndTime(DateUtil.addDay(currentTime * 1000, 1) / 1000) else DateUtil.getDayEndTime(currentTime),
            mac, 1, healthType != 10005, false)
    }

    override fun addObserve() {
        super.addObserve()
        mViewModel.healthLiveData.observe(this) {
            // An empty result leaves the adapter's current list in place.
            if (it.second.isNotEmpty()) {
                when (healthType) {
                    20013 -> {
                        // Records are made unique by time and finish flag together, and then only
                        // those whose flag is 1 are kept. Two identical finished records at one
                        // time therefore show once.
                        var list =
                            it.second.distinctBy { listOf(it.time, it.getValue("value_is_activity_finish")) }
                                .filter { it.getValue("value_is_activity_finish") == 1 }
                        adapter?.setList(list)
                    }

                    10000 -> {
                        var list = ArrayList<HealthData>()
                        val map: Map<Int?, List<HealthData>> = StepHelp.hours(it.second).groupBy {
                            DateUtil.getHour(it.time)
                        }
                        // Keep the record with the most steps of each hour
                        for (item in map) {
                            var max: HealthData? = item.value.maxByOrNull {
                                it.getValue("value_step_shallow")
                            } ?: continue
                            // Hours whose best record has zero steps are dropped. For example, an
                            // hour with 120 and 340 keeps 340, an hour with only 0 disappears, and
                            // the kept rows are shown newest first.
                            if (max!!.getValue("value_step_shallow") > 0) {
                                list.add(max)
                            }
                        }
                        adapter?.setList(list.sortedByDescending { it.time })
                    }

                    else -> {
                        // Other codes are shown unchanged, in the order the view model returned
                        // them.
                        adapter?.setList(it.second)
                    }
                }
            }
        }
    }

    companion object {
        fun startHealthTotalDetailActivity(
            context: Context,
            healthType: Int,
            timeStamp: Long,
            mac: String
        ) {
            val intent = Intent(context, DL::class.java)
            intent.putExtra("type", healthType)
            intent.putExtra("time", timeStamp)
            intent.putExtra("mac", mac)
            context.startActivity(intent)
        }


    }
}
