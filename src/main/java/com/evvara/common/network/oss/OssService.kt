package com.evvara.common.network.oss

import com.evvara.common.network.RetrofitManager
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

/** Object storage, kept by the backend's file store: objects put and read by key. */
object OssService {
    /** Puts a local file under the key in the background and reports (ok, key) to the callback. */
    fun asyncPut(key: String, path: String, bucket: String, callback: (Boolean, String?) -> Unit) {
        Thread {
            val ok = runCatching { put(key, File(path).readBytes()) }.isSuccess
            callback(ok, if (ok) key else null)
        }.start()
    }

    /** Stores the bytes as the object key; throws when they are not stored. */
    fun put(key: String, bytes: ByteArray) = runBlocking {
        val result = RetrofitManager.getInstance().apiWake().uploadFile(key, bytes.toRequestBody("application/octet-stream".toMediaTypeOrNull()))
        check(result.isSuccess()) { result.msg() }
    }

    /** The text of the object stored under the key, or null when there is none; throws when it can't be read. */
    fun get(key: String): String? = runBlocking {
        val result = RetrofitManager.getInstance().apiWake().downloadFile(key)
        check(result.isSuccess()) { result.msg() }
        result.data
    }
}
