/*
 * Binds each app row and routes install-button and row taps, together with the row's position, to
 * the callback given at construction.
 */
package com.evvara.feature.device.adapter

import com.evvara.common.network.entity.mine.ApplicationModel
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.hh.hre.che.R
import com.hh.hre.che.databinding.ItemApplicationMarketBinding

/** The watch app market list: name and an install / uninstall button; taps go to [callBack]. */
class ApplicationMarketAdapter(private val callBack: OnApplicationClickCallBack) :
    BaseAdapter<ApplicationModel, ItemApplicationMarketBinding>(ItemApplicationMarketBinding::inflate) {

    override fun convert(holder: BaseViewHolder<ItemApplicationMarketBinding>, item: ApplicationModel) {
        val b = holder.binding
        b.tvName.text = item.applicationName
        // The button text follows isInstall, with one string for installed apps and another for
        // the rest.
        b.tvInstall.setText(if (item.isInstall) R.string.yg_21_0831_01 else R.string.tip56)
        // Listeners are set again on each bind because holders are recycled. The position is read
        // at tap time, so it follows later moves and can be RecyclerView.NO_POSITION.
        b.tvInstall.setOnClickListener { callBack.onInstallClick(holder.bindingAdapterPosition, item) }
        b.root.setOnClickListener { callBack.onItemClick(holder.bindingAdapterPosition, item) }
    }

    interface OnApplicationClickCallBack {
        fun onInstallClick(position: Int, applicationModel: ApplicationModel)
        fun onItemClick(position: Int, applicationModel: ApplicationModel)
    }
}
