/*
 * Checks heart-rate readings against an upper and a lower limit and reports values outside them to
 * the server, at most once per half hour for each user and direction. initWarningListener should
 * run first: it sets the limits from the rules and stores the rules that
 * checkLastWarningDataWarning scans. Both check paths stop when no warning model is stored, or
 * when the feature is off and no free or bought uses remain. A successful send marks the reading
 * so that later checks skip it.
 */
package com.evvara.commponent.module.health

import com.evvara.common.PreferencesUtils
import com.evvara.common.base.BaseApplication
import com.evvara.common.base.BaseCallback
import com.evvara.common.log.LogUtils
import com.evvara.common.network.BaseObserver
import com.evvara.common.network.entity.healthwarning.WarningRuleBean
import com.evvara.common.storage.HealthWarningDao
import com.evvara.common.storage.UserDao
import com.evvara.common.utils.DateUtil
import com.evvara.common.utils.TimeUtils
import com.evvara.common.work.FamilyWarningNet
import com.evvara.commponent.module.data.HealthConfig
import com.evvara.commponent.module.data.HealthData
import com.evvara.commponent.module.data.HiDataManager

/**
 * 异常预警实时监听者
 *
 */
object HealthWarningListener {
    /**
     * Defaults used until a ruleType 1 rule arrives. Limits are strict: with 150, a reading of 150
     * is normal and 151 is high.
     */
    private var maxWarningValue = 150f
    private var minWarningValue = 50f
    private const val TAG = "HealthWarningListener"
    /**
     * Empty until initWarningListener runs, and while it is empty checkLastWarningDataWarning
     * queries nothing.
     */
    private var ruleBeans = ArrayList<WarningRuleBean>()

    /**
     *
     * 根据预警规则初始化心率预警上下限
     */

    fun initWarningListener(ruleBeans: List<WarningRuleBean>) {
        // If several rules have ruleType 1, the last one wins; with none, the earlier limits stay.
        for (bean in ruleBeans) {
            if (bean.ruleType == 1) {
                maxWarningValue = bean.maxWarnVal
                minWarningValue = bean.minWarnVal
            }
        }
        // The argument must be an ArrayList at runtime. The cast keeps the caller's list itself,
        // not a copy.
        this.ruleBeans = ruleBeans as ArrayList<WarningRuleBean>
    }

    // 传递数据进来开始检查是否异常
    fun checkWarningListener(healthData: HealthData) {
        val healthWarningModel = HealthWarningDao.getHealthWarningModel() ?: return
        // 未开启 且购买次数和免费次数都已用完则不继续
        if (healthWarningModel.state != 1
            && healthWarningModel.leftBuyTimes <= 0
            && healthWarningModel.leftFreeTimes <= 0
        ) {
            return
        }
        // 如果已经检测过的直接不再检测了
        val isSend = healthData.getOtherValue("other_value_send_warning")
        // Only a flag of exactly 0 goes on; the success callback in sendWarning stores 1.
        if (isSend == 0) {
            // 检查心率
            checkHeart(healthData)
        }
    }

    private fun checkHeart(healthData: HealthData) {
        // Example with limits 150 and 50: 160 is sent as HIGH_TYPE and 45 as LOW_TYPE, while 150
        // and 50 are only logged as normal.
        val value = healthData.getValue()
        LogUtils.i(
            TAG,
            "检查心率数据:心率为$value"
        )
        if (value.toFloat() > maxWarningValue) {
            sendWarning(value, HIGH_TYPE, healthData)
        } else if (value.toFloat() < minWarningValue) {
            sendWarning(value, LOW_TYPE, healthData)
        } else {
            LogUtils.i(
                TAG,
                "此数据正常，值：" + value + ",时间：" + healthData.getTime()
            )
        }
    }

