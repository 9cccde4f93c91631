/*
 * Draws a heart-rate-over-time chart for one workout, with the average and maximum heart rate
 * shown beside it. setLabels stores the x-axis labels that setData later hands to the chart.
 * setData measures each sample's time from the first sample and rounds the x range up to a
 * multiple of 60. It then plots against a fixed 73 to 173 value scale with five y labels.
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
import com.evvara.commponent.module.sport.SportHeartEntity
import com.evvara.commponent.module.sport.SportOtherEntity
import com.hh.hre.rht.R
import com.hh.hre.rht.databinding.ViewSportChartBinding

class NI @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val labelList = arrayListOf<FQ.SportScaleLabel>()
    private val mBinding = ViewSportChartBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        mBinding.tvType.text = "心率"
        mBinding.tvTypeUnit.text = "(次/分钟)"

        mBinding.tvLeftTitle.text = "平均心率"
        mBinding.tvRightTitle.text = "最大心率"
        mBinding.tvChartType.text = "心率"
        mBinding.tvChartUnit.text = "时间(分钟)"
    }

    /**
     * Call this before setData, since setData passes labelList to the chart.
     */
    fun setLabels(labels: List<FQ.SportScaleLabel>) {
        labelList.clear()
        labelList.addAll(labels)
    }


    fun setData(entity: SportOtherEntity, list: List<SportHeartEntity>) {
        mBinding.tvLeftValue.text = entity.averageHeartRate.toString()
        mBinding.tvRightValue.text = entity.highHeartRate.toString()
        // The list must not be empty, because first(), last() and minOf throw
        // NoSuchElementException on an empty list.
        val firstTime = list.first().timeStamp
        val lastTime = list.last().timeStamp
        // yStart keeps the lowest heart value only when it is negative, and any zero or positive
        // minimum becomes 0, leaving the samples unshifted. Example: a minimum of 62 gives yStart
        // 0, so a value of 130 plots at 130.
        var yStart = list.minOf { it.heart }
        if(yStart >= 0) {
            yStart = 0
        }

        var xStart = 0L
        var xEnd = lastTime - firstTime
        if (xEnd % 60 > 0) {
            xEnd = (xEnd - (xEnd % 60)) + 60
        }
        val dataList = list.map {
            val yVal = it.heart
            Entry((it.timeStamp - firstTime).toFloat(), yVal - yStart.toFloat())
        }

        mBinding.chartView.setXRange(xStart.toFloat(), xEnd.toFloat())
        // The value range and its labels are fixed, 25 apart from 73 to 173, and do not depend on
        // the samples.
        mBinding.chartView.setValueRange(73f, 173f)
        mBinding.chartView.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.shape_sport_fill_heart))
        mBinding.chartView.setXLabels(labelList)
        mBinding.chartView.setYLabels(
            mutableListOf(
                FQ.SportScaleLabel(73f),
                FQ.SportScaleLabel(98f),
                FQ.SportScaleLabel(123f),
                FQ.SportScaleLabel(148f),
                FQ.SportScaleLabel(173f)
            )
        )
        mBinding.chartView.setData(dataList, Color.parseColor("#FC3159"))
    }


}
