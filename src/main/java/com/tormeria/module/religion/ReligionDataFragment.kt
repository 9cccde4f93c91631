/*
 * Shows the qibla bearing and the distance from the cached last location, refreshing when the
 * fragment is first set up and whenever it is shown again. Without a cached location it shows a
 * notice and clears the distance.
 */
package com.tormeria.module.religion

import com.evvara.common.base.BaseFragment
import com.evvara.common.base.NoViewModel
import com.evvara.commponent.module.device.qibla.KoranHelper
import com.tormeria.module.religion.databinding.FragmentReligionDataBinding
import y.LK

/** The qibla bearing and the distance to the Kaaba from the last known place. */
class ReligionDataFragment : BaseFragment<NoViewModel, FragmentReligionDataBinding>() {

    /**
     * Hidden fragments are not re-created, so showing one again is the cue to reread the location.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) refresh()
    }

    override fun initViews() = refresh()

    private fun refresh() {
        // Only the cached fix is read; no new location request is made, so the values can be
        // stale.
        val loc = LK.Builder().build().getLastLocationByCache()
        if (loc == null) {
            mBinding.religionQiblaDirection.setText(R.string.religion_no_location)
            mBinding.religionQiblaDistance.text = ""
            return
        }
        // The first element fills the direction string and the second fills the distance string.
        val q = KoranHelper.qibla(loc.lat, loc.lon)
        mBinding.religionQiblaDirection.text = getString(R.string.religion_qibla_direction, q[0])
        mBinding.religionQiblaDistance.text = getString(R.string.religion_qibla_distance, q[1])
    }
}
