/*
 * Chooses each row's binding by its item's itemType. getDefItemViewType reads the type, and
 * inflateBinding uses the inflater registered for it. The base adapter gets a null inflater
 * because this class replaces its inflateBinding.
 */
package com.evvara.commonui.viewHolder

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.entity.MultiItemEntity

/** [BaseAdapter] with one view binding per item type, registered with [addViewBinding]. */
abstract class BaseMultiAdapter<T : MultiItemEntity> @JvmOverloads constructor(data: List<T>? = null) :
    BaseAdapter<T, ViewBinding>(null, data) {

    private val inflaters = SparseArray<(LayoutInflater, ViewGroup, Boolean) -> ViewBinding>()

    /**
     * A second registration for the same type replaces the first. Types must be registered before
     * rows of that type are created.
     */
    fun addViewBinding(itemType: Int, inflate: (LayoutInflater, ViewGroup, Boolean) -> ViewBinding) {
        inflaters.put(itemType, inflate)
    }

    override fun getDefItemViewType(position: Int): Int = data[position].itemType

    /**
     * A type with no registered inflater gets null from the SparseArray, and invoking it throws.
     */
    override fun inflateBinding(parent: ViewGroup, viewType: Int): ViewBinding =
        inflaters[viewType](LayoutInflater.from(parent.context), parent, false)
}
