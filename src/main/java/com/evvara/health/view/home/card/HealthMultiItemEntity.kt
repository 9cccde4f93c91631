/*
 * Wraps a list of health readings with two integer codes so a multi-type list adapter can choose a
 * card layout. itemType simply returns type, which holds one of the companion layout constants,
 * while dataType travels alongside unchanged.
 */
package com.evvara.health.view.home.card

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evvara.commponent.module.data.HealthData
import java.io.Serializable

class HealthMultiItemEntity(var dataType: Int, var type: Int, var entity: List<HealthData> = ArrayList()) : Serializable, MultiItemEntity {

    override val itemType: Int
        get() = type

    override fun toString(): String {
        // Prints only the number of readings, not the readings themselves.
        return "HealthMultiItemEntity(entity=${entity.size}, dataType=$dataType, type=$type, itemType=$itemType)"
    }


    companion object {
        const val EDIT_LAYOUT = -1
        const val NORMAL_LAYOUT = 0
        const val NONE_LAYOUT = 1
        const val SPORT_NONE_ME_TA = 2
        const val SLEEP_LAYOUT = 3
        const val VALID_LAYOUT = 4
        const val TEMPERATURE_LAYOUT = 5
        const val BLOOD_SUGAR_LAYOUT = 6
        const val COLUMNAR_LAYOUT = 7
        const val MENSTRUAL_LAYOUT = 8
        const val SPORT_ME_TA_LAYOUT = 9
        const val ANNUAL_REPORT = 10
        const val ACTIVE_RAINBOW = 11
    }


}
