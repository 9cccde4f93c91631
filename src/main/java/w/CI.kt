/*
 * Search screen where back closes the activity and the search action hides the soft keyboard.
 */
package w

import android.text.TextUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.NoViewModel
import com.hh.hts.databinding.ActivityFriendSearchBinding

class CI : BaseActivity<NoViewModel, ActivityFriendSearchBinding>() {

    override fun initViews() {
        getMBinding().btnBack.setOnClickListener {
            finish()
        }
        getMBinding().tvSearch.setOnClickListener {
            onSearch()
        }
    }


    private fun onSearch() {
        // An empty field returns early and leaves the keyboard open.
        if (TextUtils.isEmpty(getMBinding().etSearch.text.toString()))
            return
        KeyboardUtils.hideSoftInput(this)
    }


}
