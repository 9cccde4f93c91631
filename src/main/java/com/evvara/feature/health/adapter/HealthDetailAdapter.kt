/*
 * Binds each HealthTotalContentBean to one detail row. The row shows the time text, the value, an
 * optional description, a divider and an arrow. The arrow's visibility is fixed by the constructor
 * flag. HealthTotalAdapter builds this adapter as the nested list of an expanded month row.
 */
package com.evvara.feature.health.adapter

import android.text.TextUtils
import androidx.core.view.isVisible
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.evvara.feature.health.bean.HealthTotalContentBean
import com.hh.hre.thh.databinding.AdapterHealthDetailItemBinding

class HealthDetailAdapter(private var isShowArrow: Boolean) :
    BaseAdapter<HealthTotalContentBean, AdapterHealthDetailItemBinding>(
        AdapterHealthDetailItemBinding::inflate
    ) {

    override fun convert(
        holder: BaseViewHolder<AdapterHealthDetailItemBinding>,
        item: HealthTotalContentBean
    ) {
        holder.binding.apply {
            content.text = item.timeContent
            title.text = item.value

            // Every row except the one at position data.size - 1 shows its divider. For example,
            // with 3 items only position 2 hides it.
            line.isVisible = getItemPosition(item) != (data.size - 1)
            right.isVisible = isShowArrow

            // A null or empty description hides titleDesc. The else branch sets it visible again
            // because a recycled row may have hidden it.
            if (TextUtils.isEmpty(item.valueDesc)) {
                titleDesc.isVisible = false
            } else {
                titleDesc.isVisible = true
                titleDesc.text = item.valueDesc
            }
        }
    }
}
