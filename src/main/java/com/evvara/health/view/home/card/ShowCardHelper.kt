/*
 * Fills the home screen's health cards: each show method takes a card binding and, except
 * showMenstrual, a HealthMultiItemEntity, then sets a title, an icon, a MM/dd date tip and a value
 * built with StyleUtils.setNoneData. Stored times are epoch seconds, multiplied by 1000 before
 * DateUtil.toString. Most methods read item.entity[0] directly and so need a non-empty list.
 * showPressure and showBloodOxygen sort by time and use the newest entry, while showSleep and
 * showValid combine several entries. The unit setting is read from UserDao on every call.
 */
package com.evvara.health.view.home.card

import android.content.Context
import bg.RainbowActivity
import com.evvara.common.base.BaseApplication
import com.evvara.common.log.LogUtils
import com.evvara.common.storage.MenstrualManager
import com.evvara.common.storage.UserDao
import com.evvara.common.utils.DateUtil
import com.evvara.common.utils.NumberUtils
import com.evvara.common.utils.StringUtils
import com.evvara.commonui.utils.StyleUtils
import com.evvara.commonui.utils.UnitConvertUtils
import com.evvara.commponent.module.health.MenstrualUtils
import com.evvara.commponent.module.sport.SportTypeHelp
import com.evvara.health.R
import com.hh.hts.databinding.ItemHolderHomeColumnarBinding
import com.hh.hts.databinding.ItemHolderMenstrualBinding
import com.hh.hts.databinding.ItemHolderNormalBinding
import com.hh.hts.databinding.ItemHolderRainbowBinding
import com.hh.hts.databinding.ItemHolderSleepBinding
import com.hh.hts.databinding.ItemHolderValidBinding
import com.hh.hts.databinding.ViewSportMeBinding

class ShowCardHelper {
    private val TAG: String = "ShowCardHelper"
    /**
     * Application context taken once in init and used for every string and resource lookup.
     */
    private val context: Context

    init {
        context = BaseApplication.getContext()
    }


    fun showPressure(binding: ItemHolderHomeColumnarBinding, item: HealthMultiItemEntity) {
        // Keeps only the newest 16 readings after sorting; of those, only the last reaches the
        // views.
        val position = 16 //显示多少组条形图
        binding.tvTitle.text = context.getString(R.string.home_pilaodu)
        binding.ivHealthIcon.setImageResource(R.mipmap.ic_home_fatigue)
        var items = item.entity.sortedBy { it.time }
        // Count to drop from the front: 20 readings give 4, so the oldest 4 go; 10 readings give 0
        // and all stay.
        val from = if (item.entity.size >= position) item.entity.size - position else 0
        items = items.drop(from)//获取最后position个数据
        // Only the newest entry, last after the ascending sort, writes the tip and value; an empty
        // list writes neither.
        items.onEachIndexed { index, healthData ->
            if (index == items.size - 1) {
                binding.tvTip.text = DateUtil.toString(healthData.time * 1000, "MM/dd")
                binding.tvValue1.text = StyleUtils.setNoneData(context, context.getString(R.string.valid_format), "${healthData.getValue()}")
            }

        }

    }

    fun showBloodOxygen(binding: ItemHolderNormalBinding, item: HealthMultiItemEntity) {
        binding.tvTitle.text = context.getString(R.string.home_xueyang)
        binding.ivHolderIcon.setImageResource(R.mipmap.ic_home_bloodoxygen)
        // Sorted ascending by time, so the last index is the newest reading; unlike showPressure
        // there is no cap on the count.
        val items = item.entity.sortedBy { it.time }
        items.onEachIndexed { index, healthData ->
            if (index == items.size - 1) {
                binding.tvTip.text = DateUtil.toString(healthData.time * 1000, "MM/dd")
                binding.tvValue1.text = StyleUtils.setNoneData(context, context.getString(R.string.bloodoxygen_format), "${healthData.getValue()}")
            }

        }

    }

