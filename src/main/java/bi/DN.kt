package bi

import a.TopBar
import android.content.Context
import android.content.Intent
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.common.utils.ShareUtils
import com.evvara.commonui.utils.ImageUtil
import com.hh.hre.thh.databinding.ActivityHealthShareBinding

/** Preview of a saved blood-oxygen chart image, shared from the top-bar menu. */
class DN : BaseActivity<BaseViewModel, ActivityHealthShareBinding>() {

    companion object {
        /** position is the page (tab) the image was taken from. */
        @JvmStatic
        fun startShareBloodOxygenShareActivity(context: Context, imagePath: String, position: Int) {
            context.startActivity(Intent(context, DN::class.java).putExtra("imagePath", imagePath).putExtra("position", position))
        }
    }

    override fun initViews() {
        val path = intent.getStringExtra("imagePath")
        ImageUtil.load(mBinding.ivShare, path)
        mBinding.topBar.setCallBack(object : TopBar.OnTopBarCallBack {
            override fun onClickBack() = finish()
            override fun onClickMenu() = ShareUtils.shareImage(context, path)
        })
    }
}
