package com.evvara.feature.health.bean

import com.evvara.commonui.chart.data.SleepData
import java.io.Serializable

/** One night's sleep report handed from the sleep day page to the share screen (bk.DR). */
class SleepShareChartModel : Serializable {
    var avatar: String? = null
    var nickName: String? = null
    var timeStamp = 0L
    var score = 0
    var shortWrite = ""
    var longWrite = ""
    var percentDesc = ""
    var deepSleepDesc = ""
    var shallowSleepDesc = ""
    var awakeSleepDesc = ""
    var totalSleepDuration = 0
    var deepPercent = 0
    var shallowPercent = 0
    var awakePercent = 0
    var sleepData: SleepData? = null
}
