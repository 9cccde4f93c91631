package ba

import com.evvara.common.log.LogUtils
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.sport.PostSportModel
import com.evvara.common.storage.UserDao
import com.evvara.commponent.module.data.HiDataManager
import com.evvara.commponent.module.data.SportData
import com.evvara.commponent.module.sport.LocationEntity
import com.evvara.commponent.module.sport.SportAltitudeEntity
import com.evvara.commponent.module.sport.SportHeartEntity
import com.evvara.commponent.module.sport.SportOtherEntity
import io.reactivex.schedulers.Schedulers
import kotlin.math.*

/** Works out the phone workout's figures from the tracking service's 1 s ticks, fixes, steps and heart rates. */
object SportDataProcessor {
    val track = ArrayList<LocationEntity>()
    /** Seconds of workout at each whole kilometre. */
    val kmTimes = ArrayList<Int>()
    private val hearts = ArrayList<SportHeartEntity>()
    private var last: LocationEntity? = null

    /** Starts the figures afresh for a new or resumed record. */
    fun dealTemporaryData(data: SportData) {
        track.clear(); kmTimes.clear(); hearts.clear(); last = null
    }

    /** Stores the record as unfinished, so it can be resumed. */
    fun saveTemporaryData(data: SportData) {
        data.syncState = data.syncState or SportData.STATE_TEMPORARY
        HiDataManager.replaceSportData(data)
    }

    /** One running second: duration, steps, distance from a new fix of 30 m accuracy or better, and kcal. */
    fun dealLocationEntity(entity: LocationEntity?, data: SportData, step: Int) {
        data.duration++
        data.step = step
        val before = data.distance
        if (entity != null && entity !== last && entity.accuracy <= 30f) {
            last?.let { data.distance += distance(it, entity).toInt() }
            track.add(entity)
            last = entity
        }
        repeat(data.distance / 1000 - before / 1000) { kmTimes.add(data.duration) }
        data.kcal = UserDao.getWeight() * data.distance / 1000f * 1.036f
        if (data.duration % 60 == 0) saveTemporaryData(data)
    }

    /** The fix before a pause does not join the one after it. */
    fun dealPauseLocation(data: SportData) {
        last = null
    }

    fun dealPauseOperation(data: SportData) = saveTemporaryData(data)

    fun dealContinueOperation(data: SportData) = saveTemporaryData(data)

    fun dealSportHeart(heart: Int, data: SportData) {
        if (heart <= 0) return
        hearts.add(SportHeartEntity(System.currentTimeMillis() / 1000, heart))
        data.avgHeart = hearts.sumOf { it.heart } / hearts.size
    }

    /** Marks the record finished (no longer resumable). */
    fun finishSportOperation(data: SportData) {
        data.syncState = data.syncState and SportData.STATE_TEMPORARY.inv()
    }

    /** Closes the last, partial kilometre. */
    fun dealKmPaceLocation(data: SportData) {
        if (data.distance % 1000 > 0) kmTimes.add(data.duration)
    }

    fun finishSportData(data: SportData, entity: LocationEntity?, step: Int) {
        if (entity != null && entity !== last) dealLocationEntity(entity, data, step).also { data.duration-- }
        data.step = step
    }

    /** Posts a finished phone workout (movement/auth/integration) and marks it uploaded. */
    fun upload(data: SportData) {
        val alts = track.map { SportAltitudeEntity(it.time, it.altitude) }
        val other = SportOtherEntity(data.avgHeart, hearts.maxOfOrNull { it.heart } ?: 0,
            alts.minOfOrNull { it.altitude } ?: 0f, alts.maxOfOrNull { it.altitude } ?: 0f)
        val body = PostSportModel(data.startTime, data.duration, data.distance, data.step, data.kcal,
            ArrayList(track), ArrayList(kmTimes), other, ArrayList(hearts), alts)
        RetrofitManager.instance.apiWake().uploadSportData(data.type, System.currentTimeMillis(), body)
            .subscribeOn(Schedulers.io()).subscribe({
                if (it.isSuccess) {
                    data.syncState = data.syncState or SportData.STATE_UPLOADED
                    HiDataManager.replaceSportData(data)
                }
            }, { LogUtils.e("LO", it) })
    }

    /** Great-circle distance in metres. */
    fun distance(a: LocationEntity, b: LocationEntity): Double {
        val dLat = Math.toRadians(b.lat - a.lat)
        val dLon = Math.toRadians(b.lon - a.lon)
        val h = sin(dLat / 2).pow(2) + cos(Math.toRadians(a.lat)) * cos(Math.toRadians(b.lat)) * sin(dLon / 2).pow(2)
        return 2 * 6371000 * asin(sqrt(h))
    }
}
