/*
 * Draws an altitude-over-time chart for one workout, with the lowest and highest altitude shown
 * beside it. The unit is read once at construction: metres when UserDao.getUnit() is not 2,
 * otherwise feet, and every displayed altitude is converted to match. Callers pass x-axis labels
 * through setLabels and then call setData. setData shifts the samples so the plotted values start
 * near 0 and builds five y labels that show the real altitude.
 */
package bx

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import bf.FQ
import com.github.mikephil.charting.data.Entry
import com.evvara.common.storage.UserDao
import com.evvara.common.utils.NumberUtils
import com.evvara.commonui.utils.UnitConvertUtils
import com.evvara.commponent.module.sport.SportAltitudeEntity
import com.evvara.commponent.module.sport.SportOtherEntity
import com.hh.hre.rht.R
import com.hh.hre.rht.databinding.ViewSportChartBinding
import kotlin.math.roundToInt

class NH @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val labelList = arrayListOf<FQ.SportScaleLabel>()
    private val isKmUnit = UserDao.getUnit() != 2 // 是否为公制单位(公里 VS 英里, km vs mi)
    private val mBinding = ViewSportChartBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        mBinding.tvType.text = context.getString(R.string.sport_altitude)
        mBinding.tvTypeUnit.text = context.getString(
            if (isKmUnit) {
                R.string.sport_meter
            } else {
                R.string.ft
            }
        )

        mBinding.tvLeftTitle.text = context.getString(R.string.sport_zuidihaiba)
        mBinding.tvRightTitle.text = context.getString(R.string.sport_zuigaohaiba)
        mBinding.tvChartType.text = context.getString(R.string.sport_altitude)
        mBinding.tvChartUnit.text = context.getString(R.string.sport_time_min)
    }

    /**
     * Copies the labels into labelList, which setData hands to the chart, so call this before
     * setData.
     */
    fun setLabels(labels: List<FQ.SportScaleLabel>) {
        labelList.clear()
        labelList.addAll(labels)
    }


    fun setData(entity: SportOtherEntity, list: List<SportAltitudeEntity>) {
        mBinding.tvLeftValue.text = NumberUtils.formatNumberToStr(if (isKmUnit) entity.lowAltitude.toFloat() else UnitConvertUtils.Meter2Foot(entity.lowAltitude.toFloat()), 1)
        mBinding.tvRightValue.text = NumberUtils.formatNumberToStr(if (isKmUnit) entity.highAltitude.toFloat() else UnitConvertUtils.Meter2Foot(entity.highAltitude.toFloat()), 1)
        // The list must not be empty, because first(), last(), minOf and maxOf throw
        // NoSuchElementException on an empty list.
        val firstTime = list.first().timeStamp
        val lastTime = list.last().timeStamp

        val min = list.minOf {  it.altitude.toDouble() }
        val max = list.maxOf {  it.altitude.toDouble() }

        val minAltitude: Double = if (isKmUnit) min else UnitConvertUtils.Meter2Foot(min.toFloat()).toDouble()
        val maxAltitude: Double = if (isKmUnit) max else UnitConvertUtils.Meter2Foot(max.toFloat()).toDouble()

        var xStart = 0L
        var yStart = 0
        // Rounds the x range up to the next multiple of 60. Example: 125 gives remainder 5, so 120
        // + 60 = 180, while 120 stays 120.
        var xEnd = lastTime - firstTime
        if (xEnd % 60 > 0) {
            xEnd = (xEnd - (xEnd % 60)) + 60
        }

        //最低海拔为负时以其为起点，否则从0开始
        if (minAltitude < 0) {
            yStart = minAltitude.roundToInt()
        } else {
            yStart = 0
        }
        // Spans from yStart to 20 above the highest altitude. Example: min -12.4 and max 85 give
        // yStart -12 and yEnd 117.
        val yEnd = (maxAltitude + 20 - yStart).roundToInt()


        // Integer division: 117 / 4 = 29.
        val yLabelIntervalPart = (yEnd / 4)

        val dataList = list.map {
            // Metres when isKmUnit, otherwise feet (ft)
            val yVal = if (isKmUnit) it.altitude.toFloat() else UnitConvertUtils.Meter2Foot(it.altitude.toFloat())
            // Subtracting yStart moves the samples into the 0..yEnd range. With yStart -12, an
            // altitude of 85 plots at 97.
            Entry((it.timeStamp - firstTime).toFloat(), yVal - yStart.toFloat())
        }


        mBinding.chartView.setXRange(xStart.toFloat(), xEnd.toFloat())
        mBinding.chartView.setValueRange(0f, yEnd.toFloat())
        mBinding.chartView.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.shape_sport_fill_altitude))
        mBinding.chartView.setXLabels(labelList)
        // Label positions are offsets from yStart, and the texts add yStart back. In the example
        // the labels sit at 0, 29, 58, 88 and 117 and read -12, 17, 46, 76 and 105. The fourth
        // label is placed at yEnd minus one interval, so the remainder of the division falls in
        // the third gap.
        mBinding.chartView.setYLabels(
            mutableListOf(
                FQ.SportScaleLabel(0f, yStart.toString()),
                FQ.SportScaleLabel(yLabelIntervalPart.toFloat(), (yStart + yLabelIntervalPart).toString()),
                FQ.SportScaleLabel((yLabelIntervalPart * 2).toFloat(), (yStart + yLabelIntervalPart * 2).toString()),
                FQ.SportScaleLabel(((yEnd - yLabelIntervalPart)).toFloat(), (yStart + yEnd - yLabelIntervalPart).toString()),
                FQ.SportScaleLabel(yEnd.toFloat(), (yStart + yEnd).toString()),
            )
        )
        mBinding.chartView.setData(dataList, Color.parseColor("#5AD7D1"))

    }



}
