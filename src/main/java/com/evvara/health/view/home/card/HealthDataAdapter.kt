/*
 * Binds home-screen health cards in a multi-type list. Each item's view type picks a card layout,
 * and convert sends the inflated binding to a renderer. Filled cards are drawn by one shared
 * ShowCardHelper. initEmpty fills the plain empty layout with a title, today's date, an icon and
 * dashed placeholder values. For the normal and empty layouts, the item's dataType decides which
 * measurement appears, while format2 and setNoneData build value text whose inserted values are
 * enlarged to 26dip and coloured.
 */
package com.evvara.health.view.home.card

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan

import androidx.viewbinding.ViewBinding

import com.evvara.common.log.LogUtils
import com.evvara.common.utils.DateUtil
import com.evvara.common.utils.StringUtils
import com.evvara.commonui.utils.StyleUtils
import com.evvara.commonui.viewHolder.BaseMultiAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.evvara.health.R
import com.hh.hts.databinding.ItemBigNoneLayoutBinding
import com.hh.hts.databinding.ItemHolderHomeColumnarBinding
import com.hh.hts.databinding.ItemHolderMenstrualBinding
import com.hh.hts.databinding.ItemHolderNormalBinding
import com.hh.hts.databinding.ItemHolderRainbowBinding
import com.hh.hts.databinding.ItemHolderSleepBinding
import com.hh.hts.databinding.ItemHolderValidBinding
import com.hh.hts.databinding.LayoutNoneBinding
import com.hh.hts.databinding.ViewSportMeBinding
import com.hh.hts.databinding.ViewSportMeNoneBinding

import java.util.Locale

/**
 * The base adapter uses each item's view type to choose among the bindings registered in init, and
 * convert receives the binding already inflated.
 */
class HealthDataAdapter : BaseMultiAdapter<HealthMultiItemEntity>() {

    init {
        // item view type -> card layout
        addViewBinding(0, ItemHolderNormalBinding::inflate)
        addViewBinding(1, LayoutNoneBinding::inflate)
        addViewBinding(2, ViewSportMeNoneBinding::inflate)
        addViewBinding(3, ItemHolderSleepBinding::inflate)
        addViewBinding(4, ItemHolderValidBinding::inflate)
        addViewBinding(7, ItemHolderHomeColumnarBinding::inflate)
        addViewBinding(8, ItemHolderMenstrualBinding::inflate)
        addViewBinding(9, ViewSportMeBinding::inflate)
        addViewBinding(10, ItemBigNoneLayoutBinding::inflate)
        addViewBinding(11, ItemHolderRainbowBinding::inflate)
        addChildClickViewIds(R.id.cons_ta, R.id.tv_start_sport)
    }

    /**
     * One helper renders every filled card and also supplies the weight format for the empty card.
     * Kotlin runs initializers in source order, so this field is still unset while the init block
     * above runs; that block must not use it.
     */
    private val showCardHelp = ShowCardHelper()


    /**
     * Dispatch is by the runtime class of the binding. Bindings without a branch here, and
     * dataType values a branch does not handle, leave the recycled view showing whatever it was
     * last bound with.
     */
    override fun convert(holder: BaseViewHolder<ViewBinding>, item: HealthMultiItemEntity) {
        // Logs every bind with the entity count and both type codes, so a card's layout can be
        // matched against its data in the log.
        LogUtils.i(
            "HealthDataAdapter",
            "data = ${item.entity.size} ; dataType = ${item.dataType} ; type = ${item.type}"
        )
        // binding_2 is the binding created by the inflater registered for this item's view type.
        val mBinding = holder.binding_2

        when (mBinding) {
            is LayoutNoneBinding -> {
                initEmpty(mBinding, item.dataType)
            }
            is ViewSportMeNoneBinding -> {
                initBigCardEmpty(mBinding, item.dataType)
            }
            is ViewSportMeBinding -> {
                showCardHelp.showSport(mBinding, item)
            }
            is ItemHolderNormalBinding -> {
                // dataType selects which measurement the normal card shows
                when (item.dataType) {
                    // For example, an item on the normal layout with dataType 3 goes to
                    // showWeight, while dataType 7 or 11 on this layout matches no branch.
                    2 -> {
                        showCardHelp.showHeart(mBinding, item)
                    }
                    3 -> {
                        showCardHelp.showWeight(mBinding, item)
                    }
                    4 -> {
                        showCardHelp.showBloodPressure(mBinding, item)
                    }
                    5 -> {
                        showCardHelp.showBloodOxygen(mBinding, item)
                    }
                    6 -> {
                        showCardHelp.showBloodSugar(mBinding, item)
                    }
                    9 -> {
                        showCardHelp.showBreath(mBinding, item)
                    }
                }
            }
            is ItemHolderSleepBinding -> {
                showCardHelp.showSleep(mBinding, item)
            }
            is ItemHolderValidBinding -> {
                showCardHelp.showValid(mBinding, item)
            }
            is ItemHolderHomeColumnarBinding -> {
                // The columnar layout is filled only for dataType 7. Any other dataType leaves it
                // as inflated or last bound.
                if (item.dataType == 7) {
                    showCardHelp.showPressure(mBinding, item)
                }
            }
            is ItemHolderMenstrualBinding -> {
                // showMenstrual takes only the binding, so nothing from the item reaches this
                // card.
                showCardHelp.showMenstrual(mBinding)
            }
            is ItemHolderRainbowBinding -> {
                showCardHelp.showRainbow(mBinding, item)
            }
        }
}


