package com.evvara.common.temp

/** A failed request: the server's error code (or -1 for a network failure) and its message. */
class ResponseThrowable(val code: Int, val errMsg: String) : Exception(errMsg)
