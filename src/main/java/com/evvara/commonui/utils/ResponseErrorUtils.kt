package com.evvara.commonui.utils

import android.content.Context

/** Turns a server error code and message into the text shown to the user. */
object ResponseErrorUtils {
    @JvmStatic
    fun getErrorMsg(code: Int, errMsg: String?): String =
        if (errMsg.isNullOrBlank()) "Request failed ($code)" else errMsg

    /** Message for a failed code exchange; the server's message already says why. */
    @JvmStatic
    fun getExchangeMsg(context: Context, code: Int, msg: String?): String = getErrorMsg(code, msg)
}
