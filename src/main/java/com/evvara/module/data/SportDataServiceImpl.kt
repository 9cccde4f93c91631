/*
 * Keeps one row per sport session in the per-user database, with key and sync columns for
 * filtering and the whole SportData as JSON in data, which is all that query reads back. replace
 * chooses whether a save overwrites a session with the same mac, type and start time.
 */
package com.evvara.module.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.core.content.contentValuesOf
import com.evvara.commponent.module.data.SportConfig
import com.evvara.commponent.module.data.SportData
import com.evvara.commponent.module.data.service.SportDataService
import com.google.gson.Gson

/** The sport sessions store behind /data/sport/api: table sport, each session kept whole as JSON. */
class SportDataServiceImpl : SportDataService {
    private lateinit var context: Context
    private val gson = Gson()

    override fun init(context: Context) {
        this.context = context
    }

    override fun saveSportData(data: SportData, replace: Boolean) {
        val row = contentValuesOf(
            "mac" to data.mac, "type" to data.type, "start_time" to data.startTime,
            "sync_state" to data.syncState, "data" to gson.toJson(data)
        )
        DataDb.get(context).insertWithOnConflict(
            "sport", null, row, if (replace) SQLiteDatabase.CONFLICT_REPLACE else SQLiteDatabase.CONFLICT_IGNORE
        )
    }

    override fun deleteSportData(list: List<SportData>) {
        for (d in list) {
            // One delete per session, matched on the full primary key.
            DataDb.get(context).delete("sport", "mac = ? AND type = ? AND start_time = ?", arrayOf(d.mac, "${d.type}", "${d.startTime}"))
        }
    }

    override fun querySportData(config: SportConfig) =
        query("type IN (${config.types.joinToString()}) AND start_time BETWEEN ? AND ?", "${config.startTime}", "${config.endTime}")

    override fun queryUncompletedData() = query("sync_state & ${SportData.STATE_TEMPORARY} != 0")

    /**
     * Leaves out sessions with mac 'Phone' and any with the temporary or the uploaded bit set.
     */
    override fun queryUnUploadData() =
        query("mac != 'Phone' AND sync_state & ${SportData.STATE_TEMPORARY or SportData.STATE_UPLOADED} = 0")

    /**
     * Results come in start_time order, oldest first.
     */
    private fun query(where: String, vararg args: String): List<SportData> =
        DataDb.get(context).query("sport", arrayOf("data"), where, args, null, null, "start_time").use { c ->
            List(c.count) {
                c.moveToPosition(it)
                gson.fromJson(c.getString(0), SportData::class.java)
            }
        }
}
