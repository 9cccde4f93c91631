/*
 * Stores health records in the per-user database and reads them back as HealthData, turning the
 * value maps and detail list into JSON text through the converters. Records from the watch and
 * from the cloud both go through save, differing only in the upload flag and conflict mode;
 * queryUnUploadData and setUploaded let an uploader fetch pending rows and mark them done.
 */
package com.evvara.module.data

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.core.content.contentValuesOf
import com.evvara.commponent.module.data.HealthConfig
import com.evvara.commponent.module.data.HealthData
import com.evvara.commponent.module.data.service.HealthDataService
import com.evvara.module.data.entity.convert.JsonArrConverter
import com.evvara.module.data.entity.convert.JsonObjConverter

/**
 * The health records store behind /data/health/api: table health, its JSON columns kept by the entity converters,
 * column upload 1 once a record is in the health cloud.
 */
class HealthDataServiceImpl : HealthDataService {
    private lateinit var context: Context
    private val obj = JsonObjConverter()
    private val arr = JsonArrConverter()

    override fun init(context: Context) {
        this.context = context
    }

    override fun saveData(list: List<HealthData>) = save(list, false)

    override fun saveCloudData(list: List<HealthData>) = save(list, true)

    /**
     * All rows go in one transaction, so a failure part way stores none of them.
     */
    private fun save(list: List<HealthData>, cloud: Boolean) {
        val db = DataDb.get(context)
        db.beginTransaction()
        try {
            for (d in list) {
                val row = contentValuesOf(
                    "type" to d.type, "time" to d.time, "mac" to d.mac, "value" to d.valueF,
                    "value_json" to obj.storeValue(d.values), "other" to obj.storeValue(d.other), "detail" to arr.storeValue(d.detail),
                    "upload" to if (cloud) 1 else 0
                )
                // On the same type, time and mac, a cloud record never overwrites the stored one,
                // while a local one replaces it and sets upload back to 0.
                db.insertWithOnConflict("health", null, row, if (cloud) SQLiteDatabase.CONFLICT_IGNORE else SQLiteDatabase.CONFLICT_REPLACE)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    override fun queryData(config: HealthConfig): List<HealthData> {
        var where = "type = ? AND time BETWEEN ? AND ?"
        val args = mutableListOf("${config.type}", "${config.startTime}", "${config.endTime}")
        // The mac filter applies only when a mac is given; BETWEEN includes both ends.
        if (!config.mac.isNullOrEmpty()) {
            where += " AND mac = ?"
            args += config.mac
        }
        val order = if (config.isDesc) "time DESC" else "time"
        // A limit of 0 or less means no limit.
        val limit = if (config.limit > 0) "${config.limit}" else null
        return read(DataDb.get(context).query("health", null, where, args.toTypedArray(), null, null, order, limit))
    }

    override fun queryUnUploadData(): List<HealthData> =
        read(DataDb.get(context).query("health", null, "upload = 0", null, null, null, "time", null))

    override fun setUploaded(list: List<HealthData>) {
        val db = DataDb.get(context)
        for (d in list) db.update("health", contentValuesOf("upload" to 1), "type = ? AND time = ? AND mac = ?", arrayOf("${d.type}", "${d.time}", d.mac))
    }

    /**
     * Reads columns by position in table order; upload (column 7) is not read, and use closes the
     * cursor.
     */
    private fun read(cursor: Cursor): List<HealthData> = cursor.use { c ->
        List(c.count) {
            c.moveToPosition(it)
            HealthData(
                c.getInt(0), c.getLong(1), c.getString(2), c.getFloat(3),
                obj.getValue(c.getString(4)), obj.getValue(c.getString(5)), arr.getValue(c.getString(6))
            )
        }
    }
}
