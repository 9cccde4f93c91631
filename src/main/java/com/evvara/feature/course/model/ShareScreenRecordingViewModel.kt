/*
 * Inherits the download-address request and adds mux, which copies the video track of a recording
 * and the first audio track of another file into one MP4 on the IO dispatcher. It then posts the
 * new path on the main thread.
 */
package com.evvara.feature.course.model

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.nio.ByteBuffer

/** Download address for the QR code, and muxing a silent screen recording with the course video's sound. */
class ShareScreenRecordingViewModel : CourseSportShareViewModel() {
    val muxerResult = MutableLiveData<String>()

    /** Writes the video track of [videoPath] and the audio track of [audioPath] (if any) into a new MP4 beside the recording; nothing on failure. */
    fun mux(videoPath: String, audioPath: String) = viewModelScope.launch {
        // Any exception, including a track with no MIME type, makes runCatching yield null, so
        // muxerResult is left unchanged.
        withContext(Dispatchers.IO) { runCatching {
            // The output sits beside the recording with a share_ prefix; for example, /x/rec.mp4
            // becomes /x/share_rec.mp4.
            val out = File(videoPath).let { File(it.parentFile, "share_" + it.name) }.path
            val muxer = MediaMuxer(out, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            val opened = mutableListOf<MediaExtractor>()
            try {
            val sources = listOf(videoPath to "video/", audioPath to "audio/").mapNotNull { (path, kind) ->
                val ex = MediaExtractor().also { opened += it }
                ex.setDataSource(path)
                // Takes the first track whose MIME type starts with video/ or audio/, and a source
                // with no such track is dropped.
                val track = (0 until ex.trackCount).firstOrNull { ex.getTrackFormat(it).getString(MediaFormat.KEY_MIME)!!.startsWith(kind) }
                if (track == null) { ex.release(); null } else { ex.selectTrack(track); ex to muxer.addTrack(ex.getTrackFormat(track)) }
            }
            // MediaMuxer accepts tracks only before start, so every addTrack has to run first.
            muxer.start()
            val buffer = ByteBuffer.allocate(1 shl 20)
            val info = MediaCodec.BufferInfo()
            for ((ex, track) in sources) {
                while (true) {
                    info.size = ex.readSampleData(buffer, 0)
                    // readSampleData returns a negative size once the track has no more samples.
                    if (info.size < 0) break
                    info.offset = 0
                    info.presentationTimeUs = ex.sampleTime
                    info.flags = ex.sampleFlags
                    muxer.writeSampleData(track, buffer, info)
                    ex.advance()
                }
                ex.release()
            }
            muxer.stop()
            out
            } finally {
                opened.forEach { it.release() }
                muxer.release()
            }
        }.getOrNull() }?.let { muxerResult.value = it }
    }
}
