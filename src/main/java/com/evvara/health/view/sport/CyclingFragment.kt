/*
 * Sets up the base sport screen for sport type 258. It supplies the go icon and the ad id string,
 * picks the tip text from the unit setting, and loads ad data during lazy loading.
 */
package com.evvara.health.view.sport

import com.evvara.commonui.utils.UnitConvertUtils
import com.evvara.commponent.module.adv.AdvManger
import com.evvara.health.R

class CyclingFragment : BaseSportFragment() {
    override fun getSportGoIcon(): Int {
        return R.drawable.go
    }

    override fun getSportType(): Int {
        return 258
    }

    override fun getTextAdId(): String {
        return "24"
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        AdvManger.getInstance().loadData(requireContext(), Integer.parseInt("16"))
    }

    override fun getTipText(): Int {
        // A unit value of 1 selects sport_cumulative_ride; any other value selects the mile
        // variant.
        return if (UnitConvertUtils.getUnit() == 1) {
            R.string.sport_cumulative_ride
        } else {
            R.string.sport_cumulative_ride_mile
        }

    }
}
