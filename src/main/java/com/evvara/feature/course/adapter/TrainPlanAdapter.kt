/*
 * Lays its cells out in a grid that it installs itself and styles each cell by type: 1 is disabled
 * and faded, 2 is selected, and anything else is enabled and plain.
 */
package com.evvara.feature.course.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvara.common.network.entity.course.TrainPlanCalendarBean
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.hh.hre.she.databinding.ItemTrainPlanBinding

/** Plan form cells in a grid of spanCount columns, spaceDp apart; selected cells (type 2) are highlighted. */
class TrainPlanAdapter(private val spanCount: Int, private val spaceDp: Int) :
    BaseAdapter<TrainPlanCalendarBean, ItemTrainPlanBinding>(ItemTrainPlanBinding::inflate) {

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Replaces whatever layout manager the RecyclerView had when this adapter is attached.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, spanCount)
    }

    override fun convert(holder: BaseViewHolder<ItemTrainPlanBinding>, item: TrainPlanCalendarBean) = holder.binding.tvDay.run {
        // Margins are converted from dp on each bind; for example, spaceDp 4 at density 2.75 gives
        // 11 px per side, so neighbouring cells sit 22 px apart.
        val pad = (spaceDp * resources.displayMetrics.density).toInt()
        (layoutParams as? RecyclerView.LayoutParams)?.setMargins(pad, pad, pad, pad)
        text = item.text
        isSelected = item.type == 2
        isEnabled = item.type != 1
        alpha = if (item.type == 1) 0.4f else 1f
    }
}
