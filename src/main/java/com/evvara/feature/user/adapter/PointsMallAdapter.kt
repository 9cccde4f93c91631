/*
 * Binds each points-mall product row with an image, a name, the current price and a struck-through
 * original price. It also makes the exchange button a link to the product's web page. A tap opens
 * an H5 page titled with the product name. When the item has a pointId, the tap also reports that
 * id as an event.
 */
package com.evvara.feature.user.adapter

import android.graphics.Paint
import android.text.TextUtils

import com.evvara.common.network.entity.BasicResponse
import com.evvara.commonui.utils.ImageUtil
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.evvara.commponent.ServiceManager
import com.evvara.commponent.module.bi.PageEventManager
import com.evvara.commponent.module.h5.H5Config
import com.hh.hre.ehr.databinding.ItemPointsMallBinding

/**
 * 积分商城的适配器
 */
class PointsMallAdapter(mList: MutableList<BasicResponse.IntegralMallVO>? = null) :
    BaseAdapter<BasicResponse.IntegralMallVO, ItemPointsMallBinding>(
        ItemPointsMallBinding::inflate,
        mList
    ) {

    override fun convert(
        holder: BaseViewHolder<ItemPointsMallBinding>,
        item: BasicResponse.IntegralMallVO
    ) {
        val view = holder.binding
        ImageUtil.load(view.ivLogo, item.img)

        view.tvTitle.text = item.name
        view.tvPayAmount.text = "${item.currentPrice}"
        // The original price gets a ￥ prefix, while the current price is shown bare.
        view.tvOldAmount.text = "￥" + "${item.originalPrice}"
        // OR-ing in the strike flag keeps any paint flags already set, and the flag is applied
        // again on each bind.
        view.tvOldAmount.paintFlags = view.tvOldAmount.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        view.tvExchange.setOnClickListener {
            ServiceManager.getH5Service().open(
                context, H5Config.Builder().setTitle(item.name).setUrl(item.thirdPartyUrl).build()
            )
            //上报兑换埋点
            if (!TextUtils.isEmpty(item.pointId)) {
                // Items with a null or empty pointId open the page without sending any event.
                PageEventManager.get().onEventMessage(item.pointId)
            }

        }
    }

}
