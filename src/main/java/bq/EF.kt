/*
 * Records one manual body-temperature reading: the user picks a value on a scale view, sets a date
 * and a time through dialogs, and then saves. The unit from UserDao chooses Celsius or Fahrenheit
 * ranges and defaults, and all values are kept as tenths of a degree. Date and time are held as
 * separate timestamps in seconds and are merged only when saving. Saving rejects days after today,
 * stores the reading in Celsius through HiDataManager, and closes the screen.
 */
package bq

import android.graphics.Color
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.common.storage.UserDao
import com.evvara.common.utils.DateUtil
import com.evvara.common.utils.NumberUtils
import com.evvara.common.utils.ToastUtils
import com.evvara.commonui.dialog.DatePickerDialog
import com.evvara.commonui.dialog.TimePickerDialog
import com.evvara.commponent.module.data.HealthData
import com.evvara.commponent.module.data.HiDataManager
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ActivityTemperatureAddBinding
import java.util.Calendar

/**
 * 体温录入
 */
class EF : BaseActivity<BaseViewModel, ActivityTemperatureAddBinding>() {
    /**
     * 当前所选时间
     */
    private var mTime: Long = 0

    /**
     * 录入的日期
     */
    var mDayTime: Long = 0

    /**
     * 录入的时刻
     */
    var mMinuteTime: Long = 0

    /**
     * 录入的具体值
     */
    private var mValue = 360f

    /**
     * 体温单位
     */
    private var unit = 0

    override fun initData() {
        super.initData()
        unit = UserDao.getTemperatureUnit()
        mTime = Calendar.getInstance().timeInMillis / 1000
        mDayTime = mTime
        mMinuteTime = mTime
        // Values are in tenths: 360 shows as 36.0 in Celsius, and 968 shows as 96.8 in Fahrenheit.
        mValue = if (unit == 0) 360f else 968f
    }

    override fun initViews() {
        super.initViews()
        mBinding.titleBar.setCallBack { finish() }
        mBinding.tvUnit.text =
            if (unit == 0) "\u2103" else "\u2109"
        mBinding.scaleView.setColor(Color.parseColor("#69CE87"))
        // The range is in tenths, from 34.0 to 40.0 in Celsius or from 93.2 to 104.0 in
        // Fahrenheit.
        mBinding.scaleView.setRang(
            if (unit == 0) 340 else 932,
            if (unit == 0) 400 else 1040
        )
        mBinding.scaleView.setScaleType(1)
        mBinding.scaleView.setValue(if (unit == 0) 360 else 968)
        refreshTime()
        mBinding.scaleView.setSelectedListener { v ->
            mValue = v.toFloat()
            // Dividing by ten turns tenths into the shown reading; for example, 372 is displayed
            // as 37.2.
            mBinding.tvValue.text =
                "${mValue / 10}"
        }
        mBinding.llDate.setOnClickListener {
            DatePickerDialog(context, mDayTime) { time ->
                mDayTime = time
                refreshTime()
            }.show()
        }
        mBinding.llTime.setOnClickListener {
            TimePickerDialog(
                context,
                mMinuteTime
            ) { time ->
                mMinuteTime = time
                refreshTime()
            }.show()
        }
        mBinding.tvAdd.setOnClickListener {
            saveData()
        }
    }

    private fun saveData() {
        // Takes the calendar day from mDayTime and the hour and minute from mMinuteTime, and
        // zeroes the seconds; both fields are in seconds, hence the multiplication by 1000.
        val minuteCalendar = Calendar.getInstance()
        minuteCalendar.timeInMillis = mMinuteTime * 1000

        val dayCalendar = Calendar.getInstance()
        dayCalendar.timeInMillis = mDayTime * 1000
        dayCalendar[Calendar.HOUR_OF_DAY] = minuteCalendar[Calendar.HOUR_OF_DAY]
        dayCalendar[Calendar.MINUTE] = minuteCalendar[Calendar.MINUTE]
        dayCalendar[Calendar.SECOND] = 0
        dayCalendar[Calendar.MILLISECOND] = 0
        val time = dayCalendar.timeInMillis / 1000
        // Only the starts of the two days are compared, so any time later today is accepted, but
        // any date from tomorrow onward is refused.
        val dayTime = DateUtil.getDayStartTime()
        val inputTime = DateUtil.getDayStartTime(mDayTime)
        if (inputTime > dayTime) {
            ToastUtils.showToast(getString(R.string.add_data_time_out))
            return
        }
        // Fahrenheit values are stored in tenths and converted to Celsius
        val value = if (unit == 1) NumberUtils.formatNumber((mValue - 320) / 18, 1) else mValue / 10
        // Worked example: 986 tenths Fahrenheit gives (986 - 320) / 18 = 37.0 Celsius, while 372
        // tenths Celsius gives 37.2.
        val data = HealthData.createTem(time, value, "Phone")
        HiDataManager.saveData(data)
        finish()
    }

    fun refreshTime() {
        // Each label comes from its own field, so the date dialog and the time dialog each change
        // only their own part.
        mBinding.tvDate.text = DateUtil.toString(mDayTime * 1000, "yyyy/MM/dd")
        mBinding.tvTime.text = DateUtil.toString(mMinuteTime * 1000, "HH:mm")
    }
}
