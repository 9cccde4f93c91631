/*
 * Fills share-background thumbnails from a list that mixes drawable resource ids and image
 * strings.
 */
package com.evvara.feature.course.adapter

import com.evvara.commonui.utils.ImageUtil
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.hh.hre.she.databinding.ItemShareBgBinding

class CourseShareBgAdapter(data: MutableList<Any>? = null) :
    BaseAdapter<Any, ItemShareBgBinding>(ItemShareBgBinding::inflate, data) {
    override fun convert(holder: BaseViewHolder<ItemShareBgBinding>, item: Any) {
        // An Int is used as a resource id. Anything else is cast to String, so any other type
        // throws ClassCastException.
        when (item) {
            is Int -> {
                holder.binding.imageView.setImageResource(item)
            }
            else -> {
                ImageUtil.load(holder.binding.imageView, item as String)
            }
        }
    }
}
