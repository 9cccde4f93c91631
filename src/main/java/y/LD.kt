/*
 * Base for location providers: subclasses implement the init, start, stop, destroy and
 * last-location steps and report results through the three callbacks below. Each callback logs,
 * then passes the result to every non-null listener in the set.
 */
package y

import android.content.Context
import com.evvara.common.log.LogUtils
import java.util.HashSet

/**
 * The listener set is kept as given, not copied, and HashSet iteration gives listeners no fixed
 * order.
 */
abstract class LD(
    protected val mBuilder: LK.Builder,
    private val mListeners: HashSet<out LI?>
) {
    /**
     * 初始化 LocationService
     */
    abstract fun initLocation(context: Context)

    /**
     * 开始定位
     */
    abstract fun startLocation()

    /**
     * 结束定位
     */
    abstract fun stopLocation()

    /**
     * 释放定位资源
     */
    abstract fun destroyLocation()

    /**
     * 获取最后一个保存的指定位置
     */
    abstract fun getLastLocation()


    /**
     * bean may be null when no earlier fix exists, and listeners receive it as is.
     */
    protected fun onLastKnownLocation(bean: LJ?) {
        LogUtils.i("LK", "onLastKnownLocation=LJ: $bean")
        for (locationListener in mListeners) {
            locationListener?.onLastKnownLocation(bean)
        }
    }

    /**
     * 接下定位数据
     */
    protected fun onLocationChange(bean: LJ) {
        LogUtils.i("LK", "onLocationChange=LJ: $bean")
        for (locationListener in mListeners) {
            locationListener?.onLocationChanged(bean)
        }
    }

    /**
     * 错误返回
     */
    open fun onLocationError(errCode: Int, errMsg: String) {
        LogUtils.e("LK", "onLocationError=errCode:$errCode errMsg:$errMsg")
        for (locationListener in mListeners) {
            locationListener?.onLocationError(errCode, errMsg)
        }
    }

}
