package com.evvara.commonui.viewHolder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter

/** Quick adapter whose items are view bindings made by [inflater]; a mutable [list] is used as is. */
abstract class BaseAdapter<T, VB : ViewBinding> @JvmOverloads constructor(
    private val inflater: ((LayoutInflater, ViewGroup, Boolean) -> VB)?,
    list: List<T>? = null
) : BaseQuickAdapter<T, BaseViewHolder<VB>>(0, list as? MutableList<T> ?: list?.toMutableList()) {

    private var created: VB? = null

    protected open fun inflateBinding(parent: ViewGroup, viewType: Int): VB =
        inflater!!(LayoutInflater.from(parent.context), parent, false)

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<VB> {
        val binding = inflateBinding(parent, viewType)
        created = binding
        return createBaseViewHolder(binding.root)
    }

    /** Header, footer and load-more views get a binding that only holds the view. */
    @Suppress("UNCHECKED_CAST")
    override fun createBaseViewHolder(view: View): BaseViewHolder<VB> =
        BaseViewHolder(created?.takeIf { it.root === view } ?: ViewBinding { view } as VB)
}