    /**
     * Each branch writes the same four views: the title, today's date as MM/dd, an icon, and a
     * value built by StyleUtils.setNoneData with one or two dashes. Codes without a branch, such
     * as 8 or 10, write nothing.
     */
    private fun initEmpty(mBinding: LayoutNoneBinding, type: Int) {
        // This single em dash stands in for every missing number.
        val dashed = "—"
        when (type) {
            2 -> {
                mBinding.tvHealthName.text = context.getString(R.string.heart_rate)
                // The date is the device clock at bind time, so the empty card shows today rather
                // than the date of any stored reading.
                mBinding.tvDate.text = DateUtil.toString(System.currentTimeMillis(), "MM/dd")
                mBinding.ivHealthIcon.setImageResource(R.mipmap.ic_heart_none_bg)
                mBinding.tvHealthValue.text =
                    StyleUtils.setNoneData(context, context.getString(R.string.heart_format), dashed)
            }
            1 -> {
                mBinding.tvHealthName.text = context.getString(R.string.sleep)
                mBinding.tvDate.text = DateUtil.toString(System.currentTimeMillis(), "MM/dd")
                mBinding.ivHealthIcon.setImageResource(R.mipmap.ic_sleep_none_bg)
                // In Arabic the format is built from the hour and min strings, each preceded by a
                // dash, instead of from sleep_format. The early return stops the assignment below
                // from overwriting it.
                if (StringUtils.isAr()) {
                    val format =
                        "$dashed${context.getString(R.string.hour)}$dashed${
                            context.getString(R.string.min)
                        }"
                    mBinding.tvHealthValue.text = StyleUtils.setNoneData(context, format, dashed, dashed)
                    return
                }
                mBinding.tvHealthValue.text =
                    StyleUtils.setNoneData(context, context.getString(R.string.sleep_format), dashed, dashed)
            }
            4 -> {
                mBinding.tvHealthName.text = context.getString(R.string.home_xueya)
                mBinding.tvDate.text = DateUtil.toString(System.currentTimeMillis(), "MM/dd")
                mBinding.ivHealthIcon.setImageResource(R.mipmap.ic_home_bloodpressure)
                mBinding.tvHealthValue.text =
                    StyleUtils.setNoneData(context, context.getString(R.string.xueya_format), dashed, dashed)
            }
            3 -> {
                mBinding.tvHealthName.text = context.getString(R.string.weight)
                mBinding.tvDate.text = DateUtil.toString(System.currentTimeMillis(), "MM/dd")
                mBinding.ivHealthIcon.setImageResource(R.mipmap.ic_weight_none_bg)
                mBinding.tvHealthValue.text =
                    StyleUtils.setNoneData(context, showCardHelp.weightFormat(), dashed)
            }

            9 -> {
                mBinding.tvHealthName.text = context.getString(R.string.tip_21_0628_liu_1)
                mBinding.tvDate.text = DateUtil.toString(System.currentTimeMillis(), "MM/dd")
                mBinding.ivHealthIcon.setImageResource(R.mipmap.ic_home_hx)
                mBinding.tvHealthValue.text =
                    StyleUtils.setNoneData(context, context.getString(R.string.huxi_format), dashed)
            }
            5 -> {
                mBinding.tvHealthName.text = context.getString(R.string.home_xueyang)
                mBinding.tvDate.text = DateUtil.toString(System.currentTimeMillis(), "MM/dd")
                mBinding.ivHealthIcon.setImageResource(R.mipmap.ic_home_bloodoxygen)
                mBinding.tvHealthValue.text =
                    StyleUtils.setNoneData(context, context.getString(R.string.bloodoxygen_format), dashed)
            }
            6 -> {
                mBinding.tvHealthName.text = context.getString(R.string.tip_21_0427_06)
                mBinding.tvDate.text = DateUtil.toString(System.currentTimeMillis(), "MM/dd")
                mBinding.ivHealthIcon.setImageResource(R.mipmap.ic_home_bloodglucose)
                mBinding.tvHealthValue.text =
                    StyleUtils.setNoneData(context, context.getString(R.string.xt_format), dashed)
            }

            7 -> {
                mBinding.tvHealthName.text = context.getString(R.string.home_pilaodu)
                mBinding.tvDate.text = DateUtil.toString(System.currentTimeMillis(), "MM/dd")
                mBinding.ivHealthIcon.setImageResource(R.mipmap.ic_home_fatigue)
                mBinding.tvHealthValue.text =
                    StyleUtils.setNoneData(context, context.getString(R.string.valid_format), dashed)
            }
            11 -> {
                mBinding.tvHealthName.text = context.getString(R.string.youxiaohuodong)
                mBinding.tvDate.text = DateUtil.toString(System.currentTimeMillis(), "MM/dd")
                mBinding.ivHealthIcon.setImageResource(R.mipmap.ic_home_validactivity)
                mBinding.tvHealthValue.text =
                    StyleUtils.setNoneData(context, context.getString(R.string.mt_format), dashed)
            }
            12 -> {
                mBinding.tvHealthName.text = context.getString(R.string.menstrual)
                mBinding.tvDate.text = DateUtil.toString(System.currentTimeMillis(), "MM/dd")
                mBinding.ivHealthIcon.setImageResource(R.drawable.ic_menstrual)
                mBinding.tvHealthValue.text =
                    StyleUtils.setNoneData(context, context.getString(R.string.bloodoxygen_format), dashed)
            }
        }

    }

    /**
     * Builds a value line for the empty layout. Passing any value2 switches to the two-value path,
     * which always shows two double dashes and ignores value1 and the contents of value2.
     * Otherwise desc is formatted with value1 alone.
     */
    private fun setNoneData(
        mBinding: LayoutNoneBinding,
        title: String,
        icon: Int,
        desc: String,
        value1: String,
        vararg value2: String
    ) {
        mBinding.tvHealthName.text = title
        mBinding.ivHealthIcon.setImageResource(icon)
        if (value2.isNotEmpty()) {
            val build = format2(desc, "——", "——")
            mBinding.tvHealthValue.text = (build)
        } else {
            val build = SpannableStringBuilder()
            // desc must contain a placeholder that puts value1 into s. If value1 is absent,
            // indexOf returns -1 and setSpan throws. For example, desc "%s bpm" with value1 "—"
            // gives s = "— bpm", and both spans cover index 0 to 1.
            val s = String.format(Locale.ENGLISH, desc, value1)
            build.append(s)
            // Only the first occurrence of value1 is styled. Its size is 26 with dip set to true,
            // so it scales with screen density.
            build.setSpan(
                AbsoluteSizeSpan(26, true),
                s.indexOf(value1),
                s.indexOf(value1) + value1.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )


            // The colour is parsed from a literal here, while format2 reads it from a colour
            // resource.
            build.setSpan(
                ForegroundColorSpan(Color.parseColor("#282828")),
                s.indexOf(value1),
                s.indexOf(value1) + value1.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )


            mBinding.tvHealthValue.text = (build)
        }
    }

    /**
     * 无数据展示时使用
     */
    private fun setBigNoneData(mBinding: ItemBigNoneLayoutBinding, title: String) {
    }

    /**
     * Only logs the type, so the empty sport binding keeps the content it was inflated with.
     */
    private fun initBigCardEmpty(binding: ViewSportMeNoneBinding, type: Int) {
        LogUtils.i("HealthDataAdapter", "type: $type")
    }

    /**
     * Formats a two-value template and gives both values the color_282828 colour and a 26dip size.
     * The first range always covers the first value1.length characters of s, so the template must
     * start with value1. The second range uses the last occurrence of value2. For example, "%s/%s"
     * with "——" and "——" gives "——/——", with spans 0–2 and 3–5.
     */
    fun format2(string: String?, value1: String, value2: String): SpannableStringBuilder {

        // string!! throws NullPointerException when the template is null. Locale.ENGLISH keeps the
        // formatting independent of the device language.
        val s = String.format(Locale.ENGLISH, string!!, value1, value2)
        val builder = SpannableStringBuilder(s)

        // Colour and size are separate spans over the same ranges, so either can be changed
        // without touching the other.
        builder.setSpan(
            ForegroundColorSpan(context.getColor(R.color.color_282828)),
            0,
            value1.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // lastIndexOf, rather than indexOf, keeps this range off value1 when both values are the
        // same text, as with the dashed placeholders.
        builder.setSpan(
            ForegroundColorSpan(context.getColor(R.color.color_282828)),
            s.lastIndexOf(value2),
            s.lastIndexOf(value2) + value2.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        builder.setSpan(
            AbsoluteSizeSpan(26, true),
            0,
            value1.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            AbsoluteSizeSpan(26, true),
            s.lastIndexOf(value2),
            s.lastIndexOf(value2) + value2.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The builder is returned unattached, so callers can assign it to any TextView.
        return builder

    }

}
