package com.evvara.common.network.entity.friend

/** The member-management lists: requests waiting for my answer and members already added. */
class MemberMangerResponse(
    val pendingMember: List<FamilyMemberModel> = ArrayList(),
    val completedMember: List<FamilyMemberModel> = ArrayList()
)