    fun showSleep(binding: ItemHolderSleepBinding, item: HealthMultiItemEntity) {
        binding.tvTitle.text = context.getString(R.string.sleep)
        // The date is entity[0]'s day, moved back one day when DateUtil.getHour of its time is 0
        // to 12, so a record with hour 2 gets the previous date.
        binding.tvTip.text = DateUtil.toString(
            DateUtil.addDay(
                item.entity[0].time * 1000,
                if (DateUtil.getHour(item.entity[0].time) in 0..12) -1 else 0
            ), "MM/dd"
        )
        // Sum of value_duration in minutes: a total of 135 gives hour 2 and minute 15 below.
        var time = 0
        item.entity.onEach {
            // sleep type 3 is not counted as sleep time
            if (it.getValue("value_sleep_type") != 3) {
                time += it.getValue("value_duration")
            }
        }
        val hour = time / 60
        val minute = time % 60


        // When StringUtils.isAr() is true, the text is concatenated in place and zero hours or
        // minutes show as 0, not as dashes; this branch does not set the icon.
        if (StringUtils.isAr()) {
            val textStr =
                hour.toString() + context.getString(R.string.hour) + minute + context.getString(R.string.min)
            binding.tvValue1.text = StyleUtils.setNoneData(
                context,
                textStr,
                hour.toString(), minute.toString()
            )
        } else {
            // Under one hour, the hour field shows a dash, so 45 minutes shows as "— h 45 min".
            val hourStr = if (hour <= 0) "—" else hour.toString()
            // Minutes become a dash only when nothing was counted, so a total of exactly 120
            // minutes shows 2 and 0.
            val minuteStr = if (time > 0) minute.toString() else "—"
            binding.ivHealthIcon.setImageResource(R.mipmap.ic_sleep_none_bg)
            binding.tvValue1.text =
                StyleUtils.setNoneData(
                    context,
                    context.getString(R.string.sleep_format),
                    hourStr,
                    minuteStr
                )
        }

    }

    fun showValid(binding: ItemHolderValidBinding, item: HealthMultiItemEntity) {
        binding.tvTitle.text = context.getString(R.string.youxiaohuodong)
        binding.tvTip.text = context.getString(R.string.home_tip4)
        binding.ivHealthIcon.setImageResource(R.mipmap.ic_home_validactivity)
        // Counts one record per day over the seven days ending today: i = 0 is six days back and i
        // = 6 is today.
        var count = 0
        for (i in 0 until 7) {
            for (data in item.entity) {
                // addDay works in milliseconds; dividing by 1000 gives seconds, which match
                // data.time and the day bounds.
                val localTimeMillis = DateUtil.addDay(System.currentTimeMillis(), (i - 6)) / 1000
                val dayStartTime = DateUtil.getDayStartTime(localTimeMillis)
                val dayEndTime = DateUtil.getDayEndTime(localTimeMillis)
                if (dayStartTime <= data.time && data.time <= dayEndTime) {
                    count += data.getValue()
                    // Stops at the first match for the day, so any later record on the same day is
                    // skipped and list order decides which one counts.
                    break
                }
            }
        }
        binding.tvValue1.text =
            StyleUtils.setNoneData(context, context.getString(R.string.mt_format), count.toString())
    }


    fun showBloodPressure(binding: ItemHolderNormalBinding, item: HealthMultiItemEntity) {
        // Shows entity[0] as given, without sorting, so the caller decides which reading is
        // current.
        binding.tvTip.text = DateUtil.toString(item.entity[0].time * 1000, "MM/dd")
        binding.tvTitle.text = context.getString(R.string.qinyou_xueya)
        binding.ivHolderIcon.setImageResource(R.mipmap.ic_home_bloodpressure)
        binding.tvValue1.text = StyleUtils.setNoneData(
            context,
            context.getString(R.string.xueya_format),
            "${item.entity[0].getValue("value_systolic")}",
            "${item.entity[0].getValue("value_diastolic")}"
        )
    }

