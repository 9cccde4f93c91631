/*
 * Shows each feedback problem type as a name with an optional description and reports taps
 * together with the row's position.
 */
package com.evvara.health.view.adapter

import android.view.View
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.evvara.health.model.entity.other.FeedBackTypeModel
import com.hh.hts.databinding.ItemFeedbackTypeBinding

/** The feedback problem types; a tapped row is handed to the callback. */
class FeedBackTypeAdapter(list: List<FeedBackTypeModel>, private val callBack: OnFeedBackTypeCallBack) :
    BaseAdapter<FeedBackTypeModel, ItemFeedbackTypeBinding>(ItemFeedbackTypeBinding::inflate, list.toMutableList()) {

    override fun convert(holder: BaseViewHolder<ItemFeedbackTypeBinding>, item: FeedBackTypeModel) {
        holder.binding.tvName.text = item.typeName
        holder.binding.tvDesc.text = item.desc
        // Only a null desc hides the line; an empty string keeps it visible but blank.
        holder.binding.tvDesc.visibility = if (item.desc == null) View.GONE else View.VISIBLE
        // The position is read at tap time, so it follows later inserts or removals.
        holder.itemView.setOnClickListener { callBack.toFeedBackType(holder.bindingAdapterPosition, item) }
    }

    interface OnFeedBackTypeCallBack {
        fun toFeedBackType(pos: Int, model: FeedBackTypeModel)
    }
}
