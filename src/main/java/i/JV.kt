/*
 * Bottom sheet for switching the backend environment. Four labels show the DEV, SIT, UAT and PRO
 * values, and the description shows the current value from Host.getEnv. Tapping a label stores
 * that environment and restarts the app.
 */
package i

import android.os.Bundle
import com.blankj.utilcode.util.AppUtils
import com.evvara.common.base.BaseBottomDialogFragment
import com.evvara.common.base.NoViewModel
import com.evvara.common.network.EnvEnum
import com.evvara.common.network.Host
import com.hh.hts.databinding.DialogBottomEnvSetBinding

class JV : BaseBottomDialogFragment<NoViewModel, DialogBottomEnvSetBinding>() {
    override fun initViews(savedInstanceState: Bundle?) {
        mBinding.tvDev.text = EnvEnum.DEV.toString()
        mBinding.tvSit.text = EnvEnum.SIT.toString()
        mBinding.tvUat.text = EnvEnum.UAT.toString()
        mBinding.tvPro.text = EnvEnum.PRO.toString()

        mBinding.tvDev.setOnClickListener { updateEnv(EnvEnum.DEV) }
        mBinding.tvSit.setOnClickListener { updateEnv(EnvEnum.SIT) }
        mBinding.tvUat.setOnClickListener { updateEnv(EnvEnum.UAT) }
        mBinding.tvPro.setOnClickListener { updateEnv(EnvEnum.PRO) }

        mBinding.tvDesc.text = "当前环境:" + Host.getEnv()
    }

    /**
     * The setting is stored before relaunchApp(true) is called, and the true argument makes
     * relaunchApp kill the current process as the app restarts.
     */
    private fun updateEnv(ee: EnvEnum) {
        Host.setEnv(ee)
        AppUtils.relaunchApp(true)
    }
}
