package com.evvara.common.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evvara.common.SingleLiveEvent
import com.evvara.common.log.LogUtils
import com.evvara.common.network.BaseResult
import com.evvara.common.temp.ResponseThrowable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Base ViewModel: runs requests in viewModelScope and tells its screen to show the loading dialog or a toast.
 */
open class BaseViewModel : ViewModel() {
    @JvmField
    val TAG: String = javaClass.simpleName

    val defUI: UIChange by lazy { UIChange() }

    fun getTAG(): String = TAG

    /** Runs block on the IO dispatcher. */
    fun launchIO(block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch(Dispatchers.IO) { block() }
    }

    /** Runs block on the main dispatcher, reporting a failure to error. */
    fun launchGo(
        block: suspend CoroutineScope.() -> Unit,
        error: (ResponseThrowable) -> Unit = {},
        complete: () -> Unit = {}
    ) {
        viewModelScope.launch {
            try {
                block()
            } catch (e: Throwable) {
                LogUtils.e(TAG, "launchGo", e.toString())
                error(ResponseThrowable(-1, e.message ?: e.toString()))
            } finally {
                complete()
            }
        }
    }

    /**
     * Runs the request in block off the main thread; a successful envelope hands its data to success,
     * a failed one or an exception hands a ResponseThrowable to error (with toast, a failed envelope's message
     * is also shown). complete runs after either.
     */
    fun <T> launchOnlyResult(
        block: suspend CoroutineScope.() -> BaseResult<T>,
        success: (T) -> Unit,
        error: (ResponseThrowable) -> Unit = {},
        complete: () -> Unit = {},
        isShowDialog: Boolean = true,
        toast: Boolean = false
    ) {
        if (isShowDialog) defUI.showDialog.value = ""
        viewModelScope.launch {
            try {
                val result = withContext(Dispatchers.IO) { block() }
                if (result.isSuccess()) {
                    success(result.data)
                } else {
                    if (toast) defUI.toastEvent.value = result.msg()
                    error(ResponseThrowable(result.code(), result.msg()))
                }
            } catch (e: Throwable) {
                LogUtils.e(TAG, "launchOnlyResult", e.toString())
                error(ResponseThrowable(-1, e.message ?: e.toString()))
            } finally {
                if (isShowDialog) defUI.dismissDialog.value = ""
                complete()
            }
        }
    }

    /** UI events a ViewModel sends to its screen. */
    class UIChange {
        val showDialog = SingleLiveEvent<String>()
        val dismissDialog = SingleLiveEvent<String>()
        val toastEvent = SingleLiveEvent<String>()
    }
}
