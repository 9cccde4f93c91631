/*
 * Displays SleepInfoModel items using two layouts registered in init under view types 0 and 1.
 * convert finds the right text view by checking which binding class the holder carries, not by
 * reading the view type. Title rows write item.content into title, and content rows write it into
 * content.
 */
package com.evvara.feature.health.adapter

import androidx.viewbinding.ViewBinding
import com.evvara.common.storage.model.SleepInfoModel
import com.evvara.commonui.viewHolder.BaseMultiAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.hh.hre.thh.databinding.AdapterSleepInfoContentItemBinding
import com.hh.hre.thh.databinding.AdapterSleepInfoTitleItemBinding

class SleepInfoAdapter : BaseMultiAdapter<SleepInfoModel>() {

    /**
     * Each key passed to addViewBinding is a view type paired with the binding factory that
     * inflates it. The registrations run in init, before any row is created.
     */
    init {
        // 0: title item, 1: content item
        addViewBinding(0) { inflater, viewGroup, atTop ->
            AdapterSleepInfoTitleItemBinding.inflate(inflater, viewGroup, atTop)
        }

        addViewBinding(1) { inflater, viewGroup, atTop ->
            AdapterSleepInfoContentItemBinding.inflate(inflater, viewGroup, atTop)
        }
    }

    /**
     * Both branches show the same field, item.content. A holder whose binding is of any other
     * class is left unchanged.
     */
    override fun convert(holder: BaseViewHolder<ViewBinding>, item: SleepInfoModel) {

        when (val binding = holder.binding) {
            is AdapterSleepInfoTitleItemBinding -> {
                binding.title.text = item.content
            }
            is AdapterSleepInfoContentItemBinding -> {
                binding.content.text = item.content
            }
        }
    }

}
