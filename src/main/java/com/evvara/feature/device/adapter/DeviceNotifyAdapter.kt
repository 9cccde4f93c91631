/*
 * Binds each notification row. Three fixed entries get a translated name and the default icon,
 * while other entries are looked up as installed apps. Switch flips made by the user reach the
 * listener.
 */
package com.evvara.feature.device.adapter

import com.evvara.common.storage.model.AppMessageModel
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.hh.hre.che.R
import com.hh.hre.che.databinding.ItemDeviceNotifyBinding

/** The watch's notification list: app icon, name and its switch; a switch flipped by the user goes to [listener]. */
class DeviceNotifyAdapter(private val listener: onAppMsgCheckedChangeListener) :
    BaseAdapter<AppMessageModel, ItemDeviceNotifyBinding>(ItemDeviceNotifyBinding::inflate) {

    override fun convert(holder: BaseViewHolder<ItemDeviceNotifyBinding>, item: AppMessageModel) {
        val b = holder.binding
        // The default icon is set first, so a recycled row does not keep another app's icon.
        b.ivIcon.setImageResource(R.drawable.ic_notify_app)
        b.tvName.text = when (item.packageName) {
            "Call" -> context.getString(R.string.notify_call)
            "Messages" -> context.getString(R.string.notify_sms)
            "Other" -> context.getString(R.string.notify_other)
            else -> runCatching {
                // If the package is not installed, the lookup throws, and the row keeps the
                // default icon and shows the package name itself.
                val pm = context.packageManager
                val info = pm.getApplicationInfo(item.packageName, 0)
                b.ivIcon.setImageDrawable(pm.getApplicationIcon(info))
                pm.getApplicationLabel(info)
            }.getOrDefault(item.packageName)
        }
        // The listener is detached before isChecked is set, so the bound state is not reported as
        // a flip by the user.
        b.swOpen.setOnCheckedChangeListener(null)
        b.swOpen.isChecked = item.isOpen
        b.swOpen.setOnCheckedChangeListener { _, isChecked -> listener.onChecked(item, isChecked) }
    }

    /** Told of each app switch the user flips. */
    class onAppMsgCheckedChangeListener(val onChecked: (AppMessageModel, Boolean) -> Unit)
}
