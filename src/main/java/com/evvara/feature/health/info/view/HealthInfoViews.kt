/*
 * Builds fixed explanation pages for health measures. HealthInfoView puts a heading and a body
 * text, both string resource ids, into a padded vertical LinearLayout inside a ScrollView. Each
 * subclass only supplies its own pair of ids. Nothing is loaded at runtime; all the text comes
 * from resources.
 */
package com.evvara.feature.health.info.view

import android.content.Context
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.hh.hre.thh.R

/** Explanation page of one health measure: a heading and its text, scrollable. */
open class HealthInfoView(context: Context, title: Int, text: Int) : ScrollView(context) {
    init {
        // Converts 16 dp to pixels. At density 2.0 this gives 32 px, used on all four sides;
        // halved to 16 px, it is the gap under the heading.
        val pad = (16 * resources.displayMetrics.density).toInt()
        // A ScrollView accepts only one direct child, so both texts must share this one
        // LinearLayout.
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            addView(TextView(context).apply { setText(title); textSize = 18f; setPadding(0, 0, 0, pad / 2) })
            // Sets no extra spacing, with line height multiplied by 1.3.
            addView(TextView(context).apply { setText(text); textSize = 14f; setLineSpacing(0f, 1.3f) })
        })
    }
}

/**
 * Each subclass fixes a (heading, body) id pair. Adding a measure takes one such line and its two
 * strings.
 */
class StepInfoView(context: Context) : HealthInfoView(context, R.string.step, R.string.info_step)
class HeartInfoView(context: Context) : HealthInfoView(context, R.string.qinyou_xinlv, R.string.info_heart)
class BloodPressureInfoView(context: Context) : HealthInfoView(context, R.string.qinyou_xueya, R.string.info_blood_pressure)
class BloodOxygenInfoView(context: Context) : HealthInfoView(context, R.string.qinyou_xueyang, R.string.info_blood_oxygen)
class BloodGlucoseInfoView(context: Context) : HealthInfoView(context, R.string.tip_21_0427_06, R.string.info_blood_glucose)
class WeightInfoView(context: Context) : HealthInfoView(context, R.string.set_tizhong, R.string.info_weight)
class TemperatureInfoView(context: Context) : HealthInfoView(context, R.string.tiwen, R.string.info_temperature)
class BreatheInfoView(context: Context) : HealthInfoView(context, R.string.tip_21_0819_03, R.string.info_breathe)
class FatigueInfoView(context: Context) : HealthInfoView(context, R.string.home_pilaodu, R.string.info_fatigue)
class ValidInfoView(context: Context) : HealthInfoView(context, R.string.youxiaohuodong, R.string.info_valid)
class StrengthInfoView(context: Context) : HealthInfoView(context, R.string.info_strength_title, R.string.info_strength)
class RainbowInfoView(context: Context) : HealthInfoView(context, R.string.info_rainbow_title, R.string.info_rainbow)
