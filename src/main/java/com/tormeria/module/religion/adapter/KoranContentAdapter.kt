package com.tormeria.module.religion.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evvara.common.network.entity.qibla.ReligionKoranBean
import com.tormeria.module.religion.R

/** Verses of a sura; the one being recited is highlighted, and once the audio is cached each verse can be played. */
class KoranContentAdapter : BaseQuickAdapter<ReligionKoranBean, BaseViewHolder>(R.layout.item_koran_content), LoadMoreModule {
    private var callback: PlayerCallback? = null
    private var playerVisible = false

    interface PlayerCallback {
        /** duration: the recitation time (ms) at which the verse starts. */
        fun itemPlayerClick(position: Int, duration: Int)
    }

    fun setClickCallback(callback: PlayerCallback) {
        this.callback = callback
    }

    fun setPlayerVisible() {
        playerVisible = true
    }

    override fun convert(holder: BaseViewHolder, item: ReligionKoranBean) {
        holder.setText(R.id.koran_item_content, item.content)
            .setText(R.id.koran_item_translation, item.translation)
            .setText(R.id.koran_item_verse, item.verse.toString())
            .setGone(R.id.koran_item_play, !playerVisible)
        holder.itemView.isSelected = item.isPlaying
        holder.getView<android.view.View>(R.id.koran_item_play).setOnClickListener {
            val p = getItemPosition(item)
            callback?.itemPlayerClick(p, if (p > 0) data[p - 1].duration else 0)
        }
    }
}
