package com.evvara.commponent.module.device.qibla

import android.content.Context
import com.evvara.common.network.entity.qibla.KoranBean
import com.evvara.health.R
import java.util.Calendar
import kotlin.math.*

/** Koran index and page size, and the prayer-time and qibla rules of the religion screens. */
object KoranHelper {
    private const val KAABA_LAT = 21.4225
    private const val KAABA_LON = 39.8262

    /** Fajr and isha twilight angles per method (MWL, ISNA, Egypt, Makkah, Karachi); a negative isha is minutes after maghrib. */
    private val METHODS = arrayOf(doubleArrayOf(18.0, 17.0), doubleArrayOf(15.0, 15.0), doubleArrayOf(19.5, 17.5),
        doubleArrayOf(18.5, -90.0), doubleArrayOf(18.0, 18.0))

    @JvmStatic
    fun getAppSizeNum() = 20

    @JvmStatic
    fun getKoranSuraConfig(context: Context): List<KoranBean> =
        context.resources.getStringArray(R.array.religion_sura_names).mapIndexed { i, s -> KoranBean(i + 1, s) }

    /**
     * Fajr, sunrise, dhuhr, asr, maghrib and isha of day at (lat, lon) in minutes after local midnight (day's time
     * zone), or -1 where the sun never reaches the angle. Hanafi asr waits for a shadow twice the object's length.
     */
    @JvmStatic
    fun prayTimes(lat: Double, lon: Double, day: Calendar, method: Int, hanafi: Boolean): IntArray {
        val y = day.get(Calendar.YEAR)
        val m = day.get(Calendar.MONTH) + 1
        val tz = day.timeZone.getOffset(day.timeInMillis) / 3600000.0
        val jd = julian(if (m > 2) y else y - 1, if (m > 2) m else m + 12, day.get(Calendar.DAY_OF_MONTH)) - lon / 360
        fun sun(t: Double): DoubleArray {
            val d = jd + t - 2451545.0
            val g = rad(357.529 + 0.98560028 * d)
            val q = 280.459 + 0.98564736 * d
            val l = rad(q + 1.915 * sin(g) + 0.020 * sin(2 * g))
            val e = rad(23.439 - 0.00000036 * d)
            val ra = deg(atan2(cos(e) * sin(l), cos(l))) / 15
            return doubleArrayOf(asin(sin(e) * sin(l)), fix(q / 15 - fix(ra, 24.0) + 12, 24.0) - 12)
        }
        fun noon(t: Double) = fix(12 - sun(t / 24)[1], 24.0)
        fun angle(a: Double, t: Double, before: Boolean): Double {
            val dec = sun(t / 24)[0]
            val h = deg(acos((-sin(rad(a)) - sin(dec) * sin(rad(lat))) / (cos(dec) * cos(rad(lat))))) / 15
            return noon(t) + if (before) -h else h
        }
        val dec = sun(13.0 / 24)[0]
        val asrAngle = -deg(atan(1 / ((if (hanafi) 2 else 1) + tan(abs(rad(lat) - dec)))))
        val (fajrA, ishaA) = METHODS[method]
        val maghrib = angle(0.833, 18.0, false)
        val t = doubleArrayOf(angle(fajrA, 5.0, true), angle(0.833, 6.0, true), noon(12.0), angle(asrAngle, 13.0, false),
            maghrib, if (ishaA < 0) maghrib - ishaA / 60 else angle(ishaA, 18.0, false))
        return IntArray(6) { if (t[it].isNaN()) -1 else (fix(t[it] + tz - lon / 15, 24.0) * 60).roundToInt() % 1440 }
    }

    /** Bearing from north (degrees, clockwise) and distance (km) from (lat, lon) to the Kaaba. */
    @JvmStatic
    fun qibla(lat: Double, lon: Double): DoubleArray {
        val p1 = rad(lat)
        val p2 = rad(KAABA_LAT)
        val dl = rad(KAABA_LON - lon)
        val bearing = fix(deg(atan2(sin(dl), cos(p1) * tan(p2) - sin(p1) * cos(dl))), 360.0)
        val a = sin((p2 - p1) / 2).pow(2) + cos(p1) * cos(p2) * sin(dl / 2).pow(2)
        return doubleArrayOf(bearing, 2 * 6371.0 * asin(sqrt(a)))
    }

    private fun julian(y: Int, m: Int, d: Int): Double {
        val a = y / 100
        return floor(365.25 * (y + 4716)) + floor(30.6001 * (m + 1)) + d + 2 - a + a / 4 - 1524.5
    }

    private fun fix(v: Double, range: Double) = (v % range + range) % range
    private fun rad(d: Double) = Math.toRadians(d)
    private fun deg(r: Double) = Math.toDegrees(r)
}