    fun showWeight(binding: ItemHolderNormalBinding, item: HealthMultiItemEntity) {
        binding.tvTip.text = DateUtil.toString(item.entity[0].time * 1000, "MM/dd")
        binding.ivHolderIcon.setImageResource(R.mipmap.ic_weight_none_bg)
        binding.tvTitle.text = context.getString(R.string.weight_management)

        val unit = UserDao.getUnit()
        // The value is taken as kg. Any unit setting other than 1 converts it to pounds with one
        // decimal, so 70 kg shows about 154.3 lb.
        var value: Float = item.entity[0].valueF.toFloat()
        if (unit != 1) {
            value = UnitConvertUtils.kgToLb(value)
            value = NumberUtils.formatNumber(value, 1)
        }

        // The kg path is not rounded, so a Float of 70 prints as 70.0 through the string template.
        binding.tvValue1.text =
            StyleUtils.setNoneData(context, weightFormat(), "$value")
    }

    /** The weight card's format: lb for any unit but 1 (the pounds showWeight converts to), else kg. */
    fun weightFormat(): String =
        context.getString(if (UserDao.getUnit() != 1) R.string.weight_format_lb else R.string.weight_format)

    fun showBreath(binding: ItemHolderNormalBinding, item: HealthMultiItemEntity) {
        binding.tvTip.text = DateUtil.toString(item.entity[0].time * 1000, "MM/dd")
        binding.tvTitle.text = context.getString(R.string.tip_21_0628_liu_1)
        binding.ivHolderIcon.setImageResource(R.mipmap.ic_home_hx)
        // valueF goes into the text as it is, without rounding.
        binding.tvValue1.text = StyleUtils.setNoneData(
            context,
            context.getString(R.string.huxi_format),
            "${item.entity[0].valueF}"
        )

    }

    fun showBloodSugar(binding: ItemHolderNormalBinding, item: HealthMultiItemEntity) {
        val healthData = item.entity[0]
        binding.tvTitle.text = context.getString(R.string.tip_21_0427_06)
        binding.ivHolderIcon.setImageResource(R.mipmap.ic_home_bloodglucose)
        binding.tvTip.text = DateUtil.toString(item.entity[0].time * 1000, "MM/dd")
        // Rounded to one decimal; healthData is the same object as entity[0].
        binding.tvValue1.text = StyleUtils.setNoneData(
            context,
            context.getString(R.string.xt_format),
            "${NumberUtils.formatNumber(healthData.valueF, 1)}"
        )
    }


    fun showHeart(binding: ItemHolderNormalBinding, item: HealthMultiItemEntity) {
        binding.tvTip.text = DateUtil.toString(item.entity[0].time * 1000, "MM/dd")
        binding.ivHolderIcon.setImageResource(R.mipmap.ic_heart_none_bg)
        binding.tvTitle.text = context.getString(R.string.heart_healthy)
        binding.tvValue1.text = StyleUtils.setNoneData(
            context,
            context.getString(R.string.heart_format),
            "${item.entity[0].getValue()}"
        )
    }

