/*
 * Opens the SQLite file of the current user and creates the health and sport tables on first use;
 * the services call get for each operation, so a change of HiDataManager.dbUid switches files on
 * the next call.
 */
package com.evvara.module.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.evvara.commponent.module.data.HiDataManager

/** The data providers' SQLite database, one file per user (HiDataManager.dbUid). */
class DataDb private constructor(context: Context, name: String) : SQLiteOpenHelper(context, name, null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // The primary keys (type, time, mac) and (mac, type, start_time) are what the services'
        // conflict modes replace or ignore on.
        db.execSQL("CREATE TABLE health(type INTEGER, time INTEGER, mac TEXT, value REAL, value_json TEXT, other TEXT, detail TEXT, upload INTEGER, PRIMARY KEY(type, time, mac))")
        db.execSQL("CREATE TABLE sport(mac TEXT, type INTEGER, start_time INTEGER, sync_state INTEGER, data TEXT, PRIMARY KEY(mac, type, start_time))")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    companion object {
        private var current: DataDb? = null

        /** The current user's database; another user's is closed first. */
        @Synchronized
        fun get(context: Context): SQLiteDatabase {
            val name = "hi_data_${HiDataManager.dbUid}.db"
            if (current?.databaseName != name) {
                current?.close()
                // The application context keeps the helper from holding on to a screen.
                current = DataDb(context.applicationContext, name)
            }
            return current!!.writableDatabase
        }
    }
}
