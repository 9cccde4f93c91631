/*
 * Shows one health-info view on a screen, chosen by the integer "type" extra, under a top bar
 * whose title comes from the "title" extra. initData stores both extras in fields, and initViews
 * then reads them. So the extras must be read before initViews runs. setView builds the matching
 * view and adds it to llContent.
 */
package bj

import a.TopBar
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.feature.health.info.view.BloodGlucoseInfoView
import com.evvara.feature.health.info.view.BloodOxygenInfoView
import com.evvara.feature.health.info.view.BloodPressureInfoView
import com.evvara.feature.health.info.view.BreatheInfoView
import com.evvara.feature.health.info.view.FatigueInfoView
import com.evvara.feature.health.info.view.HeartInfoView
import com.evvara.feature.health.info.view.RainbowInfoView
import com.evvara.feature.health.info.view.StepInfoView
import com.evvara.feature.health.info.view.StrengthInfoView
import com.evvara.feature.health.info.view.TemperatureInfoView
import com.evvara.feature.health.info.view.ValidInfoView
import com.evvara.feature.health.info.view.WeightInfoView
import com.hh.hre.thh.databinding.ActivityHealthInfoBinding

class DO : BaseActivity<BaseViewModel, ActivityHealthInfoBinding>() {
    /**
     * Holds the type code. 10001 is both the starting value and the fallback when the intent has
     * no "type" extra, so such a launch shows HeartInfoView.
     */
    private var mType = 10001
    /**
     * An empty value leaves the top bar's title as it is, because initViews only calls setTitle
     * when this holds text.
     */
    private var mTitle = ""
    override fun initData() {
        super.initData()
        mType = intent.getIntExtra("type", 10001)
        // A missing "title" extra gives null, and the elvis operator turns that into an empty
        // string.
        mTitle = intent.getStringExtra("title") ?: ""
    }

    override fun initViews() {
        super.initViews()
        mBinding.mTopBar.setCallBack(object : TopBar.OnTopBarCallBack {
            override fun onClickBack() {
                finish()
            }
        })

        if (!TextUtils.isEmpty(mTitle)) {
            mBinding.mTopBar.setTitle(mTitle)
        }

        setView()
    }

    /**
     * Each call creates a new view and appends it to llContent. A second call would add another
     * child next to the first rather than replace it.
     */
    private fun setView() {
        // Pick the info view for the requested health data type
        val childView: View = when (mType) {
            10000 -> StepInfoView(context)
            10001 -> HeartInfoView(context)
            10002 -> BloodPressureInfoView(context)
            10003 -> BloodOxygenInfoView(context)
            10004 -> BloodGlucoseInfoView(context)
            10011 -> WeightInfoView(context)
            10007 -> TemperatureInfoView(context)
            10008 -> BreatheInfoView(context)
            10006 -> FatigueInfoView(context)
            10010 -> ValidInfoView(context)
            20014 -> StrengthInfoView(context)
            30001 -> RainbowInfoView(context)
            else -> View(context)
        }
        // Both dimensions match the parent, so the chosen view fills llContent. This includes the
        // blank View used for any code not listed above.
        childView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        mBinding.llContent.addView(childView)
    }
}
