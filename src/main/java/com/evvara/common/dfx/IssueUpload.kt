package com.evvara.common.dfx

import com.evvara.common.network.RetrofitManager
import com.evvara.common.utils.AppPath
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/** Uploads the files of a feedback report: the newest watch log and the chosen pictures. */
object IssueUpload {
    /** Uploads the newest collected watch log; returns its stored id, or "" when there is none. */
    suspend fun startUploadLog(): String {
        val log = File(AppPath.getAppLogDir()).listFiles { f -> f.name.startsWith("watch_") }?.maxByOrNull { it.lastModified() }
        return log?.let { upload(it) } ?: ""
    }

    /** Uploads each picture; returns their stored ids joined by commas. */
    suspend fun startUploadImg(paths: MutableList<String>): String = paths.map { upload(File(it)) }.joinToString(",")

    /** Sends one file to the server; returns the id it is stored under. */
    suspend fun upload(file: File): String {
        val result = RetrofitManager.getInstance().apiWake()
            .uploadFile(file.name, file.asRequestBody("application/octet-stream".toMediaTypeOrNull()))
        if (!result.isSuccess()) throw IllegalStateException(result.msg())
        return result.data
    }
}
