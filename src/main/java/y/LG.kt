/*
 * Wraps the fused location provider so that one callback receives high-accuracy updates, turns
 * each fix into an LJ with a reverse-geocoded address, and passes the LJ on. initLocation must run
 * first, because every other call reaches fusedLocationClient through safe calls and does nothing
 * while it is null. Updates arrive on the main looper. handLocationResult moves parsing, saving
 * under "key_location" and onLocationChange onto an IO coroutine, and it stops updates when the
 * builder asks for a single fix. getLastLocation uses the same parsing but reports through
 * onLastKnownLocation, passing null when there is no cached fix.
 */
package y

import android.annotation.SuppressLint
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Looper
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.Utils
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.evvara.common.log.LogUtils
import com.evvara.common.utils.SerializableUtil
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LG(locationBuilder:LK.Builder, listeners:HashSet<LI>) : LD(locationBuilder, listeners) {

    // 系统服务
    private var fusedLocationClient: FusedLocationProviderClient? = null


    /**
     * 定位回调
     */
    private val locationCallback = object : LocationCallback() {
        // Only the newest fix in the batch is used; a batch without one is ignored.
        override fun onLocationResult(locationResult: LocationResult) {
            val location = locationResult.lastLocation
            if (location != null) {
                handLocationResult(location)
            }
        }

        override fun onLocationAvailability(p0: LocationAvailability) {
            // Only the unavailable case is reported, with code 401 and the availability's string
            // form; regaining availability triggers nothing.
            if (!p0.isLocationAvailable){
                onLocationError(401,p0.toString())
            }
        }
    }

    /**
     * 初始化
     */
    override fun initLocation(context: Context) {
        // A repeat call keeps the existing client, so a callback already registered with it stays
        // attached.
        if (fusedLocationClient == null) {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
        }
    }

    /**
     * 处理定位变化逻辑
     */
    private fun handLocationResult(location: Location) {
        // The work leaves the main looper because parseLocation waits on the Geocoder; saving,
        // onLocationChange and the one-shot stop all run after the geocode returns.
        GlobalScope.launch(Dispatchers.IO) {
            LogUtils.i("LK", "handLocationResult==location:${location}")
            val locationBean = parseLocation(location)
            SerializableUtil.saveSerializable(Utils.getApp(), locationBean, "key_location")
            onLocationChange(locationBean)
            if (mBuilder.onceLocation) {
                stopLocationUpdates()
            }
        }
    }


    // ---------------------------------DO---------------------------------------------
    /**
     * 开启定位
     */
    override fun startLocation() {
        startLocationUpdates()
    }

    /**
     * 关闭定位
     */
    override fun stopLocation() {
        LogUtils.i("LK", "stopLocation")
        stopLocationUpdates()
    }

    override fun destroyLocation() {
        // The stop and the clearing of the client happen asynchronously, so the client may still
        // be set right after destroyLocation returns.
        GlobalScope.launch(Dispatchers.IO) {
            stopLocation()
            fusedLocationClient = null
        }
    }

    // 开启定位更新
    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        LogUtils.i("LK", "startLocationUpdates")
        // Any earlier request on this callback is cleared before a new one is registered with the
        // current interval.
        stopLocationUpdates()
        // Callbacks are delivered on the main looper, which is why handLocationResult switches to
        // IO.
        fusedLocationClient?.requestLocationUpdates(
            createLocationRequest(),
            locationCallback,
            Looper.getMainLooper()
        )
    }


    /**
     * 创建 LocationRequest
     */
    @SuppressLint("InvalidPeriodicLocationRequest")
    private fun createLocationRequest(): LocationRequest {
        var locationRequest = LocationRequest.create()
        locationRequest.interval = mBuilder.locationInterval // 定位频率
        // The fastest interval is half the set interval, e.g. 10000 ms gives 5000 ms; an odd
        // millisecond is dropped by integer division.
        locationRequest.fastestInterval = locationRequest.interval / 2
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY // 最高精度
        return locationRequest
    }

    /**
     * 关闭定位更新
     */
    fun stopLocationUpdates() {
        // 注销谷歌定位获取
        fusedLocationClient?.removeLocationUpdates(locationCallback)
    }

    // 获取最后一次定位
    @SuppressLint("MissingPermission")
    override fun getLastLocation() {
        GlobalScope.launch(Dispatchers.IO) {
            // Only success is handled, so a failed task never reaches onLastKnownLocation; on
            // success, location is null when nothing is cached.
            fusedLocationClient?.lastLocation?.addOnSuccessListener { location: Location? ->
                // The listener runs on the main thread; geocoding blocks, so parsing runs on IO.
                GlobalScope.launch(Dispatchers.IO) {
                    val locationBean = if (location != null) {
                        parseLocation(location)
                    } else {
                        null
                    }
                    onLastKnownLocation(locationBean)
                }
            }
        }
    }

    /**
     * 解析location 详见[LJ]
     */
    fun parseLocation(location: Location): LJ {
        // Only the first of at most one geocoder result is used; with none, the text fields become
        // empty strings, while a found Address may still give null for a field it lacks.
        val address = getAddress(location)
        var province: Address? = null
        if (address != null && address.isNotEmpty()) {
            province = address[0]
            LogUtils.i("LK", "address:${province}")
        }
        val lon = location.longitude // 经度
        val lat = location.latitude // 纬度
        val time = location.time // 定位时间
        val countryName = if (province != null) province.countryName else "" // 国家
        val countryCode = if (province != null) province.countryCode else ""
        // The province and city codes are always null on this path.
        val provinceCode: String? = null // 省份编码，Google没有编码
        val cityCode: String? = null // 城市编码，Google没有编码
        val prov = if (province != null) province.adminArea else "" // 省
        val city = if (province != null) province.locality else ""// 市
        val addressLine = if (province != null) province.getAddressLine(0) else "" //详细地址
        val accuracy = location.accuracy //定位的精确度
        val altitude = location.altitude //海拔
        val speed = location.speed //速度

        // The arguments are positional and must match LJ's order, with lat before lon and
        // countryCode before countryName.
        val locationBean = LJ(
            lat,
            lon,
            time,
            countryCode,
            countryName,
            provinceCode,
            prov,
            cityCode,
            city,
            addressLine,
            accuracy,
            altitude,
            speed,

            )

        LogUtils.i("LK", "parseLocation==locationBean:${locationBean}")
        return locationBean
    }


    /**
     * 获取地址
     */
    private fun getAddress(location: Location): List<Address>? {
        val latitude = location.latitude // 纬度
        val longitude = location.longitude // 经度
        var lagCode = LanguageUtils.getSystemLanguage().toString() //获取该国家的语言code
        var result: List<Address>? = null;
        try {
            // The default locale decides the language of the returned place names.
            val geocoder = Geocoder(Utils.getApp(), Locale.getDefault())
            // This call blocks; any exception, such as an IOException when the lookup service is
            // unreachable, leaves result null.
            result = geocoder.getFromLocation(latitude, longitude, 1)
            LogUtils.i("LK", "getAddress=获取地址信息：${result}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result;
    }
}
