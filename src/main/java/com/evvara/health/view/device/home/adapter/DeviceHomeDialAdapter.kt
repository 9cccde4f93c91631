/*
 * Binds each dial into a list row: the name label is hidden when the name is empty, and a dial
 * with an image URL is loaded remotely through Glide. A dial without a URL instead gets one of
 * three bundled default watchface drawables, chosen by its position in the adapter. While no
 * device is connected, rows are dimmed to 40% opacity, except rows without a URL.
 */
package com.evvara.health.view.device.home.adapter

import android.text.TextUtils
import android.view.View
import com.bumptech.glide.Glide
import com.evvara.common.network.entity.device.DialModel
import com.evvara.commonui.utils.ImageUtil
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.evvara.health.R
import com.hh.hts.databinding.ItemDeviceHomeDialBinding

class DeviceHomeDialAdapter :
    BaseAdapter<DialModel, ItemDeviceHomeDialBinding>(ItemDeviceHomeDialBinding::inflate) {
    /**
     * Read only inside convert, so changing it affects only rows that are bound afterwards.
     */
    var hasConnectDevice = false

    override fun convert(holder: BaseViewHolder<ItemDeviceHomeDialBinding>, item: DialModel) {
        holder.binding.apply {
            // Set before the URL check so the no-URL branch can override it back to full opacity.
            root.alpha = if (hasConnectDevice) 1f else 0.4f
            if (!TextUtils.isEmpty(item.name)) {
                dialName.text = item.name
                dialName.visibility = View.VISIBLE
            } else {
                dialName.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(item.imgUrl)) {
                Glide.with(context).load(item.imgUrl).into(dialImg)
            } else {
                // Built-in default dials have no image URL and are always shown fully opaque
                root.alpha = 1f
                // Position 0, 1 and 2 map to the first, second and third default drawable; any
                // other position matches no branch and loads nothing.
                when (getItemPosition(item)) {
                    0 -> ImageUtil.load(
                        context,
                        R.drawable.ic_default_watchface_one,
                        dialImg
                    )

                    1 -> ImageUtil.load(
                        context,
                        R.drawable.ic_default_watchface_two,
                        dialImg
                    )

                    2 -> ImageUtil.load(
                        context,
                        R.drawable.ic_default_watchface_three,
                        dialImg
                    )
                }
            }
        }
    }
}
