package com.evvara.feature.health.util

import java.util.Locale

/** Short forms of counts: 1234 → "1.2k", 2500000 → "2.5M". */
object NumberConvertUtil {
    /** A count as text; a number under 1000 or not a number stays as is; [whole] drops the decimal. */
    fun formatNum(num: String, whole: Boolean): String {
        val n = num.toLongOrNull() ?: return num
        val (value, unit) = when {
            n >= 1_000_000 -> n / 1_000_000.0 to "M"
            n >= 1_000 -> n / 1_000.0 to "k"
            else -> return n.toString()
        }
        return (if (whole) value.toLong().toString() else String.format(Locale.US, "%.1f", value).removeSuffix(".0")) + unit
    }
}
