package com.evvara.common.base

import com.evvara.common.network.BaseResult
import com.evvara.common.temp.ResponseThrowable
import kotlin.coroutines.cancellation.CancellationException

/** Base repository: network answers backed by a local cache. */
open class BaseModel {

    /**
     * Returns the cached value when useCache says so and there is one; otherwise fetches, saves and
     * returns the network data, falling back to the cache when the request fails (or throwing if
     * nothing is cached).
     */
    suspend fun <T> cacheNetCall(
        remote: suspend () -> BaseResult<T>,
        local: suspend () -> T?,
        save: suspend (T) -> Unit,
        useCache: () -> Boolean
    ): T {
        if (useCache()) local()?.let { return it }
        val error = try {
            val result = remote()
            val data = result.data
            if (result.isSuccess() && data != null) {
                save(data)
                return data
            }
            ResponseThrowable(result.code(), result.msg())
        } catch (e: CancellationException) {
            throw e
        } catch (e: ResponseThrowable) {
            e
        } catch (e: Exception) {
            ResponseThrowable(-1, e.message ?: e.toString())
        }
        return local() ?: throw error
    }
}
