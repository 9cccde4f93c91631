package com.evvara.common.network.entity.friend

/**
 * The relatives-and-friends home: the people the user follows.
 */
class FriendHomeBean : java.io.Serializable {
    var userInfos: ArrayList<FriendUserInfo>? = null

    /** A followed user; dataFunctionIds is the comma list of data items they share. */
    data class FriendUserInfo(
        var createTime: Long = 0,
        var dataFunctionIds: String? = null,
        var userAvatar: String? = null,
        var userId: Long = 0,
        var userName: String? = null,
        var updateTime: Long = 0
    ) : java.io.Serializable {
        /** When they became my member and when they last sent a location, in seconds. */
        var addTimestamp: Long = 0
        var locationTimestamp: Long = 0
    }

    /** A user's last location; locationData is "lat,lon" (WGS-84) and locationTimestamp is in seconds. */
    data class FriendLocationBean(
        var address: String? = null,
        var locationData: String? = null,
        var locationName: String? = null,
        var locationTimestamp: Long = 0,
        var userAvatar: String? = null,
        var userId: Long = 0,
        var userName: String? = null,
        var remark: String? = null
    ) : java.io.Serializable {
        val latLng: com.amap.api.maps.model.LatLng get() = com.amap.api.maps.model.LatLng(lat, lon)
        val lat: Double get() = coordinate(0)
        val lon: Double get() = coordinate(1)

        private fun coordinate(i: Int) = locationData?.split(",")?.getOrNull(i)?.trim()?.toDoubleOrNull() ?: 0.0
    }
}
