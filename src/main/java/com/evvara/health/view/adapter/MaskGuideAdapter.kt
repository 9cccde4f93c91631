/*
 * Drives a three-page guide in which view types 0 and 1 show animated GIFs through Glide and type
 * 2 holds a video player. The adapter keeps the last bound video page in mBinding. The host calls
 * startPlay to begin playback and close to remove listeners and release the player. Both calls do
 * nothing until that page has been bound. A state listener hides the placeholder image once
 * playback reports state 3.
 */
package com.evvara.health.view.adapter

import android.view.View
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.evvara.common.log.LogUtils
import com.evvara.commonui.viewHolder.BaseMultiAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.evvara.health.R
import com.evvara.health.model.entity.MaskGuideBean
import com.hh.hts.databinding.AdapterItemGuide1Binding
import com.hh.hts.databinding.AdapterItemGuide2Binding
import com.hh.hts.databinding.AdapterItemGuide3Binding
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView

/**
 * 运动引导
 */
class MaskGuideAdapter(list: MutableList<MaskGuideBean>) :
    BaseMultiAdapter<MaskGuideBean>(list) {

    init {
        addViewBinding(0, AdapterItemGuide1Binding::inflate)
        addViewBinding(1, AdapterItemGuide2Binding::inflate)
        addViewBinding(2, AdapterItemGuide3Binding::inflate)
        // Registers btnNext so taps on it go through the base adapter's child-click handling.
        addChildClickViewIds(R.id.btnNext)
    }

    var mBinding: AdapterItemGuide3Binding? = null

    override fun convert(holder: BaseViewHolder<ViewBinding>, item: MaskGuideBean) {
        val viewBinding: ViewBinding = holder.binding
        if (viewBinding is AdapterItemGuide1Binding) {
            Glide.with(context)
                .asGif()
                .load(R.drawable.sport_app_guide1)
                .into(viewBinding.ivBg)

        } else if (viewBinding is AdapterItemGuide2Binding) {
            Glide.with(context)
                .asGif()
                .load(R.drawable.sport_app_guide2)
                .into(viewBinding.ivTrail)

        } else if (viewBinding is AdapterItemGuide3Binding) {
            // Kept so startPlay, close and the state listener can reach this page's player later.
            mBinding = viewBinding
            viewBinding.videoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP)
            viewBinding.videoView.setUrl("https://media.example/cdn/help-video/movement-track.mp4")
            // playChangeListener is declared below init, but convert runs only after construction,
            // so it is already set here.
            mBinding?.videoView?.addOnStateChangeListener(playChangeListener)
        }
    }

    // 视频播放
    fun startPlay() {
        mBinding?.videoView?.start()
    }

    // 清除播放事件
    fun close() {
        // Listeners are removed first, then the player is released.
        mBinding?.videoView?.clearOnStateChangeListeners()
        mBinding?.videoView?.release()
    }

    // 监听视频播放
    private val playChangeListener: BaseVideoView.OnStateChangeListener = object :
        BaseVideoView.OnStateChangeListener {
        override fun onPlayerStateChanged(playerState: Int) {}
        override fun onPlayStateChanged(playState: Int) {
            LogUtils.i("MaskGuideAdapter", "playState: $playState")
            if (playState == 3) { //播放中
                // Nothing in this adapter makes the placeholder visible again.
                mBinding?.ivPlaceholder?.visibility = View.GONE
            }
        }
    }
}
