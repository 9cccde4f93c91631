package com.evvara.common.network.entity.friend

/** Each followed user's last location time: user id to seconds. */
class FriendLocationStampBean : HashMap<String, Long>()
