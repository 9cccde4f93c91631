package h

import androidx.fragment.app.Fragment

/** TEMP until the sport area is merged. */
class SportTabFragment : Fragment() {
    fun checkPage(page: Int) {}
    fun startSport(type: Int, isFromApp: Boolean) {}
}