    fun showSport(binding: ViewSportMeBinding, item: HealthMultiItemEntity) {
        LogUtils.i(TAG, "运动记录")
        val healthData = item.entity[0]
        // Keyed fields of the first record: distance is divided by 1000 before display, time is in
        // epoch seconds, type is a sport id passed to SportTypeHelp, and kcal is calories.
        val distance: Double = healthData.getValueF("distance")
        val time: Int = healthData.getValue("time")
        val type = healthData.getValue("type")
        val calorie: Double = healthData.getValueF("kcal")
        binding.tvTitle.text = context.getString(R.string.home_yundongjilv)
        binding.tvTip.text =
            DateUtil.toString(time * 1000L, "MM/dd") + " " + context.getString(
                SportTypeHelp.getSportIdName(type)
            )
        // Distance sports show two decimals. With unit 1, a distance of 5230 gives 5.23 followed
        // by unit_gongli; any other unit runs the value through kmToMile first and appends the
        // mile label.
        if (SportTypeHelp.hasSportKm(type)) {
            binding.tvValue1.text = StyleUtils.setNoneData(
                context, context.getString(R.string.sport_distance),
                if (UserDao.getUnit() == 1) NumberUtils.formatNumberToStr(
                    distance / 1000,
                    2
                ) else NumberUtils.formatNumberToStr(
                    UnitConvertUtils.kmToMile(distance.toFloat() / 1000),
                    2
                )
            ).append(if (UserDao.getUnit() == 1) context.getString(R.string.unit_gongli) else context.getString(R.string.mile))

        } else {
            // Other sports show calories to two decimals in the same sport_distance format,
            // followed by home_qianka.
            binding.tvValue1.text = StyleUtils.setNoneData(
                context,
                context.getString(R.string.sport_distance),
                "${NumberUtils.formatNumber(calorie, 2)}"
            ).append(context.getString(R.string.home_qianka))

        }
        binding.ivHolderIcon.setImageResource(SportTypeHelp.getSportTypeToBgIcon(type))
    }

    fun showMenstrual(binding: ItemHolderMenstrualBinding) {
        // Reads the stored cycle from MenstrualManager rather than from an item, so this card
        // takes no entity.
        val menstrual = MenstrualManager.getData()
        LogUtils.i(TAG, "showMenstrual entity:${menstrual}")
        binding.ivHolderIcon.setImageResource(R.drawable.ic_menstrual)
        // The reference time in seconds comes from MenstrualUtils.getTime; calculationType then
        // gives the day count and a type that picks the prefix.
        val time = MenstrualUtils.getTime(System.currentTimeMillis() / 1000)
        binding.tvTip.text = DateUtil.toString(time * 1000, "MM/dd")
        val data = MenstrualUtils.calculationType(time, menstrual)
        binding.tvValue.text = data.diffDay.toString()
        // Any type other than 1, 2 or 3 leaves tvPre unchanged.
        when (data.type) {
            1 -> {
                // The bound is startTime moved forward severalDay - 1 days, for example start plus
                // 4 days for a 5-day period; a later time selects menstrual_forecast_pre,
                // otherwise menstrual_title_pre.
                val isMenstrual = time > DateUtil.addDay(
                    menstrual.startTime * 1000L,
                    menstrual.severalDay - 1
                ) / 1000
                binding.tvPre.text = context.getString(if (isMenstrual) R.string.menstrual_forecast_pre else R.string.menstrual_title_pre)
            }
            2 -> {
                binding.tvPre.text = context.getString(R.string.menstrual_pregnancy_pre)
            }
            3 -> {
                binding.tvPre.text = context.getString(R.string.menstrual_security_pre)
            }
        }
    }


    /** The day's rainbow: today's steps, active hours and strength minutes against their goals. */
    fun showRainbow(binding: ItemHolderRainbowBinding, item: HealthMultiItemEntity) {
        // Totals cover entities from the start of today. today is read at indices 0, 3 and 4,
        // while goals and ratios are read at 0 to 2.
        val today = RainbowActivity.totals(item.entity, DateUtil.getDayStartTime())
        val goals = RainbowActivity.goals()
        val ratios = RainbowActivity.ratios(today, goals)
        // Values are truncated, not rounded: 6543.7 steps against a goal of 8000 gives the step
        // label, then 6543, then rainbow_goal filled with 8000.
        fun line(name: Int, value: Float, goal: Int) = "${context.getString(name)} ${value.toInt()}${context.getString(R.string.rainbow_goal, goal)}"
        binding.tvTitle.text = context.getString(R.string.rainbow_title)
        binding.rainbowView.setProgress(ratios[0], ratios[1], ratios[2])
        binding.tvStepValue.text = line(R.string.step, today[0], goals[0])
        binding.tvActiveValue.text = line(R.string.rainbow_active, today[3], goals[1])
        binding.tvStrengthValue.text = line(R.string.rainbow_strength, today[4], goals[2])
    }
}
