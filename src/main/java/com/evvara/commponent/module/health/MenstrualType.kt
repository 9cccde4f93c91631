package com.evvara.commponent.module.health

/**
 * 女性测量类型
 */
data class MenstrualType(
    val type: Int,//类型
    val diffDay: Int,//距离下次时间
    val time: Long//下次开始时间
) {
    companion object {
        //经期中
        const val TYPE_MENSTRUAL =  1
        //易孕期
        const val TYPE_PREGNANT  =  2
        //安全期
        const val TYPE_SECURITY    =  3
    }
}
