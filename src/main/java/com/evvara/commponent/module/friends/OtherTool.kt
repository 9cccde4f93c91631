package com.evvara.commponent.module.friends

import android.content.Context
import android.text.format.DateUtils
import com.evvara.common.network.entity.friend.FriendHomeBean
import com.evvara.health.R

/** Texts of the friends home: a location's address, how long ago it was taken, a sleep duration. */
object OtherTool {
    fun getAddressString(isMe: Boolean, location: FriendHomeBean.FriendLocationBean?): String =
        location?.address?.takeIf { it.isNotEmpty() } ?: "--"

    /** How long ago the location was taken, e.g. "5 minutes ago"; "--" without a time. */
    fun getAgoString(isMe: Boolean, location: FriendHomeBean.FriendLocationBean?): String {
        if (isMe) return getAgoTime(System.currentTimeMillis())
        val seconds = location?.locationTimestamp ?: 0
        return if (seconds <= 0) "--" else getAgoTime(seconds * 1000)
    }

    fun getAgoTime(timeMs: Long): String =
        DateUtils.getRelativeTimeSpanString(timeMs, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()

    /** Minutes as "7h 30min"; "--" stays as it is. */
    fun getSleepStringBuilder(context: Context, sleepMinutes: String): String {
        val minutes = sleepMinutes.toIntOrNull() ?: return sleepMinutes
        return "${minutes / 60}${context.getString(R.string.hour)} ${minutes % 60}${context.getString(R.string.shuimian_fenzhong)}"
    }
}
