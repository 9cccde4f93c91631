package com.evvara.commponent.module.device.qibla

import com.blankj.utilcode.util.SPStaticUtils

/** Stored religion data: each sura's recitation length and the prayer-time settings. */
object ReligionCacheHelper {
    /** Recitation length in ms of sura id, -1 until its first play stored it. */
    @JvmStatic
    fun getKoranPlayDuration(id: Int) = SPStaticUtils.getInt("koran_duration_$id", -1)

    @JvmStatic
    fun saveKoranPlayDuration(id: Int, duration: Int) = SPStaticUtils.put("koran_duration_$id", duration)

    /** Calculation method index of KoranHelper.prayTimes, Muslim World League by default. */
    var method: Int
        get() = SPStaticUtils.getInt("religion_method", 0)
        set(v) = SPStaticUtils.put("religion_method", v)

    var hanafi: Boolean
        get() = SPStaticUtils.getBoolean("religion_hanafi", false)
        set(v) = SPStaticUtils.put("religion_hanafi", v)
}
