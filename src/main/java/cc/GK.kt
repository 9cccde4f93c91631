/*
 * Shows the stored name and lowercased MAC of the device found through the "mac" intent extra. The
 * activity closes when no device is found.
 */
package cc

import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.common.storage.DeviceDao
import com.hh.hre.che.databinding.ActivityDeviceInfoBinding
import java.util.Locale

class GK : BaseActivity<BaseViewModel, ActivityDeviceInfoBinding>() {


    override fun initViews() {
        mBinding.titleBar.setCallBack {
            finish()
        }
        // A null lookup finishes the activity and returns before any view is filled.
        val device = DeviceDao.getDevice(intent.getStringExtra("mac")) ?: run {
            finish()
            return
        }
        mBinding.tvDeviceName.text = device.name
        mBinding.tvDeviceMac.text = device.mac.lowercase(Locale.getDefault())
    }

}
