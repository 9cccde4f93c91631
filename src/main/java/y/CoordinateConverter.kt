package y

import com.evvara.common.utils.LocationConverterUtils

/** Converts coordinates between WGS-84 (GPS) and GCJ-02 (China maps); arrays are [lon, lat]. */
object CoordinateConverter {
    fun wgs84ToGcj02(lon: Double, lat: Double): DoubleArray {
        val p = LocationConverterUtils.wgs84ToGcj02(LocationConverterUtils.LatLng(lat, lon))
        return doubleArrayOf(p.longitude, p.latitude)
    }

    /** Takes off the offset that GCJ-02 adds at this point (within a few metres). */
    fun gcj02ToWGS84(lon: Double, lat: Double): DoubleArray {
        val g = wgs84ToGcj02(lon, lat)
        return doubleArrayOf(lon * 2 - g[0], lat * 2 - g[1])
    }
}
