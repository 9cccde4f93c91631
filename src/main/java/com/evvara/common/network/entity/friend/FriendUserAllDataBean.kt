package com.evvara.common.network.entity.friend

/**
 * Everything the friends home shows of one followed user: profile, last location and shared items.
 */
class FriendUserAllDataBean : java.io.Serializable {
    var userId: Long = 0
    var dataFunctionIds: String? = null
    var friendUserBasicData: FriendHomeBean.FriendUserInfo? = null
    var locationVo: FriendHomeBean.FriendLocationBean? = null
    var userRecentlyInfoVo: com.evvara.common.network.entity.health.HealthUserCalculateDataBean? = null
}
