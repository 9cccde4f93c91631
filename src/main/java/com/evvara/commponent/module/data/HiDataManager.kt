package com.evvara.commponent.module.data

import android.os.Handler
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.evvara.common.HealthChangeManager
import com.evvara.common.base.BaseCallback
import com.evvara.common.log.LogUtils
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.sport.HttpSportModel
import com.evvara.common.network.oss.OssService
import com.evvara.common.storage.UserDao
import com.evvara.commponent.module.data.service.HealthDataService
import com.evvara.commponent.module.data.service.SportDataService
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import java.util.concurrent.Executors

/**
 * The app's local health and sport data (the /data providers): reads and writes run in order on one
 * background thread (the health cloud's requests on a second one), answers and change notices come on the main thread.
 */
object HiDataManager {
    private const val TAG = "HiDataManager"
    private val io = Executors.newSingleThreadExecutor()
    private val cloud = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())
    private val gson = Gson()
    private val health: HealthDataService by lazy { ARouter.getInstance().navigation(HealthDataService::class.java) }
    private val sport: SportDataService by lazy { ARouter.getInstance().navigation(SportDataService::class.java) }
    private var userId: String? = null

    /** The user whose data is used: the stored (signed-in) user, else the one last set at login. */
    val uid: String get() = UserDao.getUid().ifEmpty { userId.orEmpty() }

    /** The user of the database thread's current job: the one who was signed in when it was queued (DataDb). */
    @Volatile
    var dbUid = ""
        private set

    fun setUid(uid: Int) {
        userId = uid.toString()
    }

    fun saveData(data: HealthData) = saveData(listOf(data))

    fun saveData(data: Array<HealthData>) = saveData(data.asList())

    /** Stores the records, then tells HealthChangeManager each type that changed. */
    fun saveData(list: List<HealthData>) = onDb {
        health.saveData(list)
        list.map { it.type }.distinct().forEach { main.post { HealthChangeManager.getInstance().sendDataChange(it) } }
    }

    fun queryData(config: HealthConfig, cb: BaseCallback<List<HealthData>>) = onDb { answer(cb, health.queryData(config)) }

    /** Stores a session unless it is already stored. */
    fun saveSportData(data: SportData) = onDb { sport.saveSportData(data, false) }

    fun replaceSportData(data: SportData) = onDb { sport.saveSportData(data, true) }

    fun deleteSportData(list: List<SportData>) = onDb { sport.deleteSportData(list) }

    fun querySportData(config: SportConfig, cb: BaseCallback<List<SportData>>) = onDb { answer(cb, sport.querySportData(config)) }

    /** The sessions left unfinished (SportData.STATE_TEMPORARY). */
    fun requestUncompletedData(cb: BaseCallback<List<SportData>>) = onDb { answer(cb, sport.queryUncompletedData()) }

    /** Posts the watch sessions not yet uploaded (movement/auth/batchBraceletDatas) and marks them uploaded. */
    fun execUploadDeviceSportData() = onDb {
        val list = sport.queryUnUploadData()
        if (list.isEmpty()) return@onDb
        val body = list.map { gson.fromJson(gson.toJsonTree(it), HttpSportModel::class.java) }
        CoroutineScope(Dispatchers.IO).launch {
            val done = runCatching {
                RetrofitManager.instance.apiWake().uploadDeviceSportData(System.currentTimeMillis().toString(), body).isSuccess
            }
            if (done.getOrDefault(false)) list.forEach {
                it.syncState = it.syncState or SportData.STATE_UPLOADED
                replaceSportData(it)
            }
        }
    }

    /**
     * Adds the health records not yet uploaded to the user's health cloud (OssService, one object per data type),
     * each in place of the one held for its time and watch, then marks them uploaded; runs on its own thread, one
     * upload after the other. mac: the watch just synced.
     */
    fun startUpload(mac: String?) {
        val user = uid
        cloud.execute { upload(mac, user) }
    }

    private fun upload(mac: String?, user: String) {
        LogUtils.i(TAG, "startUpload $mac")
        runCatching {
            io.submit<List<HealthData>> { dbUid = user; health.queryUnUploadData() }.get().groupBy { it.type }.forEach { (type, list) ->
                val all = JSONArray(OssService.get(cloudKey(type, user)) ?: "[]")
                val held = List(all.length()) { all.getJSONObject(it) }
                    .filter { o -> list.none { it.time == o.optLong("time") && it.mac == o.optString("mac") } }
                OssService.put(cloudKey(type, user), JSONArray(held + list.map { it.toJson() }).toString().toByteArray())
                onDb(user) { health.setUploaded(list) }
            }
        }.onFailure { LogUtils.e(TAG, it) }
    }

    /** Adds the user's health cloud records of the type to the local store, keeping the records already held. */
    fun downloadData(type: Int) {
        val array = JSONArray(OssService.get(cloudKey(type)) ?: return)
        val list = List(array.length()) { HealthData.fromJson(array.getJSONObject(it)) }
        onDb { health.saveCloudData(list) }
    }

    private fun cloudKey(type: Int, user: String = uid) = "health/$user/$type.json"

    private fun <T> answer(cb: BaseCallback<T>, t: T) = main.post { cb.callback(0, t) }

    private fun onDb(user: String = uid, block: () -> Unit) = io.execute {
        dbUid = user
        runCatching(block).onFailure { LogUtils.e(TAG, it) }
    }
}
