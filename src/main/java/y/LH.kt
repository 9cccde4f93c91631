/*
 * Contract for a location source: initLocation takes the Context first, and the request methods
 * return nothing, so results arrive by other paths.
 */
package y

import android.content.Context

interface LH {

    /**
     * 初始化
     *
     */
    fun initLocation(context: Context)

    fun startLocation()

    fun stopLocation()

    /**
     * 定位一次
     */
    fun startLocationOnce()

    /**
     * 获取最后一次定位
     */
    fun getLastLocation()

    /**
     * 是否是定位一次
     */
    fun isLocationOnce() :Boolean
}
