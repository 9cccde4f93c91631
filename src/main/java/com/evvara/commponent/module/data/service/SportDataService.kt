package com.evvara.commponent.module.data.service

import com.alibaba.android.arouter.facade.template.IProvider
import com.evvara.commponent.module.data.SportConfig
import com.evvara.commponent.module.data.SportData

/** The sport sessions store (ARouter provider /data/sport/api); HiDataManager calls it off the main thread. */
interface SportDataService : IProvider {
    /** A session is known by its source, type and start time; a known one is kept unless replace. */
    fun saveSportData(data: SportData, replace: Boolean)

    fun deleteSportData(list: List<SportData>)

    fun querySportData(config: SportConfig): List<SportData>

    /** Sessions flagged SportData.STATE_TEMPORARY. */
    fun queryUncompletedData(): List<SportData>

    /** Finished watch sessions not yet uploaded. */
    fun queryUnUploadData(): List<SportData>
}
