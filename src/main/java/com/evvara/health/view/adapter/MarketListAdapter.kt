/*
 * Fills one market grid cell per dial, forcing each cell to the width given to the adapter and
 * picking the cell's label from the dial's dialType.
 */
package com.evvara.health.view.adapter

import com.evvara.common.network.entity.device.DialModel
import com.evvara.common.storage.UserDao
import com.evvara.common.utils.StringUtils
import com.evvara.commonui.utils.CommonUtil
import com.evvara.commonui.utils.ImageUtil
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.hh.hts.R
import com.hh.hts.databinding.ItemMarketDialBinding

/** Grid of dials, each cell width px wide: preview, name and its label (price, VIP free, install, installed). */
class MarketListAdapter(private val width: Int) : BaseAdapter<DialModel, ItemMarketDialBinding>(ItemMarketDialBinding::inflate) {
    override fun convert(holder: BaseViewHolder<ItemMarketDialBinding>, item: DialModel) {
        holder.binding.apply {
            root.layoutParams.width = width
            ImageUtil.load(ivImage, item.imgUrl)
            tvName.text = item.name
            // The pay case formats two decimals, e.g. a price of 3.5 shows as ￥ 3.50 when
            // CommonUtil.isZh() holds, else the dollar field with a dollar sign. Any unmatched
            // dialType falls to the VIP-dependent label.
            tvLabel.text = when (item.dialType) {
                "请支付" -> if (CommonUtil.isZh()) String.format("\uffe5 %.2f", item.price) else String.format("\uff04 %.2f", item.dollar)
                "VIP免费" -> StringUtils.getString(R.string.tip_21_0623_03)
                "已安装" -> StringUtils.getString(R.string.tip77)
                else -> StringUtils.getString(if (UserDao.isVip()) R.string.tip_21_0623_03 else R.string.tip56)
            }
        }
    }
}
