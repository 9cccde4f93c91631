/*
 * Serializable record of one fix: coordinates and fix time are required, while the geocoded fields
 * and accuracy, altitude and speed default to null; LG saves it under "key_location".
 */
package y

import java.io.Serializable

data class LJ(
     val lat:Double,
     val lon:Double,
     val time:Long,

    val countryCode: String? = null,//国家代码
    val countryName: String? = null,//国家名
    val provinceCode: String? = null,
    val province: String? = null, //省
    val cityCode: String? = null,
    val city: String? = null,//市
    val address: String? = null,//详细地址

    val accuracy: Float? = null, //定位的精确度
    val altitude:Double? = null, //海拔
    val speed:Float? = null, //速度

    ):Serializable
