package h

import androidx.core.os.bundleOf
import com.evvara.health.view.sport.BaseSportFragment
import com.hh.hts.R

/** A sport page of the sport tab for one sport type (outdoor run, indoor run or walking). */
class SportPageFragment : BaseSportFragment() {
    override fun getSportGoIcon() = R.drawable.go

    override fun getSportType() = requireArguments().getInt("type")

    override fun getTipText() = if (getSportType() == 259) R.string.hi_sport_total_walk else R.string.hi_sport_total_run

    override fun getTextAdId() = ""

    companion object {
        fun of(type: Int) = SportPageFragment().apply { arguments = bundleOf("type" to type) }
    }
}
