/*
 * Hosts an AlbumListDialog: when initData runs, it shows the dialog over this activity's empty
 * layout, tagged "AlbumListDialog".
 */
package ca

import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.feature.sport.dialog.AlbumListDialog
import com.hh.uhi.databinding.ActivityEmptyBinding

class GB : BaseActivity<BaseViewModel, ActivityEmptyBinding>() {

    override fun initData() {
        AlbumListDialog().show(supportFragmentManager, "AlbumListDialog")
    }
}
