/*
 * Holds the process-wide cache for the friends home screen: friendHomeBean, with its list of basic
 * user infos, and allData, holding the last full record per user. Lookups match by userId.
 * idFindAllDataBasicInfo prefers the full record and falls back to the home list. The addOrChange
 * methods create missing containers and replace entries with the same id in place, so each cache
 * holds at most one entry per user.
 */
package com.evvara.common.work

import com.evvara.common.network.entity.friend.FamilyMemberModel
import com.evvara.common.network.entity.friend.FriendHomeBean
import com.evvara.common.network.entity.friend.FriendLocationStampBean
import com.evvara.common.network.entity.friend.FriendUserAllDataBean

/** The cache of the friends home: the members I follow, each one's last full data, and lookups by user id. */
object FriendTypeCastTool {
    var friendHomeBean: FriendHomeBean? = null
    private val allData = ArrayList<FriendUserAllDataBean>()

    fun idFindHomeBeanBasicInfo(userId: Long): FriendHomeBean.FriendUserInfo? =
        friendHomeBean?.userInfos?.find { it.userId == userId }

    fun idFindFriendUserAllData(userId: Long): FriendUserAllDataBean? = allData.find { it.userId == userId }

    fun idFindAllDataBasicInfo(userId: Long): FriendHomeBean.FriendUserInfo? =
        idFindFriendUserAllData(userId)?.friendUserBasicData ?: idFindHomeBeanBasicInfo(userId)

    fun idFindMemberModel(list: List<FamilyMemberModel>, userId: Long): FamilyMemberModel? = list.find { it.userId == userId }

    /** The cached location of that user, now carrying the new one's time; null when none is cached. */
    fun idChangeLocationVo(userId: Long, vo: FriendHomeBean.FriendLocationBean?): FriendHomeBean.FriendLocationBean? {
        // This returns the cached object itself and mutates it. Only the timestamp is copied from
        // vo, and the cached coordinates stay.
        val cached = idFindFriendUserAllData(userId)?.locationVo ?: return null
        if (vo != null) cached.locationTimestamp = vo.locationTimestamp
        return cached
    }

    fun addOrChangeFriendHomeBean(data: FriendUserAllDataBean) {
        val info = data.friendUserBasicData ?: return
        // The home bean and its list are created on first use, so an update arriving before any
        // home load still gets stored.
        val home = friendHomeBean ?: FriendHomeBean().also { friendHomeBean = it }
        val list = home.userInfos ?: ArrayList<FriendHomeBean.FriendUserInfo>().also { home.userInfos = it }
        val i = list.indexOfFirst { it.userId == info.userId }
        // An existing entry keeps its position in the list. A new user is appended at the end.
        if (i >= 0) list[i] = info else list.add(info)
    }

    fun addOrChangeFriendUserAllData(data: FriendUserAllDataBean) {
        // Removing first and appending means a re-added user moves to the end of allData.
        allData.removeAll { it.userId == data.userId }
        allData.add(data)
    }

    fun updateLocationStamp(stamps: FriendLocationStampBean) {
        // The stamps are keyed by the user id as a string. Users with no stamp keep their old
        // timestamp.
        friendHomeBean?.userInfos?.forEach { info -> stamps[info.userId.toString()]?.let { info.locationTimestamp = it } }
    }

    /**
     * A null info gives null, not an empty model.
     */
    fun friendInfo2MemberModel(info: FriendHomeBean.FriendUserInfo?, status: Int): FamilyMemberModel? {
        info ?: return null
        return FamilyMemberModel().apply {
            userId = info.userId
            nickname = info.userName
            avatar = info.userAvatar
            dataFunctionIds = info.dataFunctionIds
            this.status = status
        }
    }
}
