package com.evvara.feature.device.adapter

import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.evvara.commponent.module.device.ScanDevice
import com.hh.hre.che.R
import com.hh.hre.che.databinding.ItemDeviceScanBinding

/** Watches found by a scan: name and address, with a connect button reported as a child click. */
class DeviceScanAdapter : BaseAdapter<ScanDevice, ItemDeviceScanBinding>(ItemDeviceScanBinding::inflate) {
    init {
        addChildClickViewIds(R.id.tv_connect)
    }

    override fun convert(holder: BaseViewHolder<ItemDeviceScanBinding>, item: ScanDevice) {
        holder.binding.tvName.text = item.bleName
        holder.binding.tvMac.text = item.mac
    }
}
