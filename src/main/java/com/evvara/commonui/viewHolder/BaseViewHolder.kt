package com.evvara.commonui.viewHolder

import androidx.viewbinding.ViewBinding

/** List item holder that keeps the item's view binding. */
class BaseViewHolder<VB : ViewBinding>(val binding: VB) :
    com.chad.library.adapter.base.viewholder.BaseViewHolder(binding.root) {

    /** The same binding, under the name some callers use. */
    val binding_2: VB get() = binding
}
