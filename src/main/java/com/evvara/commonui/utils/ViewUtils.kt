package com.evvara.commonui.utils

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import androidx.viewpager2.widget.ViewPager2

/** View helpers shared by the screens. */
object ViewUtils {
    /** Clips the view to rounded corners (12 dp). */
    @JvmStatic
    fun setViewRoundedCorner(view: View) {
        val radius = 12 * view.resources.displayMetrics.density
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) = outline.setRoundRect(0, 0, v.width, v.height, radius)
        }
        view.clipToOutline = true
    }

    /** Sizes the pager to the shown page's measured height, so pages of any height fit. */
    @JvmStatic
    fun updatePagerHeightForChild(view: View?, pager: ViewPager2) {
        view ?: return
        view.measure(View.MeasureSpec.makeMeasureSpec(pager.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val params = pager.layoutParams
        if (params.height != view.measuredHeight) {
            params.height = view.measuredHeight
            pager.layoutParams = params
        }
    }
}
