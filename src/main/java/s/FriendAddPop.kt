/*
 * Builds a small drop-down menu popup from an inflated layout binding and wires its three buttons.
 * Two buttons start an activity with the popup's context and then dismiss the popup. The third
 * opens a bundled HTML page through the H5 service, titled from a string resource.
 */
package s

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import cl.MyQrCodeActivity
import com.blankj.utilcode.util.SizeUtils
import com.evvara.commponent.ServiceManager
import com.evvara.commponent.module.h5.H5Config
import com.hh.hts.R
import com.hh.hts.databinding.FriendAddPopBinding

class FriendAddPop(context: Context) : PopupWindow() {
    private val mBinding : FriendAddPopBinding

    init {
        // The width is fixed in dp converted to pixels, so a caller can read it before showing;
        // SpecialAttentionFragment uses it to align the popup to the right edge.
        width = SizeUtils.dp2px(167F)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        mBinding = FriendAddPopBinding.inflate(LayoutInflater.from(context))
        contentView = mBinding.root

        mBinding.btnInvite.setOnClickListener {
            context.startActivity(Intent(context, CH::class.java))
            dismiss()
        }
        mBinding.btnQr.setOnClickListener {
            context.startActivity(Intent(context, MyQrCodeActivity::class.java))
            dismiss()
        }
        mBinding.btnIllustrate.setOnClickListener {
            ServiceManager.getH5Service().open(
                context, H5Config.Builder()
                    .setTitle(context.getString(R.string.ke_21_8_11_3))
                    .setUrl("file:///android_asset/web/ServiceDescription_en.html")
                    .build()
            )
        }

    }
}
