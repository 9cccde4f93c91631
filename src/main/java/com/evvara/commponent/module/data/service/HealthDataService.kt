package com.evvara.commponent.module.data.service

import com.alibaba.android.arouter.facade.template.IProvider
import com.evvara.commponent.module.data.HealthConfig
import com.evvara.commponent.module.data.HealthData

/** The health records store (ARouter provider /data/health/api); HiDataManager calls it off the main thread. */
interface HealthDataService : IProvider {
    /** A record of the same type, time and source is replaced. */
    fun saveData(list: List<HealthData>)

    fun queryData(config: HealthConfig): List<HealthData>

    /** Records from the health cloud: a record already held is kept; they count as uploaded. */
    fun saveCloudData(list: List<HealthData>)

    /** The records not yet uploaded to the health cloud. */
    fun queryUnUploadData(): List<HealthData>

    fun setUploaded(list: List<HealthData>)
}
