package com.evvara.commonui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.hh.hre.thh.R

/** Drop-down menu under a screen's top-right button; a tap reports the item's index. */
class HomeTopDialog(context: Context, private val menus: List<MenuBean>, private val onClick: (Int) -> Unit) : Dialog(context) {

    /** A menu item: its text and an optional start icon (0 for none). */
    class MenuBean(val title: String, val icon: Int)

    fun showMenuDialog() {
        val list = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.shape_menu_bg)
        }
        menus.forEachIndexed { i, menu ->
            list.addView(TextView(context).apply {
                text = menu.title
                textSize = 15f
                gravity = Gravity.CENTER_VERTICAL
                setPadding(48, 32, 64, 32)
                setCompoundDrawablesRelativeWithIntrinsicBounds(menu.icon, 0, 0, 0)
                setOnClickListener {
                    dismiss()
                    onClick(i)
                }
            })
        }
        setContentView(list)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(0))
            setGravity(Gravity.TOP or Gravity.END)
            attributes = attributes.apply { y = (56 * context.resources.displayMetrics.density).toInt() }
        }
        show()
    }
}
