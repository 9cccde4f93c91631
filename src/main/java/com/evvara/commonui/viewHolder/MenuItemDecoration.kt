package com.evvara.commonui.viewHolder

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Horizontal menu spacing: [space] before every item but the first. */
class MenuItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) outRect.left = space
    }
}
