/*
 * Location provider on the AMap client: initLocation builds the client once and sends each fix to
 * handLocationResult. On an IO coroutine, a successful fix is converted to WGS84, saved under
 * "key_location", passed to listeners, and the client is stopped if once-mode is set.
 * startLocation rebuilds the options from mBuilder, then stops and restarts the client.
 * locationOption is one shared object that getLocationOption and stopLocation change, and
 * handLocationResult reads it.
 */
package y

import android.content.Context
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.blankj.utilcode.util.Utils
import com.evvara.common.log.LogUtils
import com.evvara.common.utils.SerializableUtil
import java.util.HashSet
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 *    高德地图 定位实现类
 */
class LF(locationBuilder: LK.Builder, listeners: HashSet<LI?>) :
    LD(locationBuilder, listeners) {

    private var mLocationClient: AMapLocationClient? = null
    /**
     * Starts in once-mode, so a fix arriving before startLocation sets options still stops the
     * client.
     */
    private val locationOption: AMapLocationClientOption = AMapLocationClientOption().apply {
        isOnceLocation = true
    }


    override fun initLocation(context: Context) {
        if (mLocationClient == null) {
            try {
                // If construction throws, the client stays null and later start, stop and
                // last-location calls do nothing. The error is reported to the listeners.
                mLocationClient = AMapLocationClient(context)
                mLocationClient?.setLocationListener { location ->
                    handLocationResult(location)
                }
            } catch (e: Exception) {
                // A failed construction is reported with code 404 and the exception message, or
                // toString when the message is null.
                onLocationError(404, e.localizedMessage ?: e.toString())
            }
        }
    }

    private fun handLocationResult(aMapLocation: AMapLocation?) {
        // Listener callbacks therefore run on an IO thread, not on the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            aMapLocation?.let {
                // Only errorCode 0 counts as a fix; any other code goes to the error branch with
                // errorInfo.
                if (it.errorCode == 0) {
                    LogUtils.i("LK", "handLocationResult==location:${it}")

                    //把原始的國測局座標系的座標，轉換成WGS84的座標系
                    val locationBean: LJ = this@LF.parseLocation(it)
                    //保存定位資料
                    SerializableUtil.saveSerializable(Utils.getApp(), locationBean, "key_location")

                    onLocationChange(locationBean)
                    // Reads the shared option at callback time, so a startLocation or stopLocation
                    // in between changes whether the client is stopped.
                    if (this@LF.locationOption.isOnceLocation) {
                        //如果需要关闭定位操作，使用stopLocation
                        mLocationClient?.stopLocation()
                    }
                } else {
                    LogUtils.e(
                        "LK",
                        "location Error, ErrCode:" + it.errorCode + ", errInfo:" + it.errorInfo
                    )
                    this@LF.onLocationError(it.errorCode, it.errorInfo)
                }
            }
        }
    }

    private fun getLocationOption(once: Boolean): AMapLocationClientOption {
        // The same option object is reused, so a field set in only one branch keeps its earlier
        // value after a switch between modes.
        locationOption.apply {
            locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            if (once) {
                isOnceLocation = true
                isOnceLocationLatest = true
            } else {
                isOnceLocation = false
                setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Sport)
                interval = mBuilder.locationInterval.toLong()
            }
        }
        return locationOption
    }

    override fun startLocation() {
        mLocationClient?.run {
            setLocationOption(getLocationOption(mBuilder.onceLocation))
            // Stopping first makes an already running client restart with the new options.
            stopLocation()
            startLocation()
        }
    }

    override fun stopLocation() {
        // Resetting once-mode means a fix that arrives after this call also stops the client.
        locationOption.isOnceLocation = true
        mLocationClient?.stopLocation()
    }

    override fun destroyLocation() {
        mLocationClient?.run {
            stopLocation()
            onDestroy()
        }
    }

    override fun getLastLocation() {
        val location: AMapLocation? = mLocationClient?.lastKnownLocation
        // Reports null to listeners when the client is missing or has no last location.
        onLastKnownLocation(if (location != null) parseLocation(location) else null)
    }

    /**
     * 把原始的國測局座標系的座標，轉換成WGS84的座標系
     */
    private fun parseLocation(aMapLocation: AMapLocation): LJ {
        val adCodeChar = aMapLocation.adCode.toCharArray()
        // For example, adCode "440305" gives adCode2 "4400" and adCode4 "44030000". Codes shorter
        // than 2 or 4 characters give null.
        val adCode2 = if (adCodeChar.size >= 2) adCodeChar[0].toString() + adCodeChar[1] + "00" else null
        val adCode4 = if (adCodeChar.size >= 4) adCodeChar[0].toString() + adCodeChar[1] + adCodeChar[2] + adCodeChar[3] +"0000" else null
        // Country fields come from the device locale, not from the fix.
        val locale: Locale = Locale.getDefault()

        //轉換座標
        val coordinate = CoordinateConverter.gcj02ToWGS84(aMapLocation.longitude, aMapLocation.latitude)
        // Element 0 is used as longitude and element 1 as latitude, while LJ takes latitude first.
        val longitude: Double = coordinate[0]
        val latitude: Double = coordinate[1]

        val locationBean = LJ(
            latitude,
            longitude,
            aMapLocation.time,
            locale.country,//alpha-2，國碼
            locale.displayCountry,//國籍名稱
            adCode2,//區域碼
            aMapLocation.province,
            adCode4,//行政區域碼
            aMapLocation.city,//縣市
            aMapLocation.address,
            aMapLocation.accuracy,
            aMapLocation.altitude,
            aMapLocation.speed,
        )
        LogUtils.i("LK", "parseLocation==locationBean:$locationBean")
        return locationBean
    }

}
