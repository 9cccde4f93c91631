/*
 * Shows an AlbumDetailsDialog for the album whose id comes in the "albumId" intent extra, setting
 * that id on the dialog before showing it.
 */
package ca

import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.feature.sport.dialog.AlbumDetailsDialog
import com.hh.uhi.databinding.ActivityEmptyBinding

class GC : BaseActivity<BaseViewModel, ActivityEmptyBinding>() {

    /**
     * Falls back to 0 when the extra is absent.
     */
    private val albumId by lazy { intent.getLongExtra("albumId", 0) }

    override fun initData() {
        val dialog =  AlbumDetailsDialog()
        dialog.albumId = albumId
        dialog.show(supportFragmentManager, "AlbumDetailsDialog")
    }
}
