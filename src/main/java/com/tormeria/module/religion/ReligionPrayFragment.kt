/*
 * Rebuilds a list of today's prayer times for the cached location each time it is resumed, shown
 * again, or signalled through the shared live data. The row for the next prayer is highlighted and
 * repeated in a summary line. The calculation method and asr rule come from the stored settings,
 * so a change on the settings page appears on the next refresh.
 */
package com.tormeria.module.religion

import android.widget.TextView
import com.evvara.common.GlobalLiveDataManager
import com.evvara.common.base.BaseFragment
import com.evvara.common.base.NoViewModel
import com.evvara.commponent.module.device.qibla.KoranHelper
import com.evvara.commponent.module.device.qibla.ReligionCacheHelper
import com.tormeria.module.religion.databinding.FragmentReligionPrayBinding
import y.LK
import java.util.Calendar

/** Today's prayer times at the last known place, with the next one. */
class ReligionPrayFragment : BaseFragment<NoViewModel, FragmentReligionPrayBinding>() {

    override fun initViews() {
        // Observed with the view's lifecycle so the refresh only runs while the view exists.
        GlobalLiveDataManager.getInstance().switchPrayFragment.observe(viewLifecycleOwner) { refresh() }
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) refresh()
    }

    private fun refresh() {
        // Rows are removed first because refresh runs many times and would otherwise pile up
        // duplicates.
        mBinding.religionPrayList.removeAllViews()
        val loc = LK.Builder().build().getLastLocationByCache()
        if (loc == null) {
            mBinding.religionPrayLocation.setText(R.string.religion_no_location)
            mBinding.religionPrayNext.text = ""
            return
        }
        // When the location has no city name, the coordinates are shown to four decimals instead.
        mBinding.religionPrayLocation.text = loc.city ?: "%.4f, %.4f".format(loc.lat, loc.lon)
        val now = Calendar.getInstance()
        val times = KoranHelper.prayTimes(loc.lat, loc.lon, now, ReligionCacheHelper.method, ReligionCacheHelper.hanafi)
        val names = resources.getStringArray(R.array.religion_pray_names)
        // Times are compared as minutes since midnight; 14:05 gives 845.
        val minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)
        // Sunrise ends fajr but is no prayer; after isha the next one is tomorrow's fajr.
        val next = times.indices.firstOrNull { it != 1 && times[it] > minute } ?: 0
        times.forEachIndexed { i, t ->
            mBinding.religionPrayList.addView(TextView(context).apply {
                text = getString(R.string.religion_pray_item, names[i], clock(t))
                // Colours are ARGB: an amber for the next prayer and opaque white for the rest.
                setTextColor(if (i == next) 0xFFFFD54F.toInt() else 0xFFFFFFFF.toInt())
                textSize = 17f
            })
        }
        mBinding.religionPrayNext.text = getString(R.string.religion_pray_next, names[next], clock(times[next]))
    }

    /**
     * A negative minute count shows as "--:--"; 725 gives "12:05".
     */
    private fun clock(minutes: Int) = if (minutes < 0) "--:--" else "%02d:%02d".format(minutes / 60, minutes % 60)
}
