/*
 * Activity whose only behaviour beyond the base setup is closing when its title bar callback
 * fires.
 */
package j

import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.hh.hts.databinding.ActivityAdSetBinding

class JW : BaseActivity<BaseViewModel, ActivityAdSetBinding>() {
    override fun initViews() {
        super.initViews()
        mBinding.myTitleBar.setCallBack {
            finish()
        }
    }
}
