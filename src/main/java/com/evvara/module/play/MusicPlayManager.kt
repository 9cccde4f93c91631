/*
 * Forwards playback commands to MusicService as started-service intents, each an action string
 * with optional Bundle extras, and relays service events back to registered listeners. Status
 * queries read MusicService directly instead. Notifications are posted to a main-looper handler,
 * so listener callbacks always run on the main thread.
 */
package com.evvara.module.play

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.evvara.common.base.BaseApplication
import com.evvara.module.play.models.MusicEntity

/**
 * 音乐播放管理类
 * 负责音乐播放服务启动和音乐播放控制
 */
object MusicPlayManager {

    /**
     * Holds registered listeners without duplicates; notifications iterate this list on the main
     * thread.
     */
    private val listenerList = arrayListOf<MusicPlayListener>()

    private val handler = Handler(Looper.getMainLooper())

    private var musicList = arrayListOf<MusicEntity>()

    //开始播放一组音乐
    fun startPlay(list: ArrayList<MusicEntity>, musicId: Long, albumId: Long) {
        // Copying detaches both the stored queue and the sent extras from later changes to the
        // caller's list.
        val newList = ArrayList(list)
        this.musicList.clear()
        this.musicList.addAll(newList)
        val data = Bundle()
        data.putParcelableArrayList("musicList", newList)
        data.putLong("musicId", musicId)
        data.putLong("albumId", albumId)
        sendIntent(BaseApplication.getContext(), "com.haness.module.play.action.START", data)
    }

    fun playPause() {
        sendIntent(BaseApplication.getContext(), "com.haness.module.play.action.PAUSE")
    }

    fun setProgress(progress: Int) {
        val data = Bundle()
        data.putInt("progress", progress)
        sendIntent(BaseApplication.getContext(), "com.haness.module.play.action.SET_PROGRESS", data)
    }

    fun playNext() {
        sendIntent(BaseApplication.getContext(), "com.haness.module.play.action.NEXT")
    }

    fun playPre() {
        sendIntent(BaseApplication.getContext(), "com.haness.module.play.action.PRE")
    }

    fun registerProgressListener(listener: MusicPlayListener) {
        if (!listenerList.contains(listener)) {
            listenerList.add(listener)
        }
    }

    fun unregisterProgressListener(listener: MusicPlayListener) {
        listenerList.remove(listener)
    }

    /**
     * Returns the internal list itself, so changes made by the caller alter the stored queue.
     */
    fun getPlayList(): ArrayList<MusicEntity> {
        return musicList
    }

    fun isPlaying(): Boolean {
        return MusicService.isPlaying()
    }

    fun isInit(): Boolean {
        return MusicService.isInit()
    }

    fun finishPlay() {
        sendIntent(BaseApplication.getContext(), "com.haness.module.play.action.STOP")
    }

    fun getPlayMusicId(): Long {
        return MusicService.getPlayMusicId()
    }

    fun getPlayAlbumId(): Long {
        return MusicService.getPlayAlbumId()
    }

    fun notifyProgress(progress: Int, duration: Int) {
        // Posting defers delivery to the main looper, and listeners receive the values captured at
        // call time.
        handler.post {
            listenerList.forEach {
                it.onProgressChange(progress, duration)
            }
        }
    }

    /**
     * Uses the same main-thread delivery as notifyProgress, for play or pause changes of the given
     * music id.
     */
    fun notifyPlayStateChange(isPlay: Boolean, musicId: Long) {
        handler.post {
            listenerList.forEach {
                it.onMusicPlayStateChange(isPlay, musicId)
            }
        }
    }

    /**
     * Any exception from startService is discarded, so a command that cannot start the service is
     * dropped without notice.
     */
    private fun sendIntent(context: Context, action: String, bundle: Bundle? = null) {
        val intent = Intent(context, MusicService::class.java)
        intent.action = action
        bundle?.let {
            intent.putExtras(it)
        }

        try {
            context.startService(intent)
        } catch (e: Exception) {

        }
    }
}
