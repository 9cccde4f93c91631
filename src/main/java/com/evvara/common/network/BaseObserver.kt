package com.evvara.common.network

import com.evvara.common.log.LogUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Observer of an Rx request returning [BaseResult]: success data goes to [onSuccess], a server error
 * code or a network failure (code -1) to [onFail].
 */
abstract class BaseObserver<T> : Observer<BaseResult<T>> {
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(result: BaseResult<T>) {
        if (result.isSuccess()) onSuccess(result.data) else onFail(result.code(), result.msg())
    }

    override fun onError(e: Throwable) {
        onFail(-1, e.message ?: e.javaClass.simpleName)
    }

    override fun onComplete() {}

    open fun onSuccess(t: T) {}

    open fun onFail(code: Int, msg: String) {
        LogUtils.e("BaseObserver", "request failed: $code $msg")
    }
}
