/*
 * Binds each medal group as a title plus a three-column grid fed by a nested MedalItemAdapter. The
 * expanded flag lives on the group model itself, so tapping the arrow flips it and rebinds the
 * row, rebuilding the nested adapter from the full or cut list. Medal taps go to the one callback
 * set by setItemListener.
 */
package com.evvara.feature.user.adapter

import androidx.recyclerview.widget.GridLayoutManager

import com.evvara.common.network.entity.user.MedalGroupModel
import com.evvara.common.network.entity.user.MedalItemModel
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.hh.hre.ehr.R
import com.hh.hre.ehr.databinding.ItemMedalBinding

/**
 * 勋章Item
 */
class MedalAdapter :
    BaseAdapter<MedalGroupModel, ItemMedalBinding>(ItemMedalBinding::inflate) {


    /**
     * Stays null until setItemListener runs, so medal taps before then are ignored.
     */
    private var callBack: OnMedalAdapterCallBack? = null


    override fun convert(holder: BaseViewHolder<ItemMedalBinding>, item: MedalGroupModel) {

        holder.binding.tvTitle.text = item.typeTitle

        // A collapsed group of five medals shows only indices 0 to 2, one grid row; groups of
        // three or fewer always show every medal.
        val medalItemAdapter = if (item.medalInfoVoList.size > 3 && !item.isExpand) {
            MedalItemAdapter(item.medalInfoVoList.subList(0, 3))
        } else {
            MedalItemAdapter(item.medalInfoVoList)
        }

        holder.binding.rvMedal.layoutManager = GridLayoutManager(context, 3)
        holder.binding.rvMedal.adapter = medalItemAdapter
        holder.binding.ivExpand.setImageResource(if (item.isExpand) R.drawable.ic_arrowgrey_top else R.drawable.ic_arrowgrey_bottom)


        holder.binding.ivExpand.setOnClickListener {
            item.isExpand = !item.isExpand
            notifyItemChanged(holder.adapterPosition)
        }

        // A collapsed list is a prefix of medalInfoVoList, so the nested position indexes the full
        // list directly.
        medalItemAdapter.setOnItemClickListener { _, _, position ->
            callBack?.onClickItem(item.medalInfoVoList[position], position)

        }

    }


    fun setItemListener(listener: OnMedalAdapterCallBack) {
        callBack = listener
    }

    interface OnMedalAdapterCallBack {
        //点击item触发
        fun onClickItem(bean: MedalItemModel, position: Int)

    }

}
