/*
 * Formats Date values and epoch-millisecond timestamps with a caller-given pattern. The English
 * locale keeps month names and digits fixed, and the device time zone is used.
 */
package com.evvara.common.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Formats dates and millisecond timestamps.
 */
object TimeUtils {

    /**
     * A new formatter is built on every call, so no SimpleDateFormat instance is shared between
     * threads.
     */
    fun toString(date: Date, pattern: String): String =
        SimpleDateFormat(pattern, Locale.ENGLISH).format(date)

    fun toTimeString(millis: Long, pattern: String = "yyyy-MM-dd HH:mm:ss"): String =
        toString(Date(millis), pattern)
}
