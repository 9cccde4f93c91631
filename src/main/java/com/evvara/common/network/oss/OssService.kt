package com.evvara.common.network.oss

import com.evvara.common.dfx.IssueUpload
import kotlinx.coroutines.runBlocking
import java.io.File

/** Object storage: puts a local file under a key in the background and reports (ok, key) to the callback. */
object OssService {
    fun asyncPut(key: String, path: String, bucket: String, callback: (Boolean, String?) -> Unit) {
        Thread {
            val ok = runCatching { runBlocking { IssueUpload.upload(File(path)) } }.isSuccess
            callback(ok, if (ok) key else null)
        }.start()
    }
}
