/*
 * Binds one home-card cell: the card's type picks its label and icon, and the sign of its position
 * picks the corner action icon. ivDel is registered as a child click view, which is what makes
 * BJ's child-click listeners fire and move cards between the shown and hidden grids. Implementing
 * DraggableModule gives the adapter the draggableModule that BJ turns on for the shown grid.
 */
package n

import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.module.DraggableModule
import com.evvara.common.storage.model.HomeCardModel
import com.evvara.commonui.utils.ImageUtil
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.hh.hts.R
import com.hh.hts.databinding.ItemCustomizehomeBinding

class HomeCardAdapter(data:MutableList<HomeCardModel>? = null): BaseAdapter<HomeCardModel, ItemCustomizehomeBinding>(
    ItemCustomizehomeBinding::inflate,data),
    DraggableModule {

    init {
        // Without this, taps on the delete/plus icon would not reach the item child click
        // listeners.
        addChildClickViewIds(R.id.ivDel)
    }

    override fun convert(
        holder: BaseViewHolder<ItemCustomizehomeBinding>,
        item: HomeCardModel
    ) {
        // This default label stays in place for any type the when does not list, such as 0 or 13.
        var name = Utils.getApp().getString(R.string.home_xinlv)
        val imgRes : Int = when (item.type) {
            1 -> {
                name = Utils.getApp().getString(R.string.home_shuimian)
                R.mipmap.ic_home_sleep
            }
            2 -> {
                name = Utils.getApp().getString(R.string.home_xinlv)
                R.mipmap.ic_home_hr
            }
            3 -> {
                name = Utils.getApp().getString(R.string.home_tizhong)
                R.mipmap.ic_home_weight
            }
            4 -> {
                name = Utils.getApp().getString(R.string.blood_pressure)
                R.mipmap.ic_home_bloodpressure
            }
            5 -> {
                name = Utils.getApp().getString(R.string.home_xueyang)
                R.mipmap.ic_home_bloodoxygen
            }
            6 -> {
                name = Utils.getApp().getString(R.string.tip_21_0427_06)
                R.mipmap.ic_home_bloodglucose
            }
            7 -> {
                name = Utils.getApp().getString(R.string.home_pilaodu)
                R.mipmap.ic_home_fatigue
            }
            8 -> {
                name = Utils.getApp().getString(R.string.tiwen)
                R.mipmap.ic_home_temperature
            }
            9 -> {
                name = Utils.getApp().getString(R.string.tip_21_0628_liu_1)
                R.mipmap.ic_home_hx
            }
            10 -> {
                name = Utils.getApp().getString(R.string.mianyili)
                R.mipmap.ic_home_immunity
            }
            11 -> {
                name = Utils.getApp().getString(R.string.youxiaohuodong)
                R.mipmap.ic_home_validactivity
            }
            12 -> {
                name = Utils.getApp().getString(R.string.menstrual)
                R.drawable.ic_menstrual
            }
            14 -> {
                name = Utils.getApp().getString(R.string.rainbow_title)
                R.drawable.ic_rainbow
            }
            else -> 0
        }
        ImageUtil.load(holder.binding.ivItem, imgRes)
        holder.binding.tvName.text = name

        // Example: position 3 shows the delete icon, while a hidden card moved out with position
        // -4 shows the plus icon.
        holder.binding.ivDel.setImageResource(if(item.position >= 0) R.drawable.ic_contact_del else R.drawable.ic_plus)
    }

}
