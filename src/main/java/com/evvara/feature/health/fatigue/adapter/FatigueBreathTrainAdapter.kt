/*
 * Binds breath-training music items into rows showing a cover, up to three labels, a corner badge,
 * a formatted play count and the name. Each bind builds a new LabelsAdapter for the nested label
 * list and sets the row's end margin from its position.
 */
package com.evvara.feature.health.fatigue.adapter

import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.evvara.common.network.entity.BasicResponse
import com.evvara.commonui.utils.ImageUtil
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.evvara.feature.health.util.NumberConvertUtil
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ItemBreathTrainBinding

class FatigueBreathTrainAdapter :
    BaseAdapter<BasicResponse.MusicItemBean, ItemBreathTrainBinding>(ItemBreathTrainBinding::inflate) {

    override fun convert(
        holder: BaseViewHolder<ItemBreathTrainBinding>,
        item: BasicResponse.MusicItemBean
    ) {
        ImageUtil.load(holder.binding.ivCover, item.cover)

        if (item.pageLabel.isNullOrEmpty()) {
            // Hiding the list also covers recycled rows whose label list still holds an earlier
            // item's adapter.
            holder.binding.labelsView.isVisible = false
        } else {
            holder.binding.labelsView.isVisible = true
            val labels = mutableListOf<String>()
            // The comma-separated labels are cut to the first three, so "a,b,c,d" shows a, b, c.
            // Empty pieces are kept, so "a,,b" gives an empty middle label.
            labels += item.pageLabel!!.split(",").take(3)
            holder.binding.labelsView.adapter = LabelsAdapter(labels)
        }

        // Pass touches on the label list through to the item view
        holder.binding.labelsView.setOnTouchListener { view: View?, motionEvent: MotionEvent? ->
            holder.binding.root.onTouchEvent(motionEvent)
        }

        val tvType = holder.binding.tvType

        // A non-empty cornerMark always takes priority. The member text and background appear only
        // when there is no mark and memberEnable is 1.
        if (item.cornerMark.isNullOrEmpty() && item.memberEnable == 1) {
            tvType.visibility = View.VISIBLE
            tvType.text = tvType.context?.getString(R.string.tip_21_0517_01)
            tvType.setTextColor(Color.parseColor("#FFAF6800"))
            tvType.setBackgroundResource(R.drawable.bg_shape_vip)
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so rows without a mark keep the
            // same layout.
            tvType.visibility = if (item.cornerMark.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            tvType.text = item.cornerMark
            tvType.setTextColor(tvType.context!!.getColor(R.color.white))
            tvType.setBackgroundResource(R.drawable.bg_shape_new)
        }
        holder.binding.tvNum.text = NumberConvertUtil.formatNum(item.playTimes.toString(), false)
        holder.binding.tvName.text = item.name

        // Only the last row gets an end margin equal to its start margin. With itemCount 5,
        // position 4 gets marginEnd = marginStart and positions 0 to 3 get 0. Other LayoutParams
        // types make the cast null and are left unchanged.
        val lp = holder.binding.root.layoutParams as? RecyclerView.LayoutParams
        if (lp != null) {
            lp.marginEnd = if (holder.layoutPosition + 1 == itemCount) {
                lp.marginStart
            } else {
                0
            }
        }
    }
}
