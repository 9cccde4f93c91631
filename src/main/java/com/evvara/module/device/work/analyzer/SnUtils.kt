package com.evvara.module.device.work.analyzer

import java.util.Locale

/**
 * Makes a serial number for a watch that reports none: its MAC without separators, upper case.
 */
object SnUtils {
    fun getSn(mac: String): String = mac.replace(":", "").uppercase(Locale.ENGLISH)
}
