/*
 * Fills each news row with the entry's title, source and time, and loads its picture with Glide
 * into the row's icon. It also mixes in LoadMoreModule so the list can take part in paged loading.
 */
package com.evvara.health.view.find.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule
import com.evvara.common.network.entity.health.NewsListData
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.hh.hts.databinding.ItemNewsInfoBinding

class NewsListAdapter(lists: MutableList<NewsListData>? = null) :
    BaseAdapter<NewsListData, ItemNewsInfoBinding>(ItemNewsInfoBinding::inflate, lists),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder<ItemNewsInfoBinding>, item: NewsListData) {
        holder.binding.apply {
            tvContent.text = item.title
            tvSource.text = item.src
            tvTime.text = item.time
            // Glide is bound to the adapter's context, and a recycled row requests its new picture
            // into the same ImageView.
            Glide.with(context).load(item.pic).into(ivIcon)
        }
    }
}
