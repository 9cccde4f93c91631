package com.evvara.common.base

/** The answer of an asynchronous call: a result code (0 = done) and its value. */
abstract class BaseCallback<T> {
    abstract fun callback(code: Int, t: T)
}
