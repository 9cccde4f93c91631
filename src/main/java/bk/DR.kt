/*
 * Fills the profile header, score, night chart and sleep breakdown from one SleepShareChartModel
 * taken from the intent. The menu's share action renders sleepListLayout into a PNG and shares the
 * file.
 */
package bk

import a.TopBar
import android.graphics.Bitmap
import android.text.format.DateUtils
import android.view.View
import com.blankj.utilcode.util.ImageUtils
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.common.utils.AppPath
import com.evvara.common.utils.ShareUtils
import com.evvara.commonui.utils.ImageUtil
import com.evvara.feature.health.bean.SleepShareChartModel
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ActivitySleepShareBinding

/** Sleep report card of one night (extra "info": SleepShareChartModel), shared as an image from the top-bar menu. */
class DR : BaseActivity<BaseViewModel, ActivitySleepShareBinding>() {

    override fun initViews() {
        // as? turns a missing extra or one of another type into null, and return finish() closes
        // the screen before any view is filled.
        val info = intent.getSerializableExtra("info") as? SleepShareChartModel ?: return finish()
        mBinding.mTopBar.setCallBack(object : TopBar.OnTopBarCallBack {
            override fun onClickBack() = finish()
            override fun onClickMenu() = share()
        })
        ImageUtil.loadImageWithCircleCrop(mBinding.icon, info.avatar)
        mBinding.userName.text = info.nickName
        // timeStamp is in seconds, while formatDateTime takes milliseconds.
        mBinding.time.text = DateUtils.formatDateTime(this, info.timeStamp * 1000, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR)
        mBinding.point.text = "${info.score}"
        mBinding.pointDesc.text = info.percentDesc
        // The score is scaled onto five stars: 80 gives 80 / 100 * 5 = 4.0.
        mBinding.ratingBar.rating = info.score / 100f * 5
        // With no sleepData the chart is left without data.
        info.sleepData?.let { mBinding.mSleepBarDayChart.setData(it) }
        val total = info.totalSleepDuration
        mBinding.sleepDetailList.apply {
            // The detail layout's fold, yearly and score parts are hidden, leaving only this
            // night's breakdown.
            foldLayout.visibility = View.GONE
            yearSleepLayout.visibility = View.GONE
            sleepScoreLayout.visibility = View.GONE
            sleepInstructions.text = info.shortWrite
            sleepLongDesc.text = info.longWrite
            mSleepCircleView.setSleepPercentageData(info.deepPercent, info.shallowPercent, info.awakePercent)
            // The total is split by 60 into hours and remainder: 455 gives 7 and 35.
            totalSleepRatio.text = getString(R.string.night_sleep) + " ${total / 60}" + getString(R.string.shuimian_xiaoshi) + "${total % 60}" + getString(R.string.shuimian_fenzhong)
            deepSleepRatio.text = getString(R.string.shuimian_shenshuibili) + "${info.deepPercent}%"
            lightSleepRatio.text = getString(R.string.shuimian_qianshuibili) + "${info.shallowPercent}%"
            awakeSleepRatio.text = getString(R.string.shuimian_qingxingbili) + "${info.awakePercent}%"
            deepSleep.text = info.deepSleepDesc
            lightSleep.text = info.shallowSleepDesc
            awakeSleep.text = info.awakeSleepDesc
        }
    }

    private fun share() {
        // The bitmap is taken from sleepListLayout only, and the current time in the file name
        // gives each share its own file in the image cache.
        val bitmap = ImageUtils.view2Bitmap(mBinding.sleepListLayout)
        val path = AppPath.getAppImageCache() + System.currentTimeMillis() + "_sleep_share.png"
        ImageUtils.save(bitmap, path, Bitmap.CompressFormat.PNG)
        ShareUtils.shareImage(this, path)
    }
}
