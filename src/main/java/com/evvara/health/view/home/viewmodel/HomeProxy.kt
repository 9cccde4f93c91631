package com.evvara.health.view.home.viewmodel

import bg.RainbowActivity
import com.evvara.common.base.BaseCallback
import com.evvara.common.log.LogUtils
import com.evvara.common.utils.DateUtil
import com.evvara.commponent.module.data.HealthConfig
import com.evvara.commponent.module.data.HealthData
import com.evvara.commponent.module.data.HiDataManager
import com.evvara.commponent.module.data.SportConfig
import com.evvara.commponent.module.data.SportData
import org.json.JSONArray
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** Reads the home page's data from the local health and sport records. */
class HomeProxy {

    /** Today's step records (type 10000) of every source, with the user's health cloud records brought in first. */
    suspend fun loadStepData(): List<HealthData> {
        downloadOssData(10000)
        return query(HealthConfig.Builder(10000, DateUtil.getDayStartTime(), DateUtil.getDayEndTime()).build())
    }

    /**
     * The records a card shows: the latest workout as one record (card 0), last night's sleep (10005),
     * the last 7 days of valid activity (10010) and fatigue (10011), today's records of the rainbow (card 14),
     * otherwise the newest record.
     */
    suspend fun loadHealthData(cardType: Int, dataType: Int): List<HealthData> {
        if (cardType == 0) return lastSport()
        if (cardType == 14) return RainbowActivity.TYPES.flatMap { query(HealthConfig.Builder(it, DateUtil.getDayStartTime(), DateUtil.getDayEndTime()).build()) }
        if (dataType < 0) return emptyList()
        val now = System.currentTimeMillis() / 1000
        return when (dataType) {
            10005 -> query(HealthConfig.Builder(dataType, DateUtil.getDayStartTime() - 12 * 3600, now).build())
            10010, 10011 -> query(HealthConfig.Builder(dataType, DateUtil.getDayStartTime() - 6 * 86400, now).setIsDesc(true).build())
            else -> query(HealthConfig.Builder(dataType, 0, now).setIsDesc(true).setLimit(1).build())
        }
    }

    /** Brings the user's health cloud records of the type into the local store before it is read. */
    fun downloadOssData(dataType: Int) {
        if (dataType < 0) return
        runCatching { HiDataManager.downloadData(dataType) }.onFailure { LogUtils.e("HomeProxy", it) }
    }

    private suspend fun lastSport(): List<HealthData> {
        val list = suspendCoroutine { c ->
            HiDataManager.querySportData(SportConfig.Builder(listOf(256, 257, 258, 259), 0, Long.MAX_VALUE).build(),
                object : BaseCallback<List<SportData>>() {
                    override fun callback(code: Int, t: List<SportData>) = c.resume(t)
                })
        }
        val sport = list.lastOrNull() ?: return emptyList()
        val values = JSONObject().put("distance", sport.distance).put("time", sport.startTime)
            .put("type", sport.type).put("kcal", sport.kcal.toDouble())
        return listOf(HealthData(0, sport.startTime, sport.mac, 0f, values, JSONObject(), JSONArray()))
    }

    private suspend fun query(config: HealthConfig): List<HealthData> = suspendCoroutine { c ->
        HiDataManager.queryData(config, object : BaseCallback<List<HealthData>>() {
            override fun callback(code: Int, t: List<HealthData>) = c.resume(t)
        })
    }
}
