/*
 * Shows news preference choices as selectable rows. Each Bean carries a title and a mutable
 * selection flag, and convert picks the background and text colour from that flag on every bind.
 */
package com.evvara.health.view.find.adapter

import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.evvara.health.R
import com.hh.hts.databinding.ItemNewsPfBinding

/**
 * 新闻偏好选择 适配器
 */
class PreferenceAdapter : BaseAdapter<PreferenceAdapter.Bean, ItemNewsPfBinding>(ItemNewsPfBinding::inflate) {

    override fun convert(
        holder: BaseViewHolder<ItemNewsPfBinding>,
        item: Bean
    ) {
        holder.binding.apply {
            tvText.text = item.title
            // The same flag drives both the background and the text colour, so the two always
            // match.
            llView.setBackgroundResource(if (item.isSelect) R.drawable.news_pf_checked_bg else R.drawable.news_pf_normal_bg)
            tvText.setTextColor(context.getColor(if (item.isSelect) R.color.color_ff7300 else R.color.color_333333))
        }
    }


    /**
     * isSelect is a var so the flag can be toggled on the existing item, but the row shows the
     * change only once it is rebound.
     */
    data class Bean(
        val title: String,
        var isSelect: Boolean,
    )

}
