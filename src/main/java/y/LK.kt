/*
 * Guards location requests behind three checks (permission, location service, GPS) and forwards
 * them to an LD built as LG(builder, listeners), running each in a GlobalScope coroutine on
 * Dispatchers.IO. The caller's listener joins a set shared with LG, and stopLocation empties it.
 * destroyLocation drops the LD so the next request rebuilds it, and a saved LJ can be read back
 * under KEY_LOCATION.
 */
package y

import com.blankj.utilcode.util.Utils
import com.evvara.common.log.LogUtils
import com.evvara.common.permissions.PermissionGroup
import com.evvara.common.permissions.PermissionsManager
import com.evvara.common.utils.SerializableUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LK private constructor(val builder: Builder) {

    companion object {
        const val TAG = "LK"

        // 没有权限
        const val ERR_CODE_PERMISSION_ENABLE = 403

        // 没有定位
        const val ERR_CODE_LOCATION_ENABLE = 401

        // 没有开启GPS定位；
        const val ERR_CODE_GPS_ENABLE = 402
        const val ERR_CODE_UNKNOWN = 404

        // 数据缓存key
        const val KEY_LOCATION = "key_location"

        /**
         * Applies the block to a fresh Builder and constructs LK, whose init creates the LD at
         * once; e.g. build { onceLocation = false } keeps locationInterval at 10 * 1000 = 10000.
         */
        fun build(block: Builder.() -> Unit): LK {
            return Builder().apply(block).build()
        }
    }

    private var location: LD? = null
    /**
     * The same set object is handed to LG, so add, remove and clear here act on the set LG holds.
     */
    private val listeners: HashSet<LI> = hashSetOf()

    init {
        initLocation()
    }

    private fun initLocation() {
        LogUtils.i(TAG, "init")
        location = LG(builder, listeners)
        location?.initLocation(Utils.getApp())
    }

    private fun addListener(listener: LI?) {
        listener?.let { listeners.add(listener) }
    }

    fun removeListener(listener: LI) {
        listeners.remove(listener)
    }

    /**
     * Checks run in order and the first failure reports its code and stops: with permission
     * granted but the location service off, the code is 401 and GPS is not checked.
     */
    private fun isValid(): Boolean {
        if (!PermissionsManager.checkPermission(*PermissionGroup.LOCATION_PERMISSIONS)) {
            onLocationError(ERR_CODE_PERMISSION_ENABLE, "permission is enabled")
            return false
        } else if (!GpsUtils.isLocationEnabled()) {
            onLocationError(ERR_CODE_LOCATION_ENABLE, "location is enabled")
            return false
        } else if (!GpsUtils.isGpsEnabled()) {
            onLocationError(ERR_CODE_GPS_ENABLE, "gps is enabled")
            return false
        }
        return true
    }

    fun startLocation(listener: LI) {
        GlobalScope.launch(Dispatchers.IO) {
            // On a failed check the listener is never added, and the error goes only through the
            // LD.
            if (!isValid()) return@launch
            addListener(listener)
            if (location == null) {
                initLocation()
            }
            location?.startLocation()
        }
    }

    fun getLastLocation(listener: LI) {
        GlobalScope.launch(Dispatchers.IO) {
            if (!isValid()) return@launch
            addListener(listener)
            if (location == null) {
                initLocation()
            }
            location?.getLastLocation()
        }
    }

    /**
     * Reads on the calling thread; a null result stays null, while a stored object of another type
     * makes the cast throw.
     */
    fun getLastLocationByCache(): LJ? {
        return SerializableUtil.readSerializable(Utils.getApp(),
            KEY_LOCATION) as LJ?
    }

    fun stopLocation() {
        GlobalScope.launch(Dispatchers.IO) {
            location?.stopLocation()
            listeners.clear()
        }
    }

    fun destroyLocation() {
        stopLocation()
        GlobalScope.launch(Dispatchers.IO) {
            location?.destroyLocation()
            location = null
        }
    }

    private fun onLocationError(errCode: Int, errMsg: String) {
        location?.onLocationError(errCode, errMsg)
    }

    class Builder {

        //是否开启单次定位
        var onceLocation = true

        //定位的间隔
        var locationInterval = (10 * 1000).toLong()

        fun build() = LK(this)
    }
}