    /**
     * The last send time is stored under uid + warningType + "warningTime", so high and low
     * warnings each have their own half-hour window per user.
     */
    private fun sendWarning(warningValue: Int, warningType: Int, healthData: HealthData) {
        val currentTime = System.currentTimeMillis() //当前时间
        //上次预警时间
        val uid = UserDao.getUid()
        val preTime = PreferencesUtils.getLong(
            BaseApplication.getContext(),
            uid + warningType + lastWarningTime
        )
        //两次预警间隔时间>半小时
        if (preTime + 30 * 60 * 1000 < currentTime) {
            // The new time is saved before the request, so readings that arrive while it is in
            // flight fall inside the window. Example: a send 20 minutes after the stored time is
            // only logged, while one 31 minutes after it goes out, since 30*60*1000 is 1,800,000
            // ms.
            PreferencesUtils.putLong(
                BaseApplication.getContext(),
                uid + warningType + lastWarningTime,
                currentTime
            )
            FamilyWarningNet.sendWarningData(
                HEART_WARNING_TYPE, warningType,
                healthData.getTime(),
                warningValue,
                object : BaseObserver<String>() {
                    override fun onSuccess(data: String) {
                        super.onSuccess(data)
                        healthData.setOtherValue(
                            "other_value_send_warning",
                            1
                        )
                        HiDataManager.saveData(healthData)
                        // The model is read again here. Free uses are spent before bought ones:
                        // free 1 and bought 3 becomes 0 and 3, and the next success gives 0 and 2.
                        // A model with both at zero is saved unchanged.
                        val healthWarningModel =
                            HealthWarningDao.getHealthWarningModel() ?: return
                        if (healthWarningModel.leftFreeTimes > 0) {
                            healthWarningModel.leftFreeTimes--
                        } else if (healthWarningModel.leftBuyTimes > 0) {
                            healthWarningModel.leftBuyTimes--
                        }
                        LogUtils.i(
                            TAG, "发送警告成功，异常时间为" + TimeUtils.toTimeString(
                                healthData.getTime()
                            ) + " ,发送时间为" + TimeUtils.toTimeString(
                                currentTime
                            )
                        )
                        HealthWarningDao.editHealthWarning(healthWarningModel)
                    }

                    override fun onFail(code: Int, msg: String) {
                        super.onFail(code, msg)
                        // Putting preTime back reopens the window, so the next abnormal reading
                        // can retry at once.
                        PreferencesUtils.putLong(
                            BaseApplication.getContext(),
                            uid + warningType + lastWarningTime,
                            preTime
                        )
                        LogUtils.w(TAG, "发送警告失败")
                    }
                })
        } else {
            LogUtils.i(
                TAG, "发送警告失败：" +
                        "当前时间" + TimeUtils.toTimeString(currentTime) +
                        "上次警告时间" + TimeUtils.toTimeString(
                    PreferencesUtils.getLong(
                        BaseApplication.getContext(),
                        UserDao.getUid() + warningType + lastWarningTime
                    )
                ) +
                        "半个小时以内已经发送过消息"
            )
        }
    }

    // 检查是否有历史未发送成功的
    fun checkLastWarningDataWarning(){
        // 先获取用户的该项的配置，看是否已经开启
        val healthWarningModel = HealthWarningDao.getHealthWarningModel() ?: return
        for (bean: WarningRuleBean in ruleBeans) {
            // ruleType 1 queries type 10001; every other rule type queries type 0.
            val healthType = if(bean.ruleType == 1) 10001 else 0
            if (healthWarningModel.state == 1
                || healthWarningModel.leftBuyTimes > 0
                || healthWarningModel.leftFreeTimes > 0) {
                // 近7天检测
                val startTime = DateUtil.addDay(System.currentTimeMillis(), -7)
                // The range runs from the start of the day seven days back to the end of today,
                // newest first. startTime is passed divided by 1000.
                val config = HealthConfig.Builder(
                    healthType,
                    DateUtil.getDayStartTime(startTime / 1000),
                    DateUtil.getDayEndTime()
                ).setStatistics(false).setIsDesc(true).build()
                HiDataManager.queryData(config, object: BaseCallback<List<HealthData>>(){
                    override fun callback(code: Int, list: List<HealthData>) {
                        if (list.isNotEmpty()) {
                            for (item : HealthData in list) {
                                // Because the list is newest first, only the newest unsent
                                // abnormal reading of each query reaches checkHeart, and its
                                // half-hour window can still hold the send back.
                                if (item.getValue().toFloat() < minWarningValue
                                    || item.getValue().toFloat() > maxWarningValue) {
                                    // 如果已经检测过的直接不再检测了
                                    val isSend = item.getOtherValue("other_value_send_warning")
                                    if (isSend == 0) {
                                        checkHeart(item)
                                        break
                                    }
                                }
                            }
                        }
                    }
                })
            }
        }
    }
}
