/*
 * Interface through which playback progress, play state and readiness reach listeners.
 */
package com.evvara.module.play

/**
 * MusicService中的MediaPlayer和activity的监听
 */
interface MusicPlayListener {
    fun onProgressChange(progress:Int, duration:Int)
    fun onMusicPlayStateChange(isPlay:Boolean, musicId:Long)
    fun onPrepared()
}
